/*
 * Shows the server's broadcast terminals grouped by partition in an expandable list, with
 * pull-to-refresh, a top bar and a status filter. On view creation it clears the stored terminals
 * and asks the server for group info. The group reply is regrouped and stored, and it triggers a
 * request for endpoints. That reply is stored and handed to TerminalControl for grouping, and a
 * FormatGroupDataEvent carrying grouped lists then fills the adapter. Server replies arrive as
 * EventBus events on background threads, so UI work is posted with runOnUiThread. In choose mode
 * the unfiltered lists are kept in saveChooseGroupList and saveChooseChildList, and each filter
 * rebuilds childList from them on the choose-terminal executor.
 */
package com.branevia.newipbroadcast.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.SearchTerminalActivity;
import com.branevia.newipbroadcast.activity.TerminalDetailActivity;
import com.branevia.newipbroadcast.adapter.TerminalAdapter;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.channels.CommonTopBarControl;
import com.branevia.newipbroadcast.channels.LeftDrawerControl;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.channels.TerminalControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.FormatGroupDataEvent;
import com.branevia.newipbroadcast.event.GetTerminalGroupEvent;
import com.branevia.newipbroadcast.event.GetTerminalInformationEvent;
import com.branevia.newipbroadcast.event.GetTerminalsDeleteEvent;
import com.branevia.newipbroadcast.event.UpdatePartitionDataEvent;
import com.branevia.newipbroadcast.event.UpdateSkinSuccessEvent;
import com.branevia.newipbroadcast.event.UpdateUserHeadEvent;
import com.branevia.newipbroadcast.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.newipbroadcast.interfaces.IToChooseItemListener;
import com.branevia.newipbroadcast.utils.BitmapUtil;
import com.branevia.newipbroadcast.utils.ExecutorServiceUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.kennyc.view.MultiStateView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import ren.solid.skinloader.application.SkinBaseApplication;

/**
 * Description:终端数据View
 */

