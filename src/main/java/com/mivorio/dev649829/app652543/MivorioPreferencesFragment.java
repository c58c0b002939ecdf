/*
 * Preference fragment whose onCreatePreferences is empty, so it adds no preferences of its own.
 */
package com.mivorio.dev649829.app652543;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat
{
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    }
}
