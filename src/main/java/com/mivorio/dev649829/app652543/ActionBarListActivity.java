package com.mivorio.dev649829.app652543;

import android.widget.AdapterView;

/**
 * An activity that shows a list of items.
 */
public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener
{
}
