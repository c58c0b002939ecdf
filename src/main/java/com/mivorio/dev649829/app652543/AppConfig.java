package com.mivorio.dev649829.app652543;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * The app's configuration.
 */
public final class AppConfig
{
    /**
     * Returns the gallery mode: this app has one, 0.
     */
    public static int getGalleryMode(Context context)
    {
        return 0;
    }

    /**
     * Handles an item of the dashboard options menu. That menu holds no item of its own in this app, so none is
     * handled here.
     *
     * @return Whether the item has been handled
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item)
    {
        return false;
    }
}
