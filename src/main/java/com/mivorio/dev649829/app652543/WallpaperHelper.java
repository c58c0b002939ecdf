package com.mivorio.dev649829.app652543;

import android.app.Activity;
import android.content.Intent;

/**
 * Decides how a wallpaper is set when the "Set as" chooser can't be used.
 */
public final class WallpaperHelper
{
    /**
     * The "Set as" chooser for a saved copy works on every release that the app runs on.
     */
    public static boolean isSupported()
    {
        return true;
    }

    /**
     * The app has no fallback screen of its own, so when no app takes the chooser the photo is set directly.
     */
    public static boolean hasFallback()
    {
        return false;
    }

    /**
     * Shows the platform's wallpaper pickers.
     */
    public static void showFallback(Activity activity)
    {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
