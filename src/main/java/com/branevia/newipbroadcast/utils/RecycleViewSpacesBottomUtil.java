/*
 * RecyclerView decoration that adds a fixed gap below every item.
 */
package com.branevia.newipbroadcast.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *
 * 设置RecycleView的item之间底部间距的type
 *
 */
public class RecycleViewSpacesBottomUtil extends RecyclerView.ItemDecoration {
    private int recycleViewSpace;
    public RecycleViewSpacesBottomUtil(int recycleViewSpace) {
        this.recycleViewSpace = recycleViewSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // The value is in pixels; RecyclerView zeroes the rect before this call, so the other
        // sides stay 0 and the last item gets the gap too.
        outRect.bottom = recycleViewSpace;
    }
}
