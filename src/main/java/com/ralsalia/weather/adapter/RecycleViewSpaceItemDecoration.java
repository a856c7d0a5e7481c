/*
 * Puts spacing on the left of every item, and on the right as well for the item at adapter
 * position spanCount - 1. For example, with spanCount 4, items 0 to 2 get only a left gap and item
 * 3 gets both gaps.
 */
package com.ralsalia.weather.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount = 0;

    public RecycleViewSpaceItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
           if (parent.getChildPosition(view) == spanCount - 1) {
               outRect.right = spacing;
           }
    }
}
