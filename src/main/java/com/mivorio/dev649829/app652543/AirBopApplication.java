package com.mivorio.dev649829.app652543;

import android.app.Application;

/**
 * Base of the app's application class.
 */
public class AirBopApplication extends Application
{
}
