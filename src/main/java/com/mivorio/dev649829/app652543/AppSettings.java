package com.mivorio.dev649829.app652543;

/**
 * The app's settings, one instance for the app.
 */
public final class AppSettings
{
    private AppSettings()
    {
    }

    public static final class Holder
    {
        public static final AppSettings INSTANCE = new AppSettings();
    }
}
