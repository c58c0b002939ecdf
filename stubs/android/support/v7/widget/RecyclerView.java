// Stand-in for the support library's RecyclerView: a scrolling GridView that creates and binds a view holder for
// each item, in the columns of its layout manager, with the offsets of its item decorations as padding.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView
{
    public static final int NO_POSITION = -1;

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** The grid's size follows its parent here, never its items. */
    public void setHasFixedSize(boolean hasFixedSize)
    {
    }

    public void setLayoutManager(LayoutManager layout)
    {
        layoutManager = layout;
        layout.recyclerView = this;
        setNumColumns(layout.columns);
        if(isAttachedToWindow())
        {
            layout.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration)
    {
        decorations.add(decoration);
    }

    public void setAdapter(final Adapter adapter)
    {
        super.setAdapter(new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position)
            {
                return null;
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // viewType is always 0 here, unlike the library, which passes the adapter's
                // getItemViewType for the position.
                ViewHolder holder = convertView == null ? adapter.onCreateViewHolder(RecyclerView.this, 0) : (ViewHolder)convertView.getTag();
                holder.itemView.setTag(holder);
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                Rect offsets = new Rect();
                for(ItemDecoration decoration : decorations)
                {
                    Rect rect = new Rect();
                    decoration.getItemOffsets(rect, holder.itemView, RecyclerView.this);
                    offsets.set(offsets.left + rect.left, offsets.top + rect.top, offsets.right + rect.right, offsets.bottom + rect.bottom);
                }
                // The decorations' summed offsets replace the item view's own padding here; the
                // library keeps padding and instead insets the child in layout.
                holder.itemView.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
                return holder.itemView;
            }
        });
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if(layoutManager != null)
        {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if(layoutManager != null)
        {
            layoutManager.onDetachedFromWindow(this, new Recycler());
        }
    }

    public abstract static class Adapter
    {
        public abstract int getItemCount();

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    public abstract static class ViewHolder
    {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView)
        {
            this.itemView = itemView;
        }

        /** The position of the item bound to this holder, or -1 before it is bound. */
        public final int getAdapterPosition()
        {
            // The library gives NO_POSITION while adapter updates are pending; here it is simply
            // the last bound position.
            return position;
        }
    }

    /** Lays the items out in its number of columns. */
    public abstract static class LayoutManager
    {
        RecyclerView recyclerView;
        int columns = 1;

        public void onAttachedToWindow(RecyclerView view)
        {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler)
        {
        }
    }

    /** The item views kept for reuse: here the grid keeps them itself. */
    public static class Recycler
    {
    }

    public abstract static class ItemDecoration
    {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent)
        {
        }
    }
}
