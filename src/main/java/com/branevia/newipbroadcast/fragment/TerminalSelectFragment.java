/*
 * Lets the user pick terminals, shown as an expandable list of groups with their member terminals,
 * and acts on the selection when the top-bar confirm text is tapped. loadTerminalInfoData reads
 * groups, endpoints and sorted online terminals on the select-terminal executor and passes them to
 * TerminalControl.formatGroupingData. The formatted lists come back through
 * FormatSelectGroupDataEvent into handleAfterFormatData, which fills the adapter. Selection state
 * is kept in the database through TerminalGreenDaoUtil. Every checkbox or search change writes
 * there first, then updateAllGroupSelectState recomputes group checks and the confirm count from
 * it. The three mode flags choose which selection field is used and what confirm does.
 */
package com.branevia.newipbroadcast.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.adapter.TerminalAdapter;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.BroadcastRoomBroadcastControl;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.channels.TerminalControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.CreatePlayTasktEvent;
import com.branevia.newipbroadcast.event.FormatGroupDataEvent;
import com.branevia.newipbroadcast.event.FormatSelectGroupDataEvent;
import com.branevia.newipbroadcast.event.SearchTerminalSureEvent;
import com.branevia.newipbroadcast.event.SelectGroupItemEvent;
import com.branevia.newipbroadcast.event.SelectTerminalSureEvent;
import com.branevia.newipbroadcast.event.UpdateDataEvent;
import com.branevia.newipbroadcast.event.UpdatePartitionDataEvent;
import com.branevia.newipbroadcast.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.ExecutorServiceUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.widget.PartitionDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 终端选择 fragment
 */
