package com.mivorio.dev649829.app652543;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A grid layout manager for recyclerviews that automatically adjusts the grid columns
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
// ------------------------------ FIELDS ------------------------------

    protected int spanCount;
    /**
     * The span count given to the constructor; each recomputation starts from it.
     */
    private final int initialSpanCount;
    /**
     * Weak so a detached RecyclerView is not kept alive; while empty, computeSpanCount returns its
     * argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference(null);


// --------------------------- CONSTRUCTORS ---------------------------

    /**
     * Creates a grid layout manager (similar to GridLayoutManager) using the given spancount as the initial span
     * count.
     * @param context The context.
     * @param spanCount The span count to use.
     */
    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
        initialSpanCount = spanCount;
    }


// -------------------------- OTHER METHODS --------------------------

    /**
     * Computes the ideal column count for the grid.
     *
     * @param actualSpanCount The current span count to use. Returned if no better calculation can be done.
     * @return The computed span count based on the width of the recyclerview.
     */
    protected final int computeSpanCount(int actualSpanCount)
    {
        int spanCount = actualSpanCount;
        RecyclerView recyclerView = recyclerViewRef.get();
        if(recyclerView != null)
        {
            // Width 0 means not yet laid out; the current count is returned now and recomputed
            // once layout completes.
            if(recyclerView.getWidth() == 0)
            {
                // wait for view to be measured
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridRefreshListener(recyclerView));
            }
            else
            {
                Context context = recyclerView.getContext();

                // Without an adaptive grid, the passed count is returned unchanged.
                if(ScreenUtils.isAdaptiveGrid(context))
                {
                    int recyclerViewWidth = recyclerView.getWidth();

                    // target column width for the given span count
                    int targetWidth = ScreenUtils.getScreenWidth(context) / actualSpanCount;

                    // find the column count whose column width is closest to the target width
                    // keep a reference to the current best spanCount
                    int bestSpanCount = actualSpanCount;

                    // keep a reference to the smallest difference from the target width
                    int lastDiff = Integer.MAX_VALUE;

                    // keep a reference to the difference of the previously checked column count
                    int worstDiff = Integer.MAX_VALUE;

                    // try up to 9 column counts, starting from the current one
                    for(int i = 0; i < 9; i++)
                    {
                        // Only counts from actualSpanCount to actualSpanCount + 8 are tried, so
                        // the result never falls below the count passed in. Example: screen 1080
                        // and count 2 give a target of 540; on a 1600 wide view, 2 gives 800 (diff
                        // 260), 3 gives 533 (diff 7), and 4 gives 400 (diff 140), which stops the
                        // search with 3.
                        int testSpanCount = actualSpanCount + i;
                        int testSpanWidth = recyclerViewWidth / testSpanCount;
                        int testDiff = Math.abs(testSpanWidth - targetWidth);

                        if(testDiff < lastDiff)
                        {
                            bestSpanCount = testSpanCount;
                            lastDiff = testDiff;
                        }
                        else if (testDiff > worstDiff)
                        {
                            // stop once the difference starts growing
                            break;
                        }

                        // remember the difference of this column count
                        worstDiff = testDiff;
                    }

                    spanCount = bestSpanCount;
                }
            }
        }

        return spanCount;
    }

    /**
     * Called when a RecyclerView is being attached to a window
     *
     * @param recyclerView The RecyclerView that attached.
     */
    @Override
    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);

        // keep track of this recyclerView
        recyclerViewRef = new WeakReference<>(recyclerView);

        // Starts from the constructor's count, so each attach gives the same result for the same width.
        int spanCount = computeSpanCount(initialSpanCount);

        setSpanCount(spanCount);
    }

    /**
     * Called when a RecyclerView is being detached from a window
     *
     * @param recyclerView The RecyclerView that is attached.
     * @param recycler The recycler associated with the recyclerview.
     */
    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerView, recycler);

        // forget this recyclerView
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Sets the number of columns in the grid
     *
     * @param spanCount the number of columns in the grid
     */
    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // Kept in step with the base class.
        this.spanCount = spanCount;
    }

// -------------------------- INNER CLASSES --------------------------

    /**
     * A listener used to refresh the span count once the recyclerview has been laid out.
     */
    protected final class GridRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public GridRefreshListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            // clean up listener
            // removeOnGlobalLayoutListener exists only from Jelly Bean; older versions use the
            // deprecated name.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The listener removes itself first, so each registration recomputes only once.
            GridLayoutManager gridLayoutManager = (GridLayoutManager)this.recyclerView.getLayoutManager();

            int spanCount = computeSpanCount(initialSpanCount);

            gridLayoutManager.setSpanCount(spanCount);
        }
    }
}
