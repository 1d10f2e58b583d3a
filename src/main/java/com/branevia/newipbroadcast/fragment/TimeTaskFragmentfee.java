/*
 * Shows a list of timed tasks in a swipe-capable recycler with a pull-to-refresh container. On
 * creation it caches the activity, looks up the top-bar and list views inside its own layout and
 * registers itself with CommonTopBarControl as the choose-item listener. initData sets the title,
 * hides the back button and search bar, shows the avatar plus the edit and add icons, and installs
 * a vertical list with TimeTaskAdapter. Pull-to-refresh only writes a log line, and load-more is
 * switched off.
 */
package com.branevia.newipbroadcast.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.TimeTaskAdapter;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.channels.CommonTopBarControl;
import com.branevia.newipbroadcast.interfaces.IToChooseItemListener;
import com.branevia.newipbroadcast.utils.BitmapUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.branevia.newipbroadcast.widget.SlideRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TimeTaskFragmentfee extends BaseFragment implements View.OnClickListener, IToChooseItemListener, SlideRecyclerView.OnItemClickListener {
    /**
     * Cached in onCreateView before initView and initData run, because both use it as the Context
     * for drawables, adapters and the title.
     */
    private Activity mActivity;
    private CheckBox time_task_all_cb;
    private SlideRecyclerView time_task_recyclerView;
    private SmartRefreshLayout time_task_smartRefreshLayout;
    private boolean isEdit = false;
    private TextView topBarView01Title;
    //返回按钮（上一步）
    private TextView common_top_bar_back_image;
    /**
     * Container of the search field; initData keeps it hidden.
     */
    private View common_top_bar_view02;//搜索
    private EditText common_top_bar_view02_edit;
    private RoundedImageView common_top_bar_avatar_image;
    private TextView common_top_bar_vew01_edit_text;
    private TextView common_top_bar_vew01_sure_text;
    private TimeTaskAdapter timeTaskAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_task, container, false);
        mActivity = getActivity();
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Unlike a lookup through the activity, every top-bar view here is found inside this
        // fragment's own inflated layout.
        common_top_bar_back_image = view.findViewById(R.id.common_top_bar_back_image);
        common_top_bar_avatar_image = view.findViewById(R.id.common_top_bar_avatar_image);
        topBarView01Title = view.findViewById(R.id.common_top_bar_vew01_title);
        common_top_bar_vew01_edit_text = view.findViewById(R.id.common_top_bar_vew01_edit_text);
        common_top_bar_vew01_sure_text = view.findViewById(R.id.common_top_bar_vew01_sure_text);
        common_top_bar_view02 = view.findViewById(R.id.common_top_bar_view02);
        common_top_bar_view02_edit = view.findViewById(R.id.common_top_bar_view02_search);
        time_task_smartRefreshLayout = view.findViewById(R.id.time_task_smartRefreshLayout);
        time_task_recyclerView = view.findViewById(R.id.time_task_recyclerView);
        // After this call, CommonTopBarControl delivers its choose-item callbacks to
        // toChooseListener in this fragment.
        CommonTopBarControl.getInstance().setIToChooseItemListener(this);
    }

    private void initData() {
        // The title text is set through CommonControl with index 3.
        CommonControl.getInstance(mActivity).setCommonTitleText(3, topBarView01Title);
        // Installs the refresh header, footer and listeners before the list itself is configured.
        pullToRefreshListener();
        //公共顶部条
        common_top_bar_back_image.setVisibility(View.GONE);
        common_top_bar_view02.setVisibility(View.GONE);
        // The search field is styled with a white background and a left-side icon even while its
        // container is hidden.
        common_top_bar_view02_edit.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_edit_search_input_white));
        UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_view02_edit, R.mipmap.icon_xsj_h);
        common_top_bar_back_image.setVisibility(View.GONE);
        common_top_bar_avatar_image.setVisibility(View.VISIBLE);
        // The avatar image is decoded from a resource through BitmapUtil rather than set directly.
        BitmapUtil.setDecodeThumbBitmapFormResource(mActivity, common_top_bar_avatar_image, R.mipmap.icon_head);
        common_top_bar_view02.setVisibility(View.GONE);
        common_top_bar_vew01_sure_text.setVisibility(View.VISIBLE);
        common_top_bar_vew01_edit_text.setVisibility(View.VISIBLE);
        // The edit and confirm texts get their icons with the same position argument 2 used for
        // the search field.
        UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_vew01_edit_text, R.mipmap.icon_edit_n);
        UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_vew01_sure_text, R.mipmap.ico_tj_n);
        // Clickable but not focusable, with no cursor, so tapping the field does not open the
        // keyboard; the hint names the all-tasks list.
        common_top_bar_view02_edit.setClickable(true);
        common_top_bar_view02_edit.setFocusable(false);
        common_top_bar_view02_edit.setCursorVisible(false);
        common_top_bar_view02_edit.setHint(R.string.time_task_all_tasks);
        // A vertical linear layout, the default item animator and a divider from UiUtil with the
        // value 7.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        time_task_recyclerView.setLayoutManager(linearLayoutManager);
        time_task_recyclerView.setItemAnimator(new DefaultItemAnimator());
        time_task_recyclerView.addItemDecoration(UiUtil.setRecyclerViewItemDecoration(7));
        // The adapter is created with only the activity; no task data is passed to it here.
        timeTaskAdapter = new TimeTaskAdapter(mActivity);
        time_task_recyclerView.setAdapter(timeTaskAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 下拉刷新及上拉加载监听
     */
    private void pullToRefreshListener() {
        time_task_smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        time_task_smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Load-more is disabled, so only the pull-down gesture reaches a listener.
        time_task_smartRefreshLayout.setEnableLoadMore(false);
        time_task_smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh only logs; the refresh state is not finished here.
                Log.e("==下拉刷新==", "=====");
            }
        });
        time_task_smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.e("==上拉加载==", "=====");
            }
        });
    }

    @Override
    public void toChooseListener(int position) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDeleteClick(int position) {

    }


    @Override
    public void onDestroyView() {
        // Only the superclass teardown runs; this fragment registers nothing with EventBus.
        super.onDestroyView();
    }
}
