/*
 * Shows the stored terminal groups as a checkable list headed by an extra "all" row, and keeps
 * each group's selection flag in the database in step with the checkboxes. Groups are read through
 * GroupArrayGreenDaoUtil, copied, and handed to the UI thread, where setDataToAdapter adds the
 * "all" row and feeds the adapter. A FormatGroupDataEvent reruns the same load, and a checkbox tap
 * updates the rows, writes the affected groups back and posts SelectGroupItemEvent. The fragment
 * is registered with EventBus in initData and unregistered in onDestroyView.
 */
package com.branevia.newipbroadcast.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.TerminalGroupFragmentAdapter;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.event.FormatGroupDataEvent;
import com.branevia.newipbroadcast.event.SelectGroupItemEvent;
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 终端-分区页面
 */
public class TerminalGroupFragment extends Basev4Fragment implements TerminalGroupFragmentAdapter.IGroupAdapterCheckBoxClickListener {
    /**
     * Shows the empty state when no groups remain after loading, and the content state otherwise.
     */
    private MultiStateView mMultiStateView;
    private RecyclerView rlv_search;
    private TerminalGroupFragmentAdapter terminalGroupFragmentAdapter;//RecyclerView适配器
    /**
     * Index 0 is the "all" row and later indices are the groups. It stays null until the first
     * load is posted, and each load replaces it with a new list.
     */
    private List<GroupArrayBean> groupArray;
    private Activity mActivity;
    private LinearLayout include_top_bar_view02;
    private View top_height_tv;

