package com.mivorio.dev649829.app652543;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: the licence check, the content view and the list of the app's activities.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
// -------------------------- OTHER METHODS --------------------------

    /**
     * Returns the class names of the app's activities, relative to the app package.
     *
     * @return The class names of the app's activities
     */
    public abstract String[] getActivityClassNames();

    /**
     * Indicates whether this activity may run.
     *
     * @return {@code true} if this activity is licensed
     */
    protected abstract boolean isLicensed();

    protected abstract boolean isBannerAdEnabled();

    /**
     * Sets the content view of this activity.
     */
    protected abstract void applyContentView();

    protected final void initContentView()
    {
        applyContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // an activity that is not licensed closes at once
        if(!isLicensed())
        {
            finish();
        }
    }

// -------------------------- INNER CLASSES --------------------------

    public static class ActivityHelper
    {
        /**
         * Licensing "none" needs no licence. Every other kind needs its licence server, and none is reachable, so
         * it is refused.
         *
         * @param context The context of the activity
         * @param licensing The kind of licensing of the app
         * @return {@code true} if the app may run
         */
        public static boolean isLicensed(Context context, String licensing)
        {
            return "none".equals(licensing);
        }
    }
}
