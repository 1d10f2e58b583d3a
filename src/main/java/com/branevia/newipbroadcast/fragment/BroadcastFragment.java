/*
 * Shows a tab strip over a ViewPager, with the terminal tabs built by CommonControl, and keeps the
 * strip's indicator color in step with skin changes. onCreateView inflates the layout, caches the
 * activity and finds both views. It then registers on the default EventBus and hands the strip and
 * pager to CommonControl. The bus registration lasts until onDestroyView unregisters it.
 */
package com.branevia.newipbroadcast.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.event.UpdateSkinSuccessEvent;
import com.branevia.newipbroadcast.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BroadcastFragment extends BaseFragment implements CommonControl.OnPageSelectedListener{


    private PagerSlidingTabStrip broadcast_tabs;
    private ViewPager broadcast_viewPager;
    private Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broadcast,container,false);
        mActivity = getActivity();
        initView(view);
        // initData must follow initView, because it passes the tab strip and pager that initView
        // found.
        initData();
        return view;
    }

    private void initView(View view) {
        broadcast_tabs = (PagerSlidingTabStrip) view.findViewById(R.id.broadcast_tabs);
        broadcast_viewPager = (ViewPager) view.findViewById(R.id.broadcast_viewPager);
    }

    private void initData() {
        // Paired with the unregister in onDestroyView, so a recreated view registers again only
        // after the old one has left the bus.
        EventBus.getDefault().register(this);
        // The false and 3 arguments are passed unchanged; this fragment is its own page listener,
        // and that callback does nothing.
        CommonControl.getInstance(mActivity).initTerminalTabs(broadcast_tabs, false, 3, broadcast_viewPager, this);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSkinSuccessEvent event) {
        //通发送更新标签指示器颜色事件，更新标签指示器的颜色
        int curIndicatorColorId = CommonControl.getInstance(mActivity).getCurIndicatorColorId();
        // Runs on the main thread as the subscription requests, so the strip can be recolored
        // directly with the color CommonControl currently holds.
        broadcast_tabs.setIndicatorColorResource(mActivity, curIndicatorColorId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
