// Stand-in for the ad service: it shows no ads.
package com.mivorio.dev649829.app652543;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public final class AdBanner
{
    public static void initialize(Context context)
    {
    }

    public static void show(Activity activity, LinearLayout layout)
    {
    }

    public static void show(Activity activity, LinearLayout layout, AdConfig.BannerPlacement placement)
    {
    }

    public static void showContentAd(Activity activity, LinearLayout layout)
    {
    }

    public static void update()
    {
    }
}
