/*
 * Starts the given intent from the given activity at once, adding nothing of its own.
 */
package com.mivorio.dev649829.app652543;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's content screens.
 */
public final class ContentLauncher
{
    public static void launch(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }
}
