// Stand-in for the support library's PreferenceFragmentCompat: a fragment that holds preferences.
package android.support.v7.preference;

import android.support.v4.app.Fragment;

public abstract class PreferenceFragmentCompat extends Fragment
{
}
