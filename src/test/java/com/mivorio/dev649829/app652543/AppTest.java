/*
 * Checks the app's wiring under Robolectric: the application class, licensing that lets the
 * gallery run but closes a server-licensed activity, a dashboard that finds its menu index and
 * shares the app through a chooser, AspectRatioImageView sizing from its flags and a target
 * ancestor, and ColumnGridLayoutManager changing its count only once laid out. The Dashboard
 * subclasses at the end give fixed answers to the hooks they override.
 */
package com.mivorio.dev649829.app652543;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    @Test
    public void appStartsWithItsApplicationAndRunsOnlyLicensedActivities()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MivorioApplication);
        assertNotNull(MivorioApplication.getAppResources());
        // setup runs the whole start, and an activity that MivorioActivity.onCreate judged
        // unlicensed would already be finishing.
        assertFalse(Robolectric.buildActivity(Gallery99050.class).setup().get().isFinishing());
        // create alone is enough, since the finish call happens in onCreate; the "server"
        // licensing is refused by ActivityHelper.isLicensed.
        assertTrue(Robolectric.buildActivity(ServerLicensed.class).create().get().isFinishing());
    }

    @Test
    public void dashboardFindsItsMenuIndexAndSharesTheApp()
    {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // 1 is the position of "AppTest$Dashboard" in the names that
        // Dashboard.getActivityClassNames returns.
        assertEquals(1, dashboard.menuIndex);
        assertTrue(dashboard.getActionBar().isShowing());

        shadowOf(dashboard).clickMenuItem(R.id.share);
        // The started activity is the chooser that AdSettings.createShareIntent builds, which
        // carries the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is share_app_text filled with the app name and the package name.
        assertEquals("Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev649829.app652543", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dashboardThatHidesItsActionBarSkipsTheMenuLookup()
    {
        Dashboard dashboard = Robolectric.buildActivity(BarlessDashboard.class).setup().get();
        assertFalse(dashboard.getActionBar().isShowing());
        // With the action bar hidden the menu index stays at -1.
        assertEquals(-1, dashboard.menuIndex);
    }

    @Test
    public void aspectRatioImageViewFitsItsDrawableByFlagsAndTargetAncestor()
    {
        // both flags: 300x400 available, a 100x200 drawable gives 200x400
        assertMeasured(measure(attributes("3"), 100, 200, 300, 400, 0), 200, 400);
        // width flag: width 300 and a 100x50 drawable give a height of 150
        assertMeasured(measure(attributes("1"), 100, 50, 300, 1000, 0), 300, 150);
        // Height flag: height 300 and a 50x100 drawable give a width of 150.
        assertMeasured(measure(attributes("2"), 50, 100, 1000, 300, 0), 150, 300);
        // a target ancestor 400 wide at ratio 0.5, less 20 padding, bounds the width to 180, so the height is 90
        AttributeSet bounded = Robolectric.buildAttributeSet().addAttribute(R.attr.ratioFlags, "1")
            .addAttribute(R.attr.targetViewId, "@id/pager").addAttribute(R.attr.widthRatio, "0.5").build();
        // The width spec is exact, so the measured width stays 1000 while only the height follows
        // the bound.
        assertMeasured(measure(bounded, 100, 50, 1000, 1000, 10), 1000, 90 + 20);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void columnGridKeepsItsCountUntilLaidOutThenPicksTheClosestColumnWidth()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        android.support.v7.widget.RecyclerView grid = new android.support.v7.widget.RecyclerView(activity, null);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        grid.setLayoutManager(manager);
        activity.setContentView(grid, new ViewGroup.LayoutParams(1600, 800));
        // Before any layout pass the count is still the 2 given to the constructor.
        assertEquals(2, manager.spanCount);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected 3 matches 1600 px over 540 px, half the 1080 px mdpi screen, about 2.96.
        assertEquals(3, manager.spanCount);
    }

    private static AttributeSet attributes(String flags)
    {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.ratioFlags, flags).build();
    }

    private static View measure(AttributeSet attributes, int drawableWidth, int drawableHeight, int width, int height, int padding)
    {
        FrameLayout target = new FrameLayout(RuntimeEnvironment.getApplication());
        target.setId(R.id.pager);
        target.setLayoutParams(new ViewGroup.LayoutParams(400, 800));
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attributes);
        target.addView(view);
        // Padding goes on all four sides, so 10 takes 20 from each dimension.
        view.setPadding(padding, padding, padding, padding);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(drawableWidth);
        drawable.setIntrinsicHeight(drawableHeight);
        view.setImageDrawable(drawable);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view;
    }

    private static void assertMeasured(View view, int width, int height)
    {
        // Comparing "WxH" strings reports both dimensions in one failure message.
        assertEquals(width + "x" + height, view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
    }

    /**
     * Answers the hooks it overrides with fixed values and sets no content view, so the dashboard
     * can be built without a layout.
     */
    public static class Dashboard extends DashboardActivity
    {
        @Override
        protected boolean shouldHideActionBar()
        {
            return false;
        }

        @Override
        protected boolean showsContentAd()
        {
            return false;
        }

        @Override
        public String[] getActivityClassNames()
        {
            // Names are relative to the app package; the nested class uses its binary name with $.
            return new String[]{"Gallery99050", "AppTest$Dashboard"};
        }

        @Override
        protected boolean isLicensed()
        {
            return ActivityHelper.isLicensed(this, "none");
        }

        @Override
        protected boolean isBannerAdEnabled()
        {
            return false;
        }

        @Override
        protected void applyContentView()
        {
        }
    }

    public static class ServerLicensed extends Dashboard
    {
        @Override
        protected boolean isLicensed()
        {
            return ActivityHelper.isLicensed(this, "server");
        }
    }

    public static class BarlessDashboard extends Dashboard
    {
        @Override
        protected boolean shouldHideActionBar()
        {
            return true;
        }
    }
}
