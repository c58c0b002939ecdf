package com.mivorio.dev649829.app652543;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one cache of decoded asset images, keyed by asset path.
 */
public final class ThumbnailCache
{
// ------------------------------ FIELDS ------------------------------

    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> drawables;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

// --------------------------- CONSTRUCTORS ---------------------------

    private ThumbnailCache(Context context)
    {
        // an eighth of the app's memory class, counted in kilobytes
        int memoryClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        drawables = new LruCache<String, BitmapDrawable>(memoryClass * 1024 / 8)
        {
            @Override
            protected int sizeOf(String key, BitmapDrawable value)
            {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

// -------------------------- STATIC METHODS --------------------------

    public static synchronized ThumbnailCache getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new ThumbnailCache(context.getApplicationContext());
        }
        return instance;
    }

// -------------------------- OTHER METHODS --------------------------

    /**
     * Returns the cached image at once; otherwise runs the task, which decodes it off the main thread, and returns
     * null.
     *
     * @param assetPath The path of the image in the assets
     * @param task The task that decodes the image and shows it
     * @return The cached image, or null
     */
    public BitmapDrawable getDrawable(String assetPath, ThumbnailTask task)
    {
        BitmapDrawable drawable = drawables.get(assetPath);
        if(drawable == null)
        {
            decoder.execute(task);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable)
    {
        drawables.put(assetPath, drawable);
    }
}
