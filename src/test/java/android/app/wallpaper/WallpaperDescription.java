package android.app.wallpaper;

/**
 * Placeholder for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in its methods;
 * the Android 15 platform that the tests run on lacks it, so without it WallpaperManager can't load.
 */
public final class WallpaperDescription
{
}
