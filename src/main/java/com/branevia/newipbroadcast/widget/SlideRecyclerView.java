/*
 * A RecyclerView subclass that only passes each of its three constructors to RecyclerView
 * unchanged and adds no behaviour of its own. It also declares the callback contract that code
 * using the list implements: one method for a tap on a row and one for a delete tap.
 */
package com.branevia.newipbroadcast.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 计时任务列表使用的 RecyclerView，列表的使用者实现 OnItemClickListener 处理行点击和删除。
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 行点击、删除点击回调
     */
    public interface OnItemClickListener {
        /**
         * Gets both the tapped view and its adapter position, while onDeleteClick gets only the
         * position.
         */
        void onItemClick(View view, int position);

        void onDeleteClick(int position);
    }
}