public class TerminalSelectFragment extends Basev4Fragment implements View.OnClickListener, TerminalAdapter.PartitionSelectIClickListener, TerminalAdapter.IGroupAdapterCheckBoxClickListener, TerminalAdapter.IChildAdapterCheckBoxClickListener {
    private ExpandableListView expandableListView;
    private Activity mActivity;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView common_top_bar_vew01_sure_text;
    private TerminalAdapter terminalAdapter;
    /**
     * Set true by initData, since loadTerminalInfoData always returns true, and cleared by the
     * first initAllSelectGroup run in broadcast-room mode.
     */
    private boolean isFirstLoadData;
    /**
     * Kept parallel with childList: index i of childList holds the members of group i, and both
     * are replaced together in handleAfterFormatData.
     */
    private List<GroupArrayBean> groupArray = new ArrayList<>();//分组数组
    private List<List<TerminalBean>> childList = new ArrayList<>();//组员集合
    /**
     * Total shown on the confirm text: selected groups (only outside broadcast-room mode) plus
     * selected child terminals. onClick reads it to refuse an empty selection.
     */
    private int allSelectNum;
    //当前点选的终端
    private TerminalBean curTerminalBean = new TerminalBean();
    //所有终端列表
    private List<TerminalBean> terminalSortList;
    /**
     * The three mode flags are read once from CommonControl in initData. The broadcast-room flag
     * also picks isSelected over isMusicSelected as the stored selection field.
     */
    private boolean isIntoBroadcastRoomSelectTerminal;
    private boolean isMusicTaskAddTerminal;
    private boolean isCreateMusicSelectTerminal;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terminal_select, container, false);
        mActivity = getActivity();
        //初始化view
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.terminal_smartRefreshLayout);
        expandableListView = (ExpandableListView) view.findViewById(R.id.terminal_expandableListView);
        // The confirm text belongs to the hosting activity's top bar, not this fragment's layout,
        // so mActivity must already be set when this runs.
        common_top_bar_vew01_sure_text = (TextView) mActivity.findViewById(R.id.common_top_bar_vew01_sure_text);
        common_top_bar_vew01_sure_text.setOnClickListener(this);
    }

    private void initData() {
        // Registered before the load is scheduled, so the FormatSelectGroupDataEvent handler is
        // active before any formatted data can arrive; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        //关闭刷新事件
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        //显示【确定】
        common_top_bar_vew01_sure_text.setVisibility(View.VISIBLE);
        //是否是在线广播的终端选择
        isIntoBroadcastRoomSelectTerminal = CommonControl.getInstance(mActivity).getIsIntoBroadcastRoomSelectTerminal();
        isMusicTaskAddTerminal = CommonControl.getInstance(mActivity).getIsMusicTaskAddTerminal();
        isCreateMusicSelectTerminal = CommonControl.getInstance(mActivity).getIsCreateMusicSelectTerminal();
        isFirstLoadData = loadTerminalInfoData();

    }

    private boolean loadTerminalInfoData() {
        // Database reads run on the select-terminal executor, off the UI thread.
        ExecutorServiceUtil.getSelectTerminalExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                List<GroupArrayBean> saveGroupArray = GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
                List<EndpointArrayBean> endpointArray = EndpointArrayGreenDaoUtil.getInstance().queryAllEndpointArray();
                //获取所有终端
                terminalSortList = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();
                // Passes the raw groups, endpoints and terminals on for formatting, with 1 as the
                // first argument.
                TerminalControl.formatGroupingData(1, saveGroupArray, endpointArray, terminalSortList);
            }
        });
        return true;
    }


    /**
     * Synchronized with updateAllGroupSelectState, which walks the same lists on the update
     * executor, so a recount never sees them half replaced.
     */
    private synchronized void handleAfterFormatData(List<GroupArrayBean> mGroupArray, List<List<TerminalBean>> mChildList) {
        // Both lists are replaced wholesale by the event's lists, not merged.
        groupArray = mGroupArray;
        childList = mChildList;
        // When the counts differ, the lists are stored but neither the adapter nor the selection
        // state is refreshed.
        if (groupArray.size() == childList.size()) {
            //添加【全部终端分区】默认组
            addAllTerminalOneGroup();
            // The adapter and its three listeners are set up once; later passes only push new
            // lists into it.
            if (terminalAdapter == null) {
                terminalAdapter = new TerminalAdapter(mActivity, false, groupArray, childList);
                expandableListView.setAdapter(terminalAdapter);
                terminalAdapter.setPartitionSelectIClickListener(this);
                //分组点击监听
                terminalAdapter.setIGroupAdapterCheckBoxClickListener(this);
                //子条目点击监听
                terminalAdapter.setIChildAdapterCheckBoxClickListener(this);
            } else {
                terminalAdapter.setUpdateDataToAdapter(groupArray, childList);
            }
            //初始化所有分组选中状态
            initAllSelectGroup();
        }
    }

    private void initAllSelectGroup() {
        ExecutorServiceUtil.getUpdateGroupSelectExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                //首次从广播页面进入时，按广播中的终端重置选中状态
                if (isIntoBroadcastRoomSelectTerminal && isFirstLoadData) {
                    isFirstLoadData = false;
                    TerminalGreenDaoUtil.getInstance().
                            cancelMusicRoomOrBroadcastRoomSelectTerminal(isIntoBroadcastRoomSelectTerminal);
                    List<TerminalBean> terminalList = BroadcastRoomBroadcastControl.getInstance().getTerminalList();
                    TerminalGreenDaoUtil.getInstance().updateMultSelectTerminal(isIntoBroadcastRoomSelectTerminal, terminalList);
                }
                updateAllGroupSelectState();
            }
        });
    }

    /**
     * 将【全部终端分区】添加到开头
     */
    private void addAllTerminalOneGroup() {
        // A group with ID 0 already at the head is taken as the all-terminals group, so nothing is
        // inserted twice.
        if (groupArray.size() > 0 && groupArray.get(0).getGroupID() == 0) {
            //分区数据库存在【全部终端分区】
        } else {
            // The header's online count is queried from the database rather than taken from
            // terminalSortList.
            int allOnlineNum = TerminalGreenDaoUtil.getInstance().queryAllOnlineByQueryBuilder().size();
            GroupArrayBean groupArrayBean = new GroupArrayBean();
            groupArrayBean.setGroupID(0L);
            groupArrayBean.setGroupName(getString(R.string.terminal_all_endPoint));
            groupArrayBean.setGroupOnlineNum(allOnlineNum);
            // The group and its members are both inserted at index 0, so the two lists stay
            // aligned index by index.
            groupArray.add(0, groupArrayBean);
            //将所有终端集合加入
            childList.add(0, terminalSortList);
        }
    }

    /**
     * 更新分组选中状态、集合点击时选择的终端
     */
    private synchronized void updateAllGroupSelectState() {
        // Runs on the update executor or an EventBus background thread; being synchronized keeps
        // passes from overlapping each other or handleAfterFormatData.
        for (int groupIndex = 0; groupIndex < groupArray.size(); groupIndex++) {
            GroupArrayBean groupArrayBean = groupArray.get(groupIndex);
            updateCurGroupSelectState(groupArrayBean, groupIndex);
        }
        getCurSelectTerminal();

        // Adapter changes must happen on the UI thread, so the refresh is posted there. The null
        // check skips it when no activity is attached.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    terminalAdapter.setUpdateDataToAdapter(groupArray, childList);
                }

            });
        }
    }

    /**
     * 更新当前分组选中状态
     */
    private void updateCurGroupSelectState(GroupArrayBean groupArrayBean, int groupPosition) {
        // selectNum counts how many of this group's terminals the database marks selected, using
        // the field chosen by the mode flag.
        List<TerminalBean> terminalBeanList = childList.get(groupPosition);
        int selectNum = TerminalGreenDaoUtil.getInstance().
                queryTerminalListByQueryBuilder(isIntoBroadcastRoomSelectTerminal, terminalBeanList).size();
        int allSelectNum;
        // In broadcast-room mode only online terminals can be picked, so the target is the group's
        // online count. Example: 5 members with 3 online and 3 selected is checked there, but
        // needs all 5 in the other modes.
        if (isIntoBroadcastRoomSelectTerminal) {
            allSelectNum = groupArrayBean.getGroupOnlineNum();
        } else {
            allSelectNum = terminalBeanList.size();
        }
        //当前分组选中
        groupArrayBean.setIsSelected(allSelectNum > 0 && allSelectNum == selectNum);
    }

    private void getCurSelectTerminal() {
        if (mActivity != null) {
            int groupSelectNum = 0;
            // Selected groups count toward the total only outside broadcast-room mode.
            if (!isIntoBroadcastRoomSelectTerminal) {
                groupSelectNum = GroupArrayGreenDaoUtil.getInstance().queryAllGroupSelectByQueryBuilder().size();
            }
            int childSelectNum = //复选按钮【选中状态 && 在线状态】
                    TerminalGreenDaoUtil.getInstance().
                            queryChildSelectByQueryBuilder(isIntoBroadcastRoomSelectTerminal).size();
            //所有选中的终端
            allSelectNum = childSelectNum + groupSelectNum;
            //更新【确定】右上角终端数据
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String allSelectNumStr = mActivity.getString(R.string.common_sure) + "(" + allSelectNum + ")";
                    common_top_bar_vew01_sure_text.setText(allSelectNumStr);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_bar_vew01_sure_text://【确定】
                // Broadcast-room mode: the zone check runs first. An empty selection is refused
                // only once the broadcast has already started; before that, confirming with
                // nothing selected is allowed.
                if (isIntoBroadcastRoomSelectTerminal) {//选择终端用于在线广播
                    if (hasSelectAllTerminalZone()) {
                        if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess() && allSelectNum == 0) {
                            ToastUtil.show(mActivity, R.string.terminal_request_select_terminal_task);
                        } else {
                            EventBus.getDefault().post(new SelectTerminalSureEvent());
                            mActivity.finish();
                        }
                    }
                    //选择终端用来创建音乐节目任务
                } else if (isCreateMusicSelectTerminal) {
                    if (hasSelectAllTerminalZone()) {
                        if (allSelectNum == 0) {
                            ToastUtil.show(mActivity, R.string.terminal_request_select_terminal_or_group);
                        } else {
                            showLoadingDialog(mActivity, getString(R.string.common_wait_load));
                            WebSocketRequest.getInstance().createPlayTask(mActivity);
                        }
                    }
                } else if (isMusicTaskAddTerminal) {
                    // Here the empty check comes before the zone check, so an empty selection
                    // never reaches hasSelectAllTerminalZone.
                    if (allSelectNum == 0) {
                        ToastUtil.show(mActivity, R.string.delete_keep_last_endpoint);
                    } else if (hasSelectAllTerminalZone()) {
                        EventBus.getDefault().post(new SelectTerminalSureEvent());
                        // The add-terminal flag is cleared before finishing, so the next visit
                        // does not start in this mode.
                        CommonControl.getInstance(mActivity).setIsMusicTaskAddTerminal(false);
                        mActivity.finish();
                    }
                } else {
                    // With no mode flag set, confirm just closes the screen.
                    mActivity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否选中了所有区域
     *
     * @return
     */
    private boolean hasSelectAllTerminalZone() {
        boolean hasSelectAllTerminalZone = true;
        List<TerminalBean> terminalBeanList = TerminalGreenDaoUtil.getInstance().
                queryChildSelectByQueryBuilder(isIntoBroadcastRoomSelectTerminal);
        // Stops at the first selected terminal whose endpoint type is 10 and whose eightZone is 0;
        // it shows a toast and reports false, which blocks confirm.
        for (int i = 0; i < terminalBeanList.size(); i++) {
            if (terminalBeanList.get(i).getEndpointType() == 10 && terminalBeanList.get(i).getEightZone() == 0) {
                ToastUtil.show(mActivity, R.string.terminal_request_select_partition);
                hasSelectAllTerminalZone = false;
                break;
            }
        }
        return hasSelectAllTerminalZone;
    }

    /**
     * ====================================事件==========================================
     **/
    //创建播放任务完成返回--进入主页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreatePlayTasktEvent(CreatePlayTasktEvent createPlayTasktEvent) {
        // The loading dialog opened in onClick is closed whatever the result.
        closeLoadingDialog();
        // On success, listeners are told to refresh, the main screen opens and the create flag is
        // cleared. Code 1003 gets its own message; any other code gets the generic failure toast.
        if (createPlayTasktEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            EventBus.getDefault().post(new UpdateDataEvent());
            mActivity.startActivity(new Intent(mActivity, MainActivity.class));
            CommonControl.getInstance(mActivity).setIsCreateMusicSelectTerminal(false);
        } else if (createPlayTasktEvent.getMResult() == 1003) {
            ToastUtil.show(mActivity, R.string.music_has_same_song_name_error);
        } else {
            ToastUtil.show(mActivity, R.string.creation_failed);
        }
    }


    /******************
     * 事件处理
     **************************/
    //搜索终端--返回请求的终端(这里需要更新全选按钮状态、更新所选终端集合，从数据库更新复选按钮状态)
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(SearchTerminalSureEvent searchTerminalSureEvent) {
        // ASYNC despite the method name: the database write and the recount run on an EventBus
        // background thread.
        List<TerminalBean> mTerminalBeanList = searchTerminalSureEvent.getMTerminalBeanList();
        //更新复选状态
        TerminalGreenDaoUtil.getInstance().updateMultSelectTerminal(isIntoBroadcastRoomSelectTerminal, mTerminalBeanList);
        updateAllGroupSelectState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FormatSelectGroupDataEvent formatSelectGroupDataEvent) throws Exception {
        // Delivered on the main thread, so adapter creation inside handleAfterFormatData happens
        // on the UI thread.
        handleAfterFormatData(formatSelectGroupDataEvent.getMGroupArray(), formatSelectGroupDataEvent.getMChildList());
    }

    //选择分组--返回选中的终端
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(SelectGroupItemEvent selectGroupItemEvent) {
        // Only the confirm count is recounted; group checks are left as they are.
        getCurSelectTerminal();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FormatGroupDataEvent formatGroupDataEvent) throws Exception {
        // A FormatGroupDataEvent triggers a full reload from the database, which returns through
        // the FormatSelectGroupDataEvent handler.
        loadTerminalInfoData();
    }

    //分区数据更新返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdatePartitionDataEvent updatePartitionDataEvent) {
        //首先判断dialog是否在显示，不显示则不处理
        if (PartitionDialog.getIsIsShowPartitionDialog()) {
            //终端ID相同则更新
            List<TerminalBean> mTerminalArray = updatePartitionDataEvent.getMTerminalArray();
            // Updates are matched by endpoint ID against curTerminalBean, the terminal whose
            // partition dialog was opened in selectIClickListener. Each match forwards its
            // enableFlag and eightZone to the dialog.
            if (mTerminalArray != null && mTerminalArray.size() > 0) {
                for (TerminalBean updateTerminalBean : mTerminalArray) {
                    if (curTerminalBean.getEndpointID() == updateTerminalBean.getEndpointID()) {//单个终端更新数据
                        if (PartitionDialog.getInstance(mActivity) != null) {
                            PartitionDialog.getInstance(mActivity).formatServicePartitionCode(updateTerminalBean.getEnableFlag(), updateTerminalBean.getEightZone());
                        }
                    }
                }
            }
        }
    }


    //连接状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        // Any connection status change closes the loading dialog, so a pending create request does
        // not leave it on screen.
        closeLoadingDialog();
    }


    /**
     * 分组点击监听
     *
     * @param checkBox
     * @param groupPosition
     */
    @Override
    public void groupIAdapterClickListener(CheckBox checkBox, final int groupPosition) {
        // The group flag is set at once on the UI thread so the checkbox stays consistent. The
        // database write and recount follow on the update executor.
        final GroupArrayBean groupArrayBean = groupArray.get(groupPosition);
        final boolean checked = checkBox.isChecked();
        groupArrayBean.setIsSelected(checked);
        ExecutorServiceUtil.getUpdateGroupSelectExecutorService().execute(new Runnable() {
            @Override
            public void run() {

                //复选状态存入数据库
                List<TerminalBean> terminalBeanList = childList.get(groupPosition);
                // Every member gets the same check state. The returned list then replaces the
                // group's entry in childList.
                terminalBeanList = TerminalGreenDaoUtil.getInstance().setTerminalCheckAllOrReelection(isIntoBroadcastRoomSelectTerminal, terminalBeanList, checked);
                //组内集合更新所有选中状态
                childList.set(groupPosition, terminalBeanList);
                //更新分组选中状态
                updateAllGroupSelectState();
            }
        });
    }

    /**
     * 终端复选点击监听
     *
     * @param checkBox
     * @param childPosition
     */
    @Override
    public void childIAdapterClickListener(CheckBox checkBox, final int groupPosition, final int childPosition) {
        // In broadcast-room mode an offline terminal (status 0) may be toggled only if it is
        // already in the broadcast. Otherwise the checkbox is reverted and nothing is saved.
        final TerminalBean terminalBean = childList.get(groupPosition).get(childPosition);
        //存入终端选中状态
        if (isIntoBroadcastRoomSelectTerminal) {
            //默认是false（取消选择）
            boolean isOutLine = false;
            List<TerminalBean> terminalList = BroadcastRoomBroadcastControl.getInstance().getTerminalList();
            //终端不在线时，只有已在广播中的终端可以操作
            if (terminalBean.getStatus() == 0) {
                if (terminalList != null) {
                    for (TerminalBean terminalBean1 : terminalList) {
                        if (terminalBean1.getEndpointID() == terminalBean.getEndpointID()) {
                            isOutLine = true;
                        }
                    }
                }
                if (!isOutLine) {
                    ToastUtil.show(mActivity, R.string.terminal_off_online_hint);
                    checkBox.setChecked(false);
                    return;
                }
            }
            //更新选中状态
            terminalBean.setIsSelected(checkBox.isChecked());
        } else {
            // Outside broadcast-room mode the music selection field is used instead of isSelected.
            terminalBean.setIsMusicSelected(checkBox.isChecked());
        }
        // The terminal is written on the UI thread, so the recount queued next reads the new
        // state.
        TerminalGreenDaoUtil.getInstance().updateSelectTerminal(isIntoBroadcastRoomSelectTerminal, terminalBean);
        ExecutorServiceUtil.getUpdateGroupSelectExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                //更新分组选中状态
                updateAllGroupSelectState();
            }
        });
    }

    /**
     * 选择区域分区
     *
     * @param view
     * @param terminalBean
     */
    @Override
    public void selectIClickListener(View view, TerminalBean terminalBean) {
        // Remembered so later UpdatePartitionDataEvent updates can be matched to this terminal.
        // The dialog is opened with 3 as its last argument.
        curTerminalBean = terminalBean;
        PartitionDialog.partitionDialogHelper(mActivity, terminalBean, 3);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery and calls the close methods of both executors this fragment queues
        // work on.
        EventBus.getDefault().unregister(this);
        ExecutorServiceUtil.closeSelectTerminalExecutorService();
        ExecutorServiceUtil.closeUpdateGroupSelectExecutorService();
    }

}