public class TerminalFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        IToChooseItemListener, View.OnClickListener {
    /**
     * Host activity, captured in onCreateView; background handlers check it for null or finishing
     * before posting to the UI thread.
     */
    private Activity mActivity;
    private ExpandableListView expandableListView;
    private TerminalAdapter terminalAdapter;
    private RefreshLayout smartRefreshLayout;
    //加载视图
    private MultiStateView terminalMultiStateStyle;
    /**
     * Groups in display order; after composeGroupData the virtual no-group entry with ID 0 is
     * always last. It is replaced by the saved list whenever a filter is applied.
     */
    private List<GroupArrayBean> groupArray;
    /**
     * Endpoint list parsed from the group reply and passed unchanged to every regrouping call.
     */
    private List<EndpointArrayBean> endpointArray;
    /**
     * Terminals shown per group, index-aligned with groupArray (list i holds group i's terminals);
     * setDataToAdapter refuses data whose size differs, and onChildClick reads from it by group
     * and child position.
     */
    private List<List<TerminalBean>> childList = new ArrayList<>();
    /**
     * Unfiltered groups, snapshotted when choose mode is entered or grouped data arrives during
     * it; filters start from this so a narrow filter never hides terminals from the next one.
     */
    private List<GroupArrayBean> saveChooseGroupList;
    /**
     * Unfiltered per-group terminal lists, overwritten on every FormatGroupDataEvent, even outside
     * choose mode.
     */
    private List<List<TerminalBean>> saveChooseChildList;
    //标题栏返回键
    private TextView common_top_bar_back_image;
    //标题栏头像
    private RoundedImageView common_top_bar_avatar_image;
    //标题栏标题
    private TextView topBarView01Title;
    //标题栏切换按钮
    private TextView common_top_bar_vew01_sure_text;
    //标题栏搜索内容显示
    private View common_top_bar_view02;
    //标题栏搜索框
    private EditText common_top_bar_view02_edit;
    /**
     * True while the top bar is in filter (choose) mode; the filter button toggles it through
     * setToChooseState.
     */
    private boolean isToChoose = false;
    //当前选择位置
    private int curChoosePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_terminal, container, false);
        mActivity = getActivity();
        // The refresh listener below asks NetWorkUtil whether a network is present before
        // re-requesting.
        NetWorkUtil.registerReceiverNetwork(mActivity);
        // initView must run first: initData styles the views it finds and starts the request whose
        // replies write to them.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        common_top_bar_back_image = view.findViewById(R.id.common_top_bar_back_image);
        common_top_bar_avatar_image = view.findViewById(R.id.common_top_bar_avatar_image);

        topBarView01Title = view.findViewById(R.id.common_top_bar_vew01_title);
        common_top_bar_vew01_sure_text = view.findViewById(R.id.common_top_bar_vew01_sure_text);
        common_top_bar_view02 = view.findViewById(R.id.common_top_bar_view02);
        common_top_bar_view02_edit = view.findViewById(R.id.common_top_bar_view02_search);

        terminalMultiStateStyle = view.findViewById(R.id.terminalMultiStateStyle);
        smartRefreshLayout = view.findViewById(R.id.terminal_smartRefreshLayout);
        expandableListView = view.findViewById(R.id.terminal_expandableListView);
        // Child clicks open the terminal detail screen; see onChildClick.
        expandableListView.setOnChildClickListener(this);

        common_top_bar_avatar_image.setOnClickListener(this);
        common_top_bar_vew01_sure_text.setOnClickListener(this);
        common_top_bar_view02_edit.setOnClickListener(this);
        // Makes this fragment the receiver of filter choices from the top-bar popup, delivered
        // through toChooseListener.
        CommonTopBarControl.getInstance().setIToChooseItemListener(this);
    }

    private void initData() {
        // Registered before the first request below is sent so the group reply cannot arrive
        // unsubscribed; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        //设置标题
        CommonControl.getInstance(mActivity).setCommonTitleText(0, topBarView01Title);
        //设置筛选字体图
        UiUtil.setTextViewDrawable(mActivity, 0, common_top_bar_vew01_sure_text, R.mipmap.icon_shaixuan_n);
        common_top_bar_back_image.setVisibility(View.GONE);
        common_top_bar_avatar_image.setVisibility(View.VISIBLE);
        common_top_bar_vew01_sure_text.setVisibility(View.VISIBLE);
        common_top_bar_view02.setVisibility(View.GONE);
        // The search box acts as a button: clickable but not focusable and without a cursor, so
        // taps reach onClick instead of opening the keyboard.
        common_top_bar_view02_edit.setClickable(true);
        common_top_bar_view02_edit.setFocusable(false);
        common_top_bar_view02_edit.setCursorVisible(false);

        // Closed in setDataToAdapter or on a ConnectionStatusEvent.
        showLoadingDialog(mActivity, getString(R.string.common_wait_load));
        // Stored terminals are cleared once per view creation. This happens before the request
        // that leads to the terminal reply, so later reads return only terminals loaded since.
        TerminalGreenDaoUtil.getInstance().delAllTerminal();
        // Starts the chain: group reply, composeGroupData, endpoint request, terminal reply,
        // grouping, adapter.
        WebSocketRequest.getInstance().getServerGroupInfo();
        pullToRefreshListener();
        //标题栏加载本用户头像
        CommonTopBarControl.getInstance().setCurUserHeadInfo(mActivity, common_top_bar_avatar_image);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //打开侧边栏
            case R.id.common_top_bar_avatar_image:
                LeftDrawerControl.getInstance(mActivity).setOnDrawerOpened();
                break;
            //切换是否为选择状态
            case R.id.common_top_bar_vew01_sure_text:
                // Passing the current flag makes the button a toggle: true leaves choose mode,
                // false enters it.
                setToChooseState(isToChoose);
                break;
            //搜索栏
            case R.id.common_top_bar_view02_search:
                // In choose mode the search box opens the status filter popup instead of the
                // search screen.
                if (isToChoose) {
                    CommonTopBarControl.getInstance().setToChoosePopupWindow(mActivity, common_top_bar_view02_edit, 0);
                } else {
                    startActivity(new Intent(mActivity, SearchTerminalActivity.class).putExtra("isSingleSelect", true));
                }
                break;
        }
    }

    //下拉刷新的监听
    private void pullToRefreshListener() {
        //设置 Header 为 经典风格
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        //设置 Footer 为 经典风格
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Only pull-down refresh is used; the whole list comes in one reply.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a network no request is sent, so the header stays refreshing until
                // closeRefreshLayout is reached from another path.
                if (!NetWorkUtil.isNoNetwork(SkinBaseApplication.context))
                    WebSocketRequest.getInstance().getServerGroupInfo();
            }
        });
    }

    /**
     * 获取到服务器所有分区信息
     *
     * @param terminalGroupEvent 分区数据
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(GetTerminalGroupEvent terminalGroupEvent) {
        // Runs on an EventBus background thread (ASYNC). Expected shape:
        // {"GroupInfo":{"GroupArray":[...],"EndpointArray":[...]}}; both inner values are read as
        // strings and parsed by WebSocketGsonUtil. A non-OK result or a reply without GroupInfo is
        // ignored, and this path closes neither the loading dialog nor the refresh header.
        if (terminalGroupEvent.getMResult() == HttpURLConnection.HTTP_OK) {
            String mTerminalStr = terminalGroupEvent.getMTerminalGroupStr();
            try {
                JSONObject jsonObject = new JSONObject(mTerminalStr);
                if (jsonObject.has("GroupInfo")) {
                    jsonObject = jsonObject.getJSONObject("GroupInfo");
                    String groupArrayStr = jsonObject.getString("GroupArray");
                    String endpointArrayStr = jsonObject.getString("EndpointArray");

                    groupArray = WebSocketGsonUtil.getGroupArrayJson(groupArrayStr);
                    endpointArray = WebSocketGsonUtil.getEndpointArrayJson(endpointArrayStr);
                    composeGroupData(groupArray, endpointArray);
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; every getString comes before the assignments,
                // so groupArray and endpointArray keep their previous values.
                e.printStackTrace();
            }
        }
    }

    /**
     * 分组数据
     */
    private void composeGroupData(List<GroupArrayBean> groupList, List<EndpointArrayBean> endpointList) {
        // A new list is built instead of editing groupList, which is usually this very field just
        // assigned from the reply. Example: server groups with IDs 5, 0 and 8 give [5, 8, virtual
        // 0]; a null or empty list gives only [virtual 0]. Dropping server ID 0 leaves the virtual
        // group as the only one with that ID.
        groupArray = new ArrayList<>();
        //分组ID为0的虚拟一个空组，用来放不在组内的终端们
        GroupArrayBean noGroupArrayBean = new GroupArrayBean();
        noGroupArrayBean.setGroupID(0L);
        noGroupArrayBean.setGroupName(mActivity.getString(R.string.terminal_no_group));
        if (groupList == null || groupList.size() == 0) {
            groupArray.add(noGroupArrayBean);
        } else {
            for (int i = 0; i < groupList.size(); i++) {
                //如果有GroupID为0的，直接跳过，因为有虚拟空组
                if (groupList.get(i).getGroupID() == 0)
                    continue;
                groupArray.add(groupList.get(i));
            }
            groupArray.add(noGroupArrayBean);
        }
        // groupArray already holds the rebuilt list here, so the terminal reply handler, which
        // reads the field, groups against it.
        WebSocketRequest.getInstance().getServerEndpointsInfo();
        GroupArrayGreenDaoUtil.getInstance().insertMultTerminalGroup(groupArray);
        // Endpoints are stored as received, without the ID 0 filtering applied to groups.
        EndpointArrayGreenDaoUtil.getInstance().insertMultEndpointArray(endpointList);
    }

    /**
     * 获取到服务器所有终端信息
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(GetTerminalInformationEvent terminalInformationEvent) {
        // Also ASYNC. The terminal array is cut out under "EndPointsArray", stored, and every
        // stored terminal is read back, so grouping uses the whole table, while
        // UpdatePartitionDataEvent carries only this reply's list.
        if (terminalInformationEvent.getMResult() == HttpURLConnection.HTTP_OK) {
            String mTerminalStr = WebSocketGsonUtil.getFormKeyObtainJsonStr(terminalInformationEvent.getMTerminalStr(),
                    "EndPointsArray");
            List<TerminalBean> terminalArray = WebSocketGsonUtil.getTerminalJson(mTerminalStr);
            TerminalGreenDaoUtil.getInstance().insertMultTerminal(terminalArray);
            List<TerminalBean> curTerminalList = TerminalGreenDaoUtil.getInstance().queryAllTerminal();
            //格式化分组数据
            TerminalControl.formatGroupingData(0, groupArray, endpointArray, curTerminalList);
            EventBus.getDefault().post(new UpdatePartitionDataEvent(terminalArray));
        } else {
            // Failure path: only a toast; the loading dialog and refresh header are not closed
            // here.
            if (mActivity == null || mActivity.isFinishing()) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(mActivity, R.string.common_get_data_fail);
                }
            });
        }
    }

    /**
     * 删除终端成功
     *
     * @param deleteEvent 返回所有删除的终端ID
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(GetTerminalsDeleteEvent deleteEvent) {
        // ASYNC. Example: EndpointIDArray read as "[3,7]" loses its first and last characters to
        // become "3,7", splits into "3" and "7", and each is deleted by ID. "[]" becomes empty and
        // nothing is done.
        if (deleteEvent.getMResult() == HttpURLConnection.HTTP_OK) {
            String mDeleteInfoStr = deleteEvent.getMDeleteInfoStrr();
            try {
                JSONObject jsonObject = new JSONObject(mDeleteInfoStr);
                String endpointIDArrayStr = jsonObject.getString("EndpointIDArray");
                endpointIDArrayStr = endpointIDArrayStr.substring(1, endpointIDArrayStr.length() - 1);
                if (endpointIDArrayStr.length() > 0) {
                    String[] delTerminalIds = endpointIDArrayStr.split(",");
                    if (delTerminalIds.length != 0) {
                        for (String delTerminalId : delTerminalIds) {
                            TerminalGreenDaoUtil.getInstance().deleteTerminalById(delTerminalId);
                            // Grouping is redone after each single deletion, so n deleted IDs give
                            // n full regroupings.
                            List<TerminalBean> curTerminalList = TerminalGreenDaoUtil.getInstance().queryAllTerminal();
                            //格式化分组数据
                            TerminalControl.formatGroupingData(0, groupArray, endpointArray, curTerminalList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 已经分组好的数据
     *
     * @param formatGroupDataEvent 返回已经分组好的终端数据
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(FormatGroupDataEvent formatGroupDataEvent) {
        // ASYNC. The child lists are always saved as the unfiltered source. In choose mode the
        // event's groups are saved too and the active filter is reapplied, so new data arrives
        // already filtered. Otherwise the lists go straight to the adapter beside the existing
        // groupArray field, not the event's groups.
        saveChooseChildList = formatGroupDataEvent.getMChildList();
        if (isToChoose) {
            saveChooseGroupList = formatGroupDataEvent.getMGroupArray();
            getChooseTerminalData(curChoosePosition);
        } else {
            childList = saveChooseChildList;
            setDataToAdapter(childList);
        }
    }

    /**
     * 设置数据到ExpandableListView
     */
    private void setDataToAdapter(final List<List<TerminalBean>> childList) {
        // The adapter is created on first data and updated after. Size check example: 4 groups
        // with 3 child lists shows an error toast and leaves the list unchanged. Both branches
        // close the loading dialog and the refresh header.
        if (mActivity == null || mActivity.isFinishing()) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (groupArray.size() == childList.size()) {
                    if (terminalAdapter == null) {
                        terminalAdapter = new TerminalAdapter(mActivity, true, groupArray, childList);
                        expandableListView.setAdapter(terminalAdapter);
                    } else {
                        terminalAdapter.setUpdateDataToAdapter(groupArray, childList);
                    }
                } else {
                    ToastUtil.show(SkinBaseApplication.context, "数据有误，请重新刷新");
                }
                closeLoadingDialog();
                closeRefreshLayout();
            }
        });
    }

    //更新了头像
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserHeadEvent updateUserHeadEvent) {
        //修改当前根目录头像
        String mUserHeadStr = updateUserHeadEvent.getMUserHeadStr();
        // MAIN thread, so views are touched directly. The file is decoded as a thumbnail against
        // the avatar view, and the drawer avatar is updated from the same path.
        Bitmap bitmap = BitmapUtil.decodeThumbBitmapForFile(mUserHeadStr, common_top_bar_avatar_image);
        common_top_bar_avatar_image.setImageBitmap(bitmap);
        LeftDrawerControl.getInstance(mActivity).setBarViewAvatarImage(mUserHeadStr);
    }

    /**
     * 更换皮肤成功
     *
     * @param event 更换皮肤成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSkinSuccessEvent event) {
        //刷新终端列表
        if (terminalAdapter != null) terminalAdapter.notifyDataSetChanged();
        //设置标题筛选按钮的皮肤变换
        UiUtil.setTextViewDrawable(mActivity, 0, common_top_bar_vew01_sure_text, R.mipmap.icon_shaixuan_n);
        // Reloads the user head into both the top-bar avatar and the drawer avatar after a skin
        // change.
        CommonTopBarControl.getInstance().setCurUserHeadInfo(mActivity, common_top_bar_avatar_image);
        //修改侧边栏头像
        CommonTopBarControl.getInstance().setCurUserHeadInfo(mActivity, LeftDrawerControl.getInstance(mActivity).getBarView_avatar_image());
    }

    /**
     * 连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        // Status 0 shows the list content; any other value shows the error view and stops a
        // running refresh. The dialog closes either way.
        closeLoadingDialog();
        if (connectionStatusEvent.getMStatus() == 0) {
            terminalMultiStateStyle.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            terminalMultiStateStyle.setViewState(MultiStateView.VIEW_STATE_ERROR);
            closeRefreshLayout();
        }
    }

    /**
     * 关闭刷新视图
     */
    private void closeRefreshLayout() {
        // finishRefresh is called only while refreshing, so calls from paths that started no
        // refresh leave the header alone.
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing)
                smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 监听终端点击事件
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // The guard covers the empty list before data arrives; childList may be the filtered list,
        // so positions map to the rows on screen.
        if (childList.size() > 0) {
            TerminalBean terminalBean = childList.get(groupPosition).get(childPosition);
            Intent intent = new Intent(mActivity, TerminalDetailActivity.class);
            intent.putExtra("terminalBean", terminalBean);
            startActivity(intent);
        }
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void toChooseListener(int position) {
        // Remembered so new data arriving in choose mode is filtered the same way, and so leaving
        // choose mode knows whether to restore "all" (position 0).
        curChoosePosition = position;
        getChooseTerminalData(curChoosePosition);
    }

    /**
     * Runs off the UI thread. It starts from the saved unfiltered lists and keeps in each group
     * only terminals whose EndpointID is in the queried set. It then records per-group online
     * counts and posts the filtered lists to the adapter.
     */
    private void getChooseTerminalData(final int position) {
        ExecutorServiceUtil.getChooseTerminalExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                List<TerminalBean> saveTerminalBeans = new ArrayList<>();
                List<List<TerminalBean>> chooseChildList = new ArrayList<>();
                // groupArray is now the saved list itself, so setGroupOnlineNum below also changes
                // the counts on the saved beans.
                groupArray = saveChooseGroupList;
                childList = saveChooseChildList;
                // Positions 1 and 2 query terminal statuses 1 and 2, and position 3 queries status 0.
                // Any other position leaves the list empty, so every group shows no terminals and
                // an online count of 0.
                switch (position) {
                    case 0:
                        saveTerminalBeans = TerminalGreenDaoUtil.getInstance().queryAllTerminal();
                        break;
                    case 1:
                        saveTerminalBeans = TerminalGreenDaoUtil.getInstance().queryTerminalStatusByQueryBuilder(1);
                        break;
                    case 2:
                        saveTerminalBeans = TerminalGreenDaoUtil.getInstance().queryTerminalStatusByQueryBuilder(2);
                        break;
                    case 3:
                        saveTerminalBeans = TerminalGreenDaoUtil.getInstance().queryTerminalStatusByQueryBuilder(0);
                        break;
                }
                for (int groupArrayIndex = 0; groupArrayIndex < groupArray.size(); groupArrayIndex++) {
                    int onlineLineNum = 0;
                    List<TerminalBean> itemGroupArray = new ArrayList<>();
                    // Relies on childList having at least as many entries as groupArray, since the
                    // lists are index-aligned.
                    List<TerminalBean> terminalBeanList = childList.get(groupArrayIndex);
                    // Each terminal of the group that matches a queried one is passed with the
                    // group's new list and running count to setOnlineOrOffLineNum, whose returned
                    // count replaces onlineLineNum. Example: group terminals 3, 7, 9 against query
                    // results 3, 9 pass 3 and 9.
                    if (saveTerminalBeans.size() > 0) {
                        for (TerminalBean terminalBean : terminalBeanList) {
                            for (TerminalBean saveTerminalBean : saveTerminalBeans) {
                                if (saveTerminalBean.getEndpointID() == terminalBean.getEndpointID()) {
                                    onlineLineNum = TerminalControl.setOnlineOrOffLineNum(itemGroupArray, onlineLineNum, terminalBean);
                                }
                            }
                        }
                    }
                    chooseChildList.add(itemGroupArray);
                    // The count is stored on the group bean so the adapter can show it next to the
                    // group.
                    groupArray.get(groupArrayIndex).setGroupOnlineNum(onlineLineNum);
                }
                childList = chooseChildList;
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no adapter yet (no data shown), the filtered lists stay only in
                            // the fields.
                            if (terminalAdapter != null) {
                                terminalAdapter.setUpdateDataToAdapter(groupArray, childList);
                            }
                        }
                    });
                }
                closeRefreshLayout();
            }
        });
    }

    /**
     * 设置为可以选择状态
     */
    public void setToChooseState(boolean curToChoose) {
        // A true argument leaves choose mode and restyles the search box as the gray search field.
        // A false argument enters choose mode, restyles the box as the white filter selector
        // reading "all", and snapshots the current lists as the unfiltered source.
        if (curToChoose) {
            isToChoose = false;
            common_top_bar_vew01_sure_text.setText("");
            //设置筛选字体图
            UiUtil.setTextViewDrawable(mActivity, 0, common_top_bar_vew01_sure_text, R.mipmap.icon_shaixuan_n);
            UiUtil.setTextViewDrawable(mActivity, 0, common_top_bar_view02_edit, R.mipmap.icon_sousuo_n);
            common_top_bar_view02_edit.setBackground(SkinControl.getInstance().
                    getRealDrawableId(mActivity, 1, R.drawable.bg_edit_search_input_gray));
            common_top_bar_view02_edit.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_light_xxx));
            common_top_bar_view02_edit.setHintTextColor(ContextCompat.getColor(mActivity, R.color.gray_light_xxx));
            common_top_bar_view02_edit.setHint(R.string.common_search_hint);
            // When leaving with a filter other than 0 active, the popup selection and the
            // remembered position are reset and the full list ("all", position 0) is restored.
            if (curChoosePosition != 0) {
                curChoosePosition = 0;
                CommonTopBarControl.getInstance().setSelectList(false);
                getChooseTerminalData(0);
            }
        } else {
            isToChoose = true;
            common_top_bar_vew01_sure_text.setText(R.string.common_cancel);
            UiUtil.setTextViewDrawable(mActivity, 4, common_top_bar_vew01_sure_text, R.mipmap.icon_shaixuan_n);
            UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_view02_edit, R.mipmap.icon_xsj_h);
            //动态修改对应文字颜色
            common_top_bar_view02_edit.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_edit_search_input_white));
            common_top_bar_view02_edit.setTextColor(ContextCompat.getColor(mActivity, R.color.text_dark_conmon));
            common_top_bar_view02_edit.setHintTextColor(ContextCompat.getColor(mActivity, R.color.text_dark_conmon));
            common_top_bar_view02_edit.setHint(R.string.common_all);
            common_top_bar_view02_edit.setCursorVisible(false);
            // Taken on entry; outside choose mode with no filter, groupArray and childList hold
            // the full lists.
            saveChooseGroupList = groupArray;
            saveChooseChildList = childList;

        }
    }

    /**
     * Lets callers outside the fragment read the current mode.
     */
    public boolean getIsToChooseState() {
        return isToChoose;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment while in choose mode leaves that mode, restoring the full list if a
        // filter was active.
        if (hidden) {
            if (isToChoose) setToChooseState(isToChoose);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the views are gone, then closes the choose-terminal executor
        // and any open loading dialog.
        EventBus.getDefault().unregister(this);
        ExecutorServiceUtil.closeChooseTerminalExecutorService();
        closeLoadingDialog();
    }

}
