// Stand-in for the support library's FragmentStatePagerAdapter: each page is a fragment that the platform's
// fragment manager adds to the pager while the page is live.
package android.support.v4.app;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter
{
    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** Returns the page's fragment, adding a new one to the container when the page is not live. */
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = fragments.get(position);
        if(fragment == null)
        {
            fragment = getItem(position);
            fragments.put(position, fragment);
            fragmentManager.platform.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        fragments.remove(position);
        fragmentManager.platform.beginTransaction().remove((Fragment)object).commitNowAllowingStateLoss();
    }

    public boolean isViewFromObject(View view, Object object)
    {
        return ((Fragment)object).getView() == view;
    }
}
