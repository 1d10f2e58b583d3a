/*
 * Shows an empty page: the view is a bare FrameLayout with no children, built in code instead of
 * inflated from a layout.
 */
package com.branevia.newipbroadcast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 广播页的第二个标签页（广播演播室），暂无内容，显示空白页
 */
public class BroadcastStudioFragment extends Basev4Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