    //fragment-create(1)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search, container, false);
        // Captured before initData, because loading and adapter setup both use this activity.
        mActivity = getActivity();
        // Must run before initData, which uses the views found here.
        initView(view);
        initData();
        return view;
    }

    /**
     * 检索控件
     *
     * @param view
     */
    private void initView(View view) {
        include_top_bar_view02 = (LinearLayout) view.findViewById(R.id.include_top_bar_view02);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multi_search);
        rlv_search = (RecyclerView) view.findViewById(R.id.rlv_search);
        top_height_tv = view.findViewById(R.id.top_height_v);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //注册广播
        EventBus.getDefault().register(this);

        include_top_bar_view02.setVisibility(View.GONE);
        top_height_tv.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_search.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));//添加分割线
        rlv_search.setLayoutManager(linearLayoutManager);
        loadGroupData();
    }

    /**
     * 加载分组数据
     */
    private void loadGroupData() {
        // A fresh list is built on every load, so the synthetic "all" row added in
        // setDataToAdapter never accumulates across reloads. It is built aside and becomes
        // groupArray on the UI thread, where the rows are tapped, so loads that overlap never
        // share or half-replace the shown list.
        final List<GroupArrayBean> loadGroupArray = new ArrayList<>();
        // The query runs on the calling thread: the main thread from onCreateView, or a background
        // thread when called from the event handler.
        GroupArrayGreenDaoUtil groupArrayGreenDaoUtil = GroupArrayGreenDaoUtil.getInstance();
        List<GroupArrayBean> groupArrayBeanList = groupArrayGreenDaoUtil.queryAllTerminalGroup();
        for (GroupArrayBean groupArrayBean : groupArrayBeanList) {
            // Copies five fields into a new bean, so the shown rows are separate objects from
            // those the query returned; changes reach storage only through updateTerminalGroup.
            GroupArrayBean groupArrayBeanItem = new GroupArrayBean();
            groupArrayBeanItem.setGroupName(groupArrayBean.getGroupName());
            groupArrayBeanItem.setGroupID(groupArrayBean.getGroupID());
            groupArrayBeanItem.setIsSelected(groupArrayBean.getIsSelected());
            groupArrayBeanItem.setId(groupArrayBean.getId());
            groupArrayBeanItem.setGroupOnlineNum(groupArrayBean.getGroupOnlineNum());
            loadGroupArray.add(groupArrayBeanItem);
        }
        if ((loadGroupArray != null) && (loadGroupArray.size() > 0)) {
            // The last group returned by the query is always dropped and never shown: it is the
            // virtual "no group" entry (ID 0) that TerminalFragment stores after the real groups.
            // With one stored group the list becomes empty and the empty state is shown. With
            // none, this block is skipped and the view state is left as it was.
            loadGroupArray.remove(loadGroupArray.get(loadGroupArray.size() - 1));
            // Activity.runOnUiThread runs the block at once when already on the UI thread, as on
            // the first load, and queues it when called from the async event handler.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    groupArray = loadGroupArray;
                    setDataToAdapter();
                }
            });
        }
    }

    /**
     * 展示数据
     */
    private void setDataToAdapter() {
        if (groupArray.size() == 0) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            int count = 0;
            for (int i = 0; i < groupArray.size(); i++) {
                if (groupArray.get(i).getIsSelected()) {
                    count++;
                }
            }
            GroupArrayBean groupArrayBean = new GroupArrayBean();
            groupArrayBean.setGroupName(mActivity.getString(R.string.terminal_all_partition));
            // Counted before the "all" row is inserted. For example, with 3 groups all selected,
            // count is 3, which equals the size, so "all" starts checked; with 2 of 3 selected it
            // starts unchecked.
            groupArrayBean.setIsSelected(count == groupArray.size());
            groupArray.add(0, groupArrayBean);
            // The adapter and its click listener are set up once; later loads pass the new list to
            // the existing adapter.
            if (terminalGroupFragmentAdapter == null) {
                terminalGroupFragmentAdapter = new TerminalGroupFragmentAdapter(mActivity, groupArray);
                rlv_search.setAdapter(terminalGroupFragmentAdapter);
                terminalGroupFragmentAdapter.setIGroupAdapterCheckBoxClickListener(this);
            } else {
                terminalGroupFragmentAdapter.updateDataToAdapter(groupArray);
            }
        }
    }

    /**
     * Event事件触发
     *
     * @param formatGroupDataEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(FormatGroupDataEvent formatGroupDataEvent) {
        loadGroupData();
    }

    /**
     * 复选框状态监听
     *
     * @param checkBox
     * @param positions
     */
    @Override
    public void groupIAdapterClickListener(CheckBox checkBox, int positions) {
        //刷新组信息
        if (positions == 0) {
            // Each pass sets row i and row i+1, so every row from 0 to the last is set, while only
            // the group rows are written back. With "all" plus 2 groups: pass 0 sets rows 0 and 1
            // and stores 1; pass 1 sets rows 1 and 2 and stores 2.
            for (int i = 0; i < groupArray.size() - 1; i++) {
                groupArray.get(i).setIsSelected(checkBox.isChecked());
                GroupArrayBean groupArrayBean = groupArray.get(i + 1);
                groupArrayBean.setIsSelected(checkBox.isChecked());
                GroupArrayGreenDaoUtil.getInstance().updateTerminalGroup(groupArrayBean);
            }
        } else {
            // Any position other than 0 is a group row, since the "all" row is always at index 0.
            GroupArrayBean groupArrayBean = groupArray.get(positions);//该组数据
            groupArrayBean.setIsSelected(checkBox.isChecked());
            GroupArrayGreenDaoUtil.getInstance().updateTerminalGroup(groupArrayBean);
            int count = 0;
            for (int i = 1; i < groupArray.size(); i++) {
                if (groupArray.get(i).getIsSelected()) {
                    count++;
                }
            }
            // The count skips index 0, so "all" is checked only when every group is. For example,
            // 2 of 3 groups checked gives count 2, which is not equal to 3, so "all" is unchecked.
            groupArray.get(0).setIsSelected(count == groupArray.size() - 1);
        }
        //刷新分组列表UI
        terminalGroupFragmentAdapter.updateDataToAdapter(groupArray);
        // Posted only after the stored selection flags above have been updated.
        EventBus.getDefault().post(new SelectGroupItemEvent());//通知其他页面刷新UI
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initData; without it EventBus would keep delivering reload
        // events to this fragment after its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
