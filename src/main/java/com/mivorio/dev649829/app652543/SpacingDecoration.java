package com.mivorio.dev649829.app652543;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a grid: half the spacing on each side of an item makes the whole spacing between two.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int halfSpacing;

    public SpacingDecoration(Context context)
    {
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent)
    {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
