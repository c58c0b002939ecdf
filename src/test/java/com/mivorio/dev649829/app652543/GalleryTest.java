/*
 * Drives the Gallery99050 grid and its Gallery99050_Content viewer under Robolectric, on the
 * photos of one asset folder. Grid tests wait for the thumbnails that ThumbnailTask decodes on the
 * ThumbnailCache executor and check that views hold the very drawables in the cache; viewer tests
 * open the viewer through openViewer, swipe with synthetic touch events and toggle captions across
 * a recreation. Other cases run ThumbnailTask directly and check column counts for set screen
 * sizes, and across detaching and attaching a list again.
 */
package com.mivorio.dev649829.app652543;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
    /**
     * Asset folder prefix; full paths under it are both the cache keys and the tags that image
     * views wait on.
     */
    private static final String FOLDER = "Gallery99050/gallery_652543_649829_99050/";

    @Test
    public void gridBindsEachThumbnailAndShowsItOnceLoaded() throws Exception
    {
        Gallery99050 gallery = Robolectric.buildActivity(Gallery99050.class).setup().visible().get();
        GridView grid = gallery.findViewById(R.id.recycler);
        Screens.awaitImages(grid);

        // Three children means three thumbnails are laid out.
        assertEquals(3, grid.getChildCount());
        ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertNotNull(first.getDrawable());
        // Passing null as the task works only on a hit, since getDrawable hands the task to the
        // executor on a miss.
        assertSame(first.getDrawable(), ThumbnailCache.getInstance(gallery).getDrawable(FOLDER + "thumb1.jpg", null));
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto()
    {
        Gallery99050 gallery = Robolectric.buildActivity(Gallery99050.class).setup().visible().get();
        ((ViewGroup)gallery.findViewById(R.id.recycler)).getChildAt(2).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery99050_Content.class.getName(), started.getComponent().getClassName());
        // The viewer gets the tapped position in the "index_position" extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void viewerOpensOnTheGivenPhotoAndASwipeShowsTheNext() throws Exception
    {
        Gallery99050_Content viewer = openViewer(1).get();
        ViewGroup pager = viewer.findViewById(R.id.pager);
        // Page 1 of this folder is titled "Green".
        assertEquals("Green", ((TextView)Screens.shownPage(pager).findViewById(R.id.title)).getText().toString());
        Screens.awaitImages(Screens.shownPage(pager));
        assertNotNull(((ImageView)Screens.shownPage(pager).findViewById(R.id.photo)).getDrawable());

        // Dragging from x 250 to 50 moves leftward, to the next page; the reverse drag below
        // returns to page 1.
        swipe(pager, 250, 50);
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals("Blue", ((TextView)Screens.shownPage(pager).findViewById(R.id.title)).getText().toString());
        swipe(pager, 50, 250);
        assertEquals(1, viewer.viewPager.getCurrentItem());
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsAndTheStateSurvivesRecreation()
    {
        ActivityController<Gallery99050_Content> controller = openViewer(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        ViewGroup pager = controller.get().findViewById(R.id.pager);
        for(int i = 0; i < pager.getChildCount(); i++)
        {
            // the current page and the live pages beside it
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.captionLayout).getVisibility());
        }
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, Screens.shownPage(pager).findViewById(R.id.captionLayout).getVisibility());

        // A third click hides the captions again so that the recreation has a hidden state to
        // restore.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        controller.recreate();
        pager = controller.get().findViewById(R.id.pager);
        // The new activity still hides the caption, so the state came through recreation.
        assertEquals(View.GONE, Screens.shownPage(pager).findViewById(R.id.captionLayout).getVisibility());
    }

    @Test
    public void aThumbnailLandsOnlyInAViewStillWaitingForIt()
    {
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(FOLDER + "thumb3.jpg");
        // run is called on the test thread, so decoding and caching happen at once, while the view
        // update is posted to the main looper.
        new ThumbnailTask(recycled, FOLDER + "thumb2.jpg").run();
        ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        waiting.setTag(FOLDER + "thumb2.jpg");
        new ThumbnailTask(waiting, FOLDER + "thumb2.jpg").run();
        // Idling runs both posted updates; only the view whose tag still names thumb2.jpg takes
        // the image and has its tag cleared.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(recycled.getDrawable());
        assertEquals(FOLDER + "thumb3.jpg", recycled.getTag());
        assertNotNull(waiting.getDrawable());
        assertNull(waiting.getTag());
        // The recycled view got nothing, yet the decoded image still went into the cache.
        assertNotNull(ThumbnailCache.getInstance(RuntimeEnvironment.getApplication()).getDrawable(FOLDER + "thumb2.jpg", null));
    }

    @Test
    @Config(qualifiers = "w1000dp-h1600dp-mdpi")
    public void columnCountRoundsUpWhenAThirdOfTheWidthDoesNotFit()
    {
        GridView grid = Robolectric.buildActivity(Gallery99050.class).setup().get().findViewById(R.id.recycler);
        // At 1000 dp mdpi the gallery grid gets 4 columns; at 1080 dp the next test gets 3.
        assertEquals(4, grid.getNumColumns());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void columnCountStaysWhenAThirdOfTheWidthFits()
    {
        GridView grid = Robolectric.buildActivity(Gallery99050.class).setup().get().findViewById(R.id.recycler);
        assertEquals(3, grid.getNumColumns());
    }

    @Test
    public void adaptiveColumnCountStaysTheSameWhenTheListIsAttachedAgain()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        RecyclerView list = new RecyclerView(activity, null);
        ColumnGridLayoutManager layout = new ColumnGridLayoutManager(activity, 2);
        list.setLayoutManager(layout);
        // twice the screen's width: two columns aim at half a screen each, so four fit
        parent.addView(list, new FrameLayout.LayoutParams(2 * ScreenUtils.getScreenWidth(activity), 100));
        // Idling lets the first layout pass set the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, layout.spanCount);

        // Each detach and attach gives the manager a new layout pass, and the count must not drift
        // from 4.
        for(int i = 0; i < 3; i++)
        {
            parent.removeView(list);
            parent.addView(list);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, layout.spanCount);
    }

    static ActivityController<Gallery99050_Content> openViewer(int position)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery99050_Content.class).putExtra("index_position", position);
        // The controller is returned, not the activity, so a test can recreate it.
        return Robolectric.buildActivity(Gallery99050_Content.class, intent).setup().visible();
    }

    /**
     * Sends a down, a move at the midpoint and an up, all at y 200 and within 20 ms.
     */
    private static void swipe(View view, float fromX, float toX)
    {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }
}
