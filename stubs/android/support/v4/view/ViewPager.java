// Stand-in for the support library's ViewPager: shows the adapter's current page, keeps the pages beside it live,
// and moves a page on a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout
{
    private final SparseArray<Object> pages = new SparseArray<>();
    private final int touchSlop;
    private FragmentStatePagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentStatePagerAdapter adapter)
    {
        this.adapter = adapter;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
        this.listener = listener;
    }

    /** The gap between sliding pages: pages here switch without a slide, so no gap shows. */
    public void setPageMargin(int marginPixels)
    {
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll)
    {
        if(item < 0 || item >= adapter.getCount() || item == currentItem)
        {
            return;
        }
        currentItem = item;
        populate();
        if(listener != null)
        {
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    /** Makes the current page and its neighbours live, drops the others and shows the current one. */
    private void populate()
    {
        for(int i = 0; i < adapter.getCount(); i++)
        {
            boolean live = Math.abs(i - currentItem) <= 1;
            if(live && pages.get(i) == null)
            {
                pages.put(i, adapter.instantiateItem(this, i));
            }
            else if(!live && pages.get(i) != null)
            {
                adapter.destroyItem(this, i, pages.get(i));
                pages.remove(i);
            }
        }
        for(int i = 0; i < getChildCount(); i++)
        {
            onViewAdded(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child)
    {
        Object current = pages.get(currentItem);
        child.setVisibility(current != null && adapter.isViewFromObject(child, current) ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
        }
        return Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float distance = event.getX() - downX;
        if(event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(distance) > touchSlop)
        {
            setCurrentItem(distance < 0 ? currentItem + 1 : currentItem - 1, true);
        }
        return true;
    }

    public interface OnPageChangeListener
    {
        /** The scroll state changed. */
        void onPageScrollStateChanged(int state);

        /** The pages scrolled: position is the first page shown, offset the part of it that is scrolled off. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** A page was selected. */
        void onPageSelected(int position);
    }
}
