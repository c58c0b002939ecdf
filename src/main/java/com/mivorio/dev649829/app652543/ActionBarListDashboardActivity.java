package com.mivorio.dev649829.app652543;

import android.widget.AdapterView;

/**
 * A dashboard activity that shows a list of items.
 */
public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener
{
}
