package com.mivorio.dev649829.app652543;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

/**
 * Resources and context are static so code without a context can reach them; getAppResources
 * returns null until onCreate below has run.
 */
public class MivorioApplication extends AirBopApplication
{
// ------------------------------ FIELDS ------------------------------

    private static Resources resources;
    private static Context appContext;

    private com.squareup.a.a appHelper;


// -------------------------- STATIC METHODS --------------------------

    /**
     * Returns the resources of the context of the application
     *
     * @return The resources of the context of the application
     */
    public static Resources getAppResources()
    {
        return resources;
    }

    @Override
    protected void attachBaseContext(Context paramContext)
    {
        super.attachBaseContext(paramContext);
        // MultiDex must be installed here, after super.attachBaseContext, before any class from a
        // secondary dex file is loaded.
        MultiDex.install(this);
    }


// -------------------------- OTHER METHODS --------------------------

    /**
     * Called when the application is first created
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        appHelper = com.squareup.a.a.a;
        resources = getResources();
        appContext = getApplicationContext();

        // initialise singletons early
        AppSettings appSettings = AppSettings.Holder.INSTANCE;

        AdBanner.initialize(this);

        // make sure the preference are initialised before using them
        PreferenceHolder preferences = PreferenceHolder.Holder.INSTANCE;
    }
}
