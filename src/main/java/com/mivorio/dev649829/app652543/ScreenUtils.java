package com.mivorio.dev649829.app652543;

import android.content.Context;

public final class ScreenUtils
{
    /**
     * Indicates whether grids adapt their column count to the screen.
     */
    public static boolean isAdaptiveGrid(Context context)
    {
        return context.getResources().getBoolean(R.bool.adaptive_grid);
    }

    /**
     * Returns the width of the display in pixels.
     */
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
