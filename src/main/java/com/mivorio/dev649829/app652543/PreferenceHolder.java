package com.mivorio.dev649829.app652543;

/**
 * The app's preferences, one instance for the app.
 */
public final class PreferenceHolder
{
    private PreferenceHolder()
    {
    }

    public static final class Holder
    {
        public static final PreferenceHolder INSTANCE = new PreferenceHolder();
    }
}
