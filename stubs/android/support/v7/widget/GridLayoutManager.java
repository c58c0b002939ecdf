// Stand-in for the support library's GridLayoutManager: the items in a changeable number of columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager
{
    public GridLayoutManager(Context context, int spanCount)
    {
        super(context);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount)
    {
        columns = spanCount;
        if(recyclerView != null)
        {
            recyclerView.setNumColumns(spanCount);
        }
    }
}
