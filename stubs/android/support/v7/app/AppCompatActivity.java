// Stand-in for the support library's AppCompatActivity: hands on to the platform's Activity, action bar and
// fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The stand-in pager adapters build their pages again, so the platform restores no fragments.
        if(savedInstanceState != null)
        {
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar()
    {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager()
    {
        return new FragmentManager(getFragmentManager());
    }
}
