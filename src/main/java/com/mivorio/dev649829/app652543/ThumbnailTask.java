package com.mivorio.dev649829.app652543;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image into the cache, then shows it in the image view if the view's tag still names it.
 */
public final class ThumbnailTask implements Runnable
{
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailTask(ImageView imageView, String assetPath)
    {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    public void run()
    {
        Context context = imageView.getContext();
        final BitmapDrawable drawable;
        try(InputStream stream = context.getAssets().open(assetPath))
        {
            drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return;
        }
        ThumbnailCache.getInstance(context).put(assetPath, drawable);

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // a recycled view that now waits for another image is left alone
                if(assetPath.equals(imageView.getTag()))
                {
                    imageView.setImageDrawable(drawable);
                    imageView.setTag(null);
                }
            }
        });
    }
}
