/*
 * RecyclerView decoration that pads every item by the same amount on all four sides.
 */
package com.branevia.newipbroadcast.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *
 * 设置RecycleView的item之间间距的type
 *
 */

public class RecycleViewSpacesUtil extends RecyclerView.ItemDecoration {
    private int recycleViewSpace;
    public RecycleViewSpacesUtil(int recycleViewSpace) {
        this.recycleViewSpace = recycleViewSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Neighbouring items each add their own offset, so 8 px gives a 16 px gap between items
        // and 8 px at the list edges.
        outRect.left = recycleViewSpace;
        outRect.right = recycleViewSpace;
        outRect.bottom = recycleViewSpace;
        outRect.top = recycleViewSpace;
    }
}
