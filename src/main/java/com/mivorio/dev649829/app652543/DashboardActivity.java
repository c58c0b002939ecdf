package com.mivorio.dev649829.app652543;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Main menu activity, which shows different module activities
 * based on user selection.
 */
public abstract class DashboardActivity extends MivorioActivity
{
// ------------------------------ FIELDS ------------------------------

    int menuIndex = -1; // undefined

    private ImageView backgroundImage;


// --------------------- GETTER / SETTER METHODS ---------------------

    /**
     * Indicates whether the actionbar should be hidden or not.
     *
     * @return {@code true} if the actionbar should be hidden; otherwise {@code false}.
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * Indicates whether a content ad should be displayed or not on this dashboard screen.
     *
     * @return {@code true} if the content ad should be shown on this dashboard screen.
     */
    protected abstract boolean showsContentAd();

// -------------------------- OTHER METHODS --------------------------

    /**
     * Called when a user presses the back button on the device.
     */
    @Override
    public void onBackPressed()
    {
        // finish the current activity
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the action bar is hidden, the menu lookup below is skipped and menuIndex stays -1.
        if(shouldHideActionBar())
        {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null)
            {
                actionBar.hide();
            }
        }
        else
        {
            if(menuIndex == -1)
            {
                // find the position of this activity in the menu
                String[] parentList = getActivityClassNames();
                String parentClassName = getClass().getName();
                // Menu class names are relative to the app package name. A match gives this
                // class's position; otherwise menuIndex stays -1.
                String thisPackage = getPackageName() + ".";

                int newMenuIndex = -1;
                int count = parentList.length;
                for(int i = 0; i < count; i++)
                {
                    String childClass = thisPackage + parentList[i];
                    if(parentClassName.equals(childClass))
                    {
                        newMenuIndex = i;
                        break;
                    }
                }

                menuIndex = newMenuIndex;
            }
        }

        // if an ad is to be shown, then add it
        if(showsContentAd())
        {
            // The layout in place by now must contain contentAdLayout; otherwise findViewById
            // returns null, and that null is passed on.
            LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
            AdBanner.showContentAd(this, contentAdLayout);
        }

        // update Ad Banner
        AdBanner.update();
    }

    /**
     * Called when the Android framework first asks the activity
     * to create options menu items.
     *
     * @param menu The menu to attach items to.
     * @return Whether to use the items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        if(menuInflater != null)
        {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        MenuItem item;

        // share menu item
        item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if(item != null)
        {
            // ensure that the item is shown as action
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if(backgroundImage != null)
        {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    /**
     * Called when a user clicks an options menu item.
     *
     * @param item The clicked menu item.
     * @return Whether the menu click has been handled.
     */
    @SuppressWarnings ("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        // Only share is handled here. Other items go to AppConfig, and reach the base class only
        // when AppConfig returns false.
        switch(item.getItemId())
        {
            // If this is the share button
            case R.id.share:
            {
                // share this app
                startActivity(AdSettings.createShareIntent(this));

                result = true;
                break;
            }
            default:
            {
                result = false;
            }
        }

        if(!result)
        {
            // handle the action
            result = AppConfig.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
