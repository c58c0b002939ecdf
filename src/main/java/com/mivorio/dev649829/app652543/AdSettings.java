package com.mivorio.dev649829.app652543;

import android.app.Activity;
import android.content.Intent;

/**
 * What the app allows, and how it shares itself.
 */
public final class AdSettings
{
    /**
     * This app allows setting wallpapers.
     */
    public static boolean isWallpaperDisabled()
    {
        return false;
    }

    /**
     * This app is not restricted.
     */
    public static boolean isRestricted()
    {
        return false;
    }

    /**
     * Creates a chooser that shares the app's name and its store page.
     */
    public static Intent createShareIntent(Activity activity)
    {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
