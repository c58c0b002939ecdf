// Stand-in for the support library's MultiDex.
package android.support.multidex;

import android.content.Context;

public final class MultiDex
{
    /** Does nothing: from API 21, the app's minimum, the runtime loads every dex file itself. */
    public static void install(Context context)
    {
    }
}
