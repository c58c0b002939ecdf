// Stand-in for the support library's PreferenceFragmentCompat: a fragment that holds preferences.
package android.support.v7.preference;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class PreferenceFragmentCompat extends Fragment
{
    /** Called to supply the preferences that the fragment shows. */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);
}
