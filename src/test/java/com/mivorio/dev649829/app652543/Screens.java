/*
 * Tests use awaitImages to poll a view tree until no ImageView keeps a tag, and shownPage to pick
 * the pager child that is visible.
 */
package com.mivorio.dev649829.app652543;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the images that ThumbnailTask decodes off the main thread, and finds what a page shows. */
final class Screens
{
    static void awaitImages(View root) throws InterruptedException
    {
        // Gives up after 300 rounds of 10 ms, about three seconds, and returns without failing,
        // leaving the assertions to catch a missing image.
        for(int i = 0; i < 300 && waiting(root); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean waiting(View view)
    {
        if(view instanceof ImageView)
        {
            // A tag left set means the image has not landed, since the code that sets the drawable
            // clears the tag.
            return view.getTag() != null;
        }
        if(view instanceof ViewGroup)
        {
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
            {
                if(waiting(((ViewGroup)view).getChildAt(i)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** The page that the pager shows. */
    static View shownPage(ViewGroup pager)
    {
        for(int i = 0; i < pager.getChildCount(); i++)
        {
            if(pager.getChildAt(i).getVisibility() == View.VISIBLE)
            {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
