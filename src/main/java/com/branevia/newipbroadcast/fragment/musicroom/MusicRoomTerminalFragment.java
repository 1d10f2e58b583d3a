/*
 * Shows the terminal groups and terminals assigned to one music-room remote broadcast task, and
 * lets the user delete or add them in edit mode. initData reads the task bean from the fragment
 * arguments. On a worker thread it matches the bean's comma-separated group and terminal IDs
 * against the local greenDAO tables, then hands the resulting row list to a new adapter on the UI
 * thread. Delete and add both save the task's old ID strings, overwrite them and send an update
 * over the WebSocket. onUpdateRemoteBroadcastEvent then either applies the new rows or restores
 * the saved IDs. Other EventBus events switch edit mode and refresh terminal online states.
 */
package com.branevia.newipbroadcast.fragment.musicroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.TerminalSelectActivity;
import com.branevia.newipbroadcast.activity.musicroom.MusicRoomDetailActivity;
import com.branevia.newipbroadcast.adapter.broadcast.TaskDetailTerminalAdapter;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.bean.TaskDetailTerminalBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.GetTerminalInformationEvent;
import com.branevia.newipbroadcast.event.MusicRoomDetailEditEvent;
import com.branevia.newipbroadcast.event.SelectTerminalSureEvent;
import com.branevia.newipbroadcast.event.UpdateRemoteBroadcastEvent;
import com.branevia.newipbroadcast.fragment.Basev4Fragment;
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.ExecutorServiceUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.widget.CommonDialog;
import com.branevia.newipbroadcast.widget.PartitionDialog;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.solid.skinloader.application.SkinBaseApplication;

/**
 * 音乐室——终端详情Fragment
 */
public class MusicRoomTerminalFragment extends Basev4Fragment implements View.OnClickListener, TaskDetailTerminalAdapter.TaskDetailTerminalItemClick, IAdapterClickListener {

    /**
     * Select-all box, visible only in edit mode. Its checked state is kept in step with the rows
     * by onTaskDetailTerminalItemClick, and it is cleared after a successful update and when edit
     * mode ends.
     */
    public CheckBox music_room_terminal_all_select_cb;
    /**
     * Shown in place of the select-all box while not editing.
     */
    public TextView music_room_terminal_left_text;
    /**
     * Shows the total row count, written by showCurSelectTerminalNum.
     */
    private TextView music_room_terminal_right_number_text;
    private RecyclerView music_room_terminal_rlv;
    /**
     * Bar holding the delete and add buttons. It is visible only while mIsEdit is true.
     */
    private LinearLayout music_room_terminal_edit_ll;
    /**
     * Switched to the empty state whenever the row list has no entries, and to content otherwise.
     */
    private MultiStateView mMultiStateView;
    /**
     * Captured in onCreateView. Worker-thread code posts back to the UI through it, and checks it
     * for null before doing so.
     */
    private Activity mActivity;
    //适配器
    private TaskDetailTerminalAdapter taskDetailTerminalAdapter;
    /**
     * Last edit flag received from MusicRoomDetailEditEvent. setTaskDetailTerminalMIsEditInfo
     * copies it onto every row.
     */
    private boolean mIsEdit;
    /**
     * Rows currently shown, group rows first and then terminal rows. It is replaced with a new
     * list rather than edited in place by the initial load, by the add result and by the update
     * result.
     */
    private List<TaskDetailTerminalBean> taskDetailTerminalList;
    /**
     * Read from the arguments under the key "remoteTaskInfoBean". Its group and endpoint IDs are
     * comma-separated strings.
     */
    private RemoteTaskInfoBean remoteTaskInfoBean;
    /**
     * Set when a delete is sent, so that a successful result takes the remaining rows from the
     * adapter instead of the list built by the add path. Both outcomes clear it.
     */
    private boolean isCheckDeleteBtn;
    // The task's IDs from before a delete or add was sent, put back if the server refuses it.
    private String oldEndPointGroupIDs, oldEndPointIDs;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The views are found before initData runs, because the worker started there ends in
        // setDataToAdapter, which uses them.
        View view = inflater.inflate(R.layout.fragment_music_room_terminal, container, false);
        // Set before initData, since the worker thread posts its result through mActivity.
        mActivity = getActivity();
        initView(view);

        initData();

        return view;
    }

    //初始化控件
    private void initView(View view) {
        music_room_terminal_left_text = (TextView) view.findViewById(R.id.music_room_terminal_left_text);
        music_room_terminal_all_select_cb = (CheckBox) view.findViewById(R.id.music_room_terminal_all_select_cb);
        music_room_terminal_right_number_text = (TextView) view.findViewById(R.id.music_room_terminal_right_number_text);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multi_state_view);
        music_room_terminal_rlv = (RecyclerView) view.findViewById(R.id.music_room_terminal_rlv);
        music_room_terminal_edit_ll = (LinearLayout) view.findViewById(R.id.music_room_terminal_edit_ll);

        view.findViewById(R.id.music_room_terminal_edit_delete_text).setOnClickListener(this);
        view.findViewById(R.id.music_room_terminal_edit_add).setOnClickListener(this);
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // elsewhere in this class never toggle every row.
        music_room_terminal_all_select_cb.setOnClickListener(this);
    }


    private void initData() {
        // Registered here and unregistered in onDestroyView, so handlers run only while the view
        // exists.
        EventBus.getDefault().register(this);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        music_room_terminal_rlv.setLayoutManager(linearLayoutManager);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The task bean must be read before the worker below starts, because the worker reads
            // both ID strings from it.
            remoteTaskInfoBean = (RemoteTaskInfoBean) arguments.getSerializable("remoteTaskInfoBean");
        }
        //在线程池中设置列表
        ExecutorServiceUtil.getSelectTerminalExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The list is built off the main thread because it loads every group and terminal
                // row from the database.
                setTaskDetailTerminalList(remoteTaskInfoBean.getEndPointGroupIDs(), remoteTaskInfoBean.getEndPointIDs());
            }
        });

    }

    /**
     * 设置列表
     *
     * @param endPointGroupIDs 音乐室任务下的终端组Tag
     * @param endPointIDs      音乐室任务下的终端Tag
     */
    public void setTaskDetailTerminalList(String endPointGroupIDs, String endPointIDs) {

        // A fresh list is made on each call. Until the UI post below runs, the adapter still holds
        // whatever list it had before.
        taskDetailTerminalList = new ArrayList<>();
        // With no task bean, the list stays empty and the empty state is shown.
        if (remoteTaskInfoBean != null) {
            if (!StringUtil.isEmpty(endPointGroupIDs)) {
                // String.split drops trailing empty strings, so "3,7," gives ["3","7"]. Empty
                // entries in the middle are skipped by the isEmpty check below.
                String[] splitGroupIDs = endPointGroupIDs.split(",");
                //从数据库中获取终端组Tag
                List<GroupArrayBean> groupArrayBeans = GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
                if (groupArrayBeans != null && groupArrayBeans.size() > 0) {

                    // The outer loop runs over database rows, so rows appear in database order,
                    // not ID order. For example, IDs "5,2" with stored groups 2, 5 and 9 give rows
                    // for 2 then 5. An ID with no stored group is dropped, and the break adds each
                    // stored group at most once even if its ID repeats.
                    for (GroupArrayBean groupArrayBean : groupArrayBeans) {
                        for (String splitGroupID : splitGroupIDs) {
                            //将服务端传回来的终端组Tag，与从数据库查询出来的终端组Tag进行匹配
                            //找出完全匹配的，再转化为适配器需要的格式并存储，以便显示
                            if (!StringUtil.isEmpty(splitGroupID) && String.valueOf(groupArrayBean.getGroupID()).equals(splitGroupID)) {
                                addGroupDataToList(groupArrayBean);
                                break;
                            }
                        }
                    }
                }

            }

            // Terminal rows use the same matching as groups and are appended after all group rows.
            if (!StringUtil.isEmpty(endPointIDs)) {
                String[] splitEndPointIDs = endPointIDs.split(",");
                //得到终端Tag
                List<TerminalBean> terminalBeanList = TerminalGreenDaoUtil.getInstance().queryAllTerminal();
                if (terminalBeanList != null && terminalBeanList.size() > 0) {
                    for (TerminalBean terminalBean : terminalBeanList) {
                        for (String splitEndPointID : splitEndPointIDs) {
                            if (!StringUtil.isEmpty(splitEndPointID) && String.valueOf(terminalBean.getEndpointID()).equals(splitEndPointID)) {
                                addTerminalDataToList(terminalBean);
                                break;
                            }
                        }
                    }
                }
            }

        }

        //在Fragment中不能调用getRunOnUiThread
        if (mActivity != null) {
            // The adapter may only be touched on the UI thread. If mActivity is null, the list is
            // built but never shown.
            mActivity.runOnUiThread(new Runnable() {
                //mActivity.runOnUiThread强行执行到UI线程
                @Override
                public void run() {
                    //设置数据
                    setDataToAdapter();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //全选和全不选
            case R.id.music_room_terminal_all_select_cb:
                // The box's state after the click is passed on. Before the first load has created
                // the adapter, the click has no effect on rows.
                if (taskDetailTerminalAdapter != null)
                    taskDetailTerminalAdapter.setCheckAllOrReverse(music_room_terminal_all_select_cb.isChecked());
                break;
            case R.id.music_room_terminal_edit_delete_text:
                // With no network, the click returns before any dialog is shown.
                if (NetWorkUtil.isNoNetwork(SkinBaseApplication.context)) {
                    return;
                }
                if (taskDetailTerminalAdapter != null) {
                    // Counts the selected rows in the adapter's own list, which is the list on
                    // screen.
                    int selectNum = 0;
                    if (taskDetailTerminalAdapter.getDataList().size() > 0) {
                        for (TaskDetailTerminalBean taskDetailTerminalBean : taskDetailTerminalAdapter.getDataList()) {
                            if (taskDetailTerminalBean.getIsSelect()) {
                                selectNum ++;
                            }
                        }
                    }
                    // A delete must leave the task at least one row, so it is refused when there
                    // is only one row or every row is selected. For example, 3 rows with 3
                    // selected shows the keep-last message. An empty list also lands here, since
                    // its size 0 equals a select count of 0.
                    if ((taskDetailTerminalAdapter.getDataList().size() == 1) || (selectNum == taskDetailTerminalAdapter.getDataList().size())) {
                        ToastUtil.show(mActivity, R.string.delete_keep_last_endpoint);
                        return;
                    }
                    // Nothing is selected, so the user is prompted to pick rows first.
                    if (selectNum == 0) {
                        ToastUtil.show(mActivity, R.string.delete_remote_play_endpoint);
                        return;
                    }
                }
                /**
                 * 删除终端 获取选择的终端结果，并更新列表。
                 */
                CommonDialog commonDialog = new CommonDialog(mActivity, false, new CommonDialog.OnOkClickListener() {
                    @Override
                    public void onClick() {
                        // If the adapter does not exist yet, confirming the dialog does nothing.
                        if (taskDetailTerminalAdapter != null) {
                            // The rows left after the delete are collected here and shown once the
                            // server accepts it. The new ID strings below are built from them.
                            taskDetailTerminalAdapter.delTaskDetailTerminalListToAdapter();

                            // Tells the success path to take the remaining rows from the adapter.
                            isCheckDeleteBtn = true;
                            //把适配器中剩余的数据生成Tag
                            StringBuffer residueGroupBuilder = taskDetailTerminalAdapter.getResidueGroupBuilder();
                            StringBuffer residueEndPointBuilder = taskDetailTerminalAdapter.getResidueEndPointBuilder();

                            // Both ID strings are overwritten on the shared task bean before it is
                            // sent. onUpdateRemoteBroadcastEvent puts the old ones back if the
                            // request fails.
                            oldEndPointGroupIDs = remoteTaskInfoBean.getEndPointGroupIDs();
                            oldEndPointIDs = remoteTaskInfoBean.getEndPointIDs();
                            remoteTaskInfoBean.setEndPointGroupIDs(residueGroupBuilder.toString());
                            remoteTaskInfoBean.setEndPointIDs(residueEndPointBuilder.toString());

                            // The loading dialog stays up until an UpdateRemoteBroadcastEvent or a
                            // ConnectionStatusEvent closes it.
                            showLoadingDialog(mActivity, mActivity.getString(R.string.common_wait_load));
                            WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean);
                        }
                    }
                });
                commonDialog.show();
                commonDialog.setTitles(R.string.common_reminder);
                commonDialog.setContentText(R.string.common_del_music_terminal);
                break;
            case R.id.music_room_terminal_edit_add:
                /**
                 * 添加终端
                 */
                //先更新本地数据库的终端选择状态
                updateCurTaskDetailTerminalListToDB(taskDetailTerminalList);
                // This add flag is reset to false only by a successful update while the host's
                // tabPosition is 1.
                CommonControl.getInstance(mActivity).setIsMusicTaskAddTerminal(true);
                Intent intent = new Intent(mActivity, TerminalSelectActivity.class);
                mActivity.startActivity(intent);
                break;
        }
    }

    /**
     * 设置数据
     */
    private void setDataToAdapter() {
        // Runs on the UI thread after each list build, and creates a new adapter every time.
        mMultiStateView.setViewState(taskDetailTerminalList.size() == 0 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
        // Edit flags are applied before the adapter receives the rows, so rows loaded while edit
        // mode is already on show their checkboxes.
        setTaskDetailTerminalMIsEditInfo();
        taskDetailTerminalAdapter = new TaskDetailTerminalAdapter(mActivity);
        taskDetailTerminalAdapter.setData(taskDetailTerminalList);
        music_room_terminal_rlv.setAdapter(taskDetailTerminalAdapter);
        taskDetailTerminalAdapter.setITaskDetailTerminalItemClick(this);
        taskDetailTerminalAdapter.setIAdapterClickListener(this);
        showCurSelectTerminalNum();
    }

    //组转化
    private void addGroupDataToList(GroupArrayBean groupArrayBean) {
        // Group rows carry only the group ID, name and type label, with groupType true.
        // updateCurTaskDetailTerminalListToDB and the status refresh tell the two row kinds apart
        // by which ID is set.
        TaskDetailTerminalBean taskDetailTerminalBean = new TaskDetailTerminalBean();
        taskDetailTerminalBean.setEndPointGroupID(groupArrayBean.getGroupID());
        taskDetailTerminalBean.setName(groupArrayBean.getGroupName());
        taskDetailTerminalBean.setGroupTypeName(getString(R.string.terminal_group));
        taskDetailTerminalBean.setGroupType(true);

        taskDetailTerminalList.add(taskDetailTerminalBean);
    }

    //终端数据的转化
    private void addTerminalDataToList(TerminalBean terminalBean) {
        // Terminal rows also keep the TerminalBean itself, which adapterClick reads later.
        TaskDetailTerminalBean taskDetailTerminalBean = new TaskDetailTerminalBean();
        taskDetailTerminalBean.setEndPointID(terminalBean.getEndpointID());
        taskDetailTerminalBean.setName(terminalBean.getEndpointName());
        taskDetailTerminalBean.setTerminalState(terminalBean.getStatus());
        taskDetailTerminalBean.setTerminalType(terminalBean.getEndpointType());
        taskDetailTerminalBean.setTerminalIP(terminalBean.getEndpointIP());
        taskDetailTerminalBean.setTerminalBean(terminalBean);
        taskDetailTerminalBean.setGroupType(false);

        taskDetailTerminalList.add(taskDetailTerminalBean);
    }


    /**
     * 添加终端后，把终端信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectTerminalSureEvent selectTerminalSureEvent) {
        //刷新界面数据
        //刷新本地的终端列表
        taskDetailTerminalList = new ArrayList<>();

        // Each ID is followed by a comma. For example, groups 4 and 9 give "4,9,", and
        // setTaskDetailTerminalList's split accepts that trailing comma.
        StringBuilder addGroupBuilder = new StringBuilder();
        StringBuilder addTerminalBuilder = new StringBuilder();

        // The new rows and ID strings come only from what these two queries return, replacing the
        // old ones rather than adding to them.
        List<GroupArrayBean> groupArrayBeanList = GroupArrayGreenDaoUtil.getInstance().queryAllGroupSelectByQueryBuilder();

        if (groupArrayBeanList != null && groupArrayBeanList.size() > 0) {
            for (GroupArrayBean groupArrayBean : groupArrayBeanList) {
                addGroupBuilder.append(groupArrayBean.getGroupID());
                addGroupBuilder.append(",");
                //转化为adapter能使用的数据来显示
                addGroupDataToList(groupArrayBean);
            }
        }

        List<TerminalBean> terminalBeanList = TerminalGreenDaoUtil.getInstance().queryChildSelectByQueryBuilder(false);

        if (terminalBeanList != null && terminalBeanList.size() > 0) {
            for (TerminalBean terminalBean : terminalBeanList) {
                addTerminalBuilder.append(terminalBean.getEndpointID());
                addTerminalBuilder.append(",");
                addTerminalDataToList(terminalBean);
            }
        }

        // This is the same save-and-overwrite as the delete path. isCheckDeleteBtn stays false, so
        // a success keeps the list built here.
        oldEndPointGroupIDs = remoteTaskInfoBean.getEndPointGroupIDs();
        oldEndPointIDs = remoteTaskInfoBean.getEndPointIDs();
        remoteTaskInfoBean.setEndPointGroupIDs(addGroupBuilder.toString());
        remoteTaskInfoBean.setEndPointIDs(addTerminalBuilder.toString());
        //在UI线程中发送更新任务请求
        if (mActivity != null) {
            // The handler already runs on the main thread, where runOnUiThread runs the action
            // immediately. In effect, this only adds the mActivity null check.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(mActivity, mActivity.getString(R.string.common_wait_load));
                    WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean);
                }
            });
        }
    }

    //编辑网络任务返回消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRemoteBroadcastEvent(UpdateRemoteBroadcastEvent updateRemoteBroadcastEvent) {
        // The loading dialog is closed whatever the result.
        closeLoadingDialog();
        // Only a result of 200 counts as success. Any other value shows the failure message and
        // puts back the list shown and the task's IDs from before the refused delete or add.
        if (updateRemoteBroadcastEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // Clearing the saved IDs means a later failure finds nothing to restore, so stale
            // values are not put back.
            oldEndPointIDs = null;
            //删除更新数据
            if (taskDetailTerminalAdapter != null) {
                // After a delete, the rows come from the adapter's remaining list. After an add,
                // taskDetailTerminalList already holds the rebuilt rows.
                if (isCheckDeleteBtn) {
                    //获取剩余终端列表的数据
                    taskDetailTerminalList = taskDetailTerminalAdapter.getResidueTaskDetailTerminal();
                    isCheckDeleteBtn = false;
                }
                mMultiStateView.setViewState(taskDetailTerminalList.size() == 0 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
                // Reapplying the edit flags also clears row selection when not editing. The
                // existing adapter then receives the new list.
                setTaskDetailTerminalMIsEditInfo();
                taskDetailTerminalAdapter.setData(taskDetailTerminalList);
            }
            showCurSelectTerminalNum();
            // The selected rows are gone, so select-all is reset. setChecked does not trigger
            // onClick.
            music_room_terminal_all_select_cb.setChecked(false);

            //tabPosition为1时提示编辑成功，并重置添加终端的标记
            MusicRoomDetailActivity musicRoomDetailActivity = (MusicRoomDetailActivity) getActivity();
            if (musicRoomDetailActivity.tabPosition == 1) {
                ToastUtil.show(mActivity, R.string.success_to_edit);
                CommonControl.getInstance(mActivity).setIsMusicTaskAddTerminal(false);
            }

        } else {
            // On failure, the list is taken back from the adapter, which still shows the old rows.
            // A failed add therefore drops the list built in the SelectTerminalSureEvent handler.
            isCheckDeleteBtn = false;
            if (taskDetailTerminalAdapter != null) {
                taskDetailTerminalList = taskDetailTerminalAdapter.getDataList();
            }
            // Non-null only while a save from delete or add is still unused.
            if (oldEndPointIDs != null) {
                remoteTaskInfoBean.setEndPointGroupIDs(oldEndPointGroupIDs);
                remoteTaskInfoBean.setEndPointIDs(oldEndPointIDs);
                oldEndPointIDs = null;
            }
            ToastUtil.show(mActivity, R.string.fail_to_edit);
        }

    }

    private void showCurSelectTerminalNum() {
        // Counts every row, not only the selected ones. For example, 3 rows give the total label,
        // then "(3)", then the unit label.
        String numStr = getString(R.string.total) + "(" + taskDetailTerminalList.size() + ")" + getString(R.string.individual);
        music_room_terminal_right_number_text.setText(numStr);
    }

    /**
     * 处理点击编辑的时候的状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicRoomDetailEditEvent musicRoomDetailEditEvent) {
        // Received on the main thread, so the view changes below need no posting.
        mIsEdit = musicRoomDetailEditEvent.getMIsEdit();
        music_room_terminal_edit_ll.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        // Before the initial load has made the adapter, setDataToAdapter applies mIsEdit itself.
        if (taskDetailTerminalAdapter != null) {
            setTaskDetailTerminalMIsEditInfo();
            taskDetailTerminalAdapter.notifyDataSetChanged();
        }

        // setChecked here only resets the box. Row selection was already cleared above when the
        // adapter exists.
        if (!mIsEdit) {
            music_room_terminal_all_select_cb.setChecked(false);
            music_room_terminal_left_text.setVisibility(View.VISIBLE);
            music_room_terminal_all_select_cb.setVisibility(View.GONE);
        } else {
            music_room_terminal_all_select_cb.setVisibility(View.VISIBLE);
            music_room_terminal_left_text.setVisibility(View.GONE);
        }
    }

    //设置对象的 mIsEdit 的值。
    private void setTaskDetailTerminalMIsEditInfo() {
        if (taskDetailTerminalList.size() > 0) {
            for (TaskDetailTerminalBean taskDetailTerminalBean : taskDetailTerminalList) {
                // Leaving edit mode also unselects each row, so re-entering edit mode starts with
                // nothing selected and a delete cannot act on old picks.
                taskDetailTerminalBean.setEdit(mIsEdit);
                //退出编辑状态时取消选中
                if (!mIsEdit) {
                    taskDetailTerminalBean.setSelect(false);
                }
            }
        }
    }

    /**
     * 处理终端状态
     *
     * @param getTerminalInformationEvent 是走API获取终端的在线状态
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(GetTerminalInformationEvent getTerminalInformationEvent) {
        // ThreadMode.ASYNC runs this on a background thread despite the method name. The JSON
        // parsing stays off the main thread, and each redraw is posted to the UI thread.
        if (getTerminalInformationEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // The terminal array is taken from the "EndPointsArray" key and then parsed into
            // TerminalBean objects.
            String formKeyObtainJsonStr = WebSocketGsonUtil.getFormKeyObtainJsonStr(getTerminalInformationEvent.getMTerminalStr(), "EndPointsArray");
            List<TerminalBean> updateTerminalArray = WebSocketGsonUtil.getTerminalJson(formKeyObtainJsonStr);
            if (updateTerminalArray != null && updateTerminalArray.size() > 0) {
                if (taskDetailTerminalList.size() > 0) {
                    for (TerminalBean updateTerminalBean : updateTerminalArray) {
                        for (int j = 0; j < taskDetailTerminalList.size(); j++) {
                            final TaskDetailTerminalBean taskDetailTerminalBean = taskDetailTerminalList.get(j);
                            // There is no break, so every row whose endpoint ID matches is
                            // updated. Each match posts its own notifyItemChanged with the index
                            // captured in finalJ.
                            if (updateTerminalBean.getEndpointID() == taskDetailTerminalBean.getEndPointID()) {
                                taskDetailTerminalBean.setTerminalState(updateTerminalBean.getStatus());
                                if (mActivity != null) {
                                    final int finalJ = j;
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (taskDetailTerminalAdapter != null) {
                                                taskDetailTerminalAdapter.notifyItemChanged(finalJ);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        // Any connection status event closes the loading dialog, so a pending update's spinner
        // does not outlive a connection change.
        closeLoadingDialog();
    }

    /**
     * 更新当前的终端列表数据到数据库
     */
    public void updateCurTaskDetailTerminalListToDB(List<TaskDetailTerminalBean> curTaskDetailTerminalList) {
        // An empty list writes nothing, and leaves earlier selection flags in the database
        // untouched.
        if (curTaskDetailTerminalList.size() != 0) {
            //先将本地的其他状态数据还原
            GroupArrayGreenDaoUtil.getInstance().cancelMusicRoomOrBroadcastRoomSelectTerminal();
            TerminalGreenDaoUtil.getInstance().cancelMusicRoomOrBroadcastRoomSelectTerminal(false);
            for (TaskDetailTerminalBean taskDetailTerminalBean : curTaskDetailTerminalList) {
                // A group row has a group ID above zero and a terminal row has an endpoint ID
                // above zero. Each kind updates only its own table.
                if (taskDetailTerminalBean.getEndPointGroupID() > 0) {
                    GroupArrayGreenDaoUtil.getInstance().updateTerminalGroupSelectFormGroupID(taskDetailTerminalBean.getEndPointGroupID());
                }
                if (taskDetailTerminalBean.getEndPointID() > 0) {
                    TerminalGreenDaoUtil.getInstance().updateTerminalSelectFormTerminalID(taskDetailTerminalBean.getEndPointID());
                }
            }
        }

    }

    @Override
    public void onTaskDetailTerminalItemClick(boolean isEdit, int position, CheckBox checkBox) {
        // Clicks outside edit mode are ignored here.
        if (isEdit) {
            // position indexes taskDetailTerminalList. The row takes the checkbox's state after
            // the click.
            TaskDetailTerminalBean taskDetailTerminalBean = taskDetailTerminalList.get(position);
            taskDetailTerminalBean.setSelect(checkBox.isChecked());
            int selectNum = 0;
            if (taskDetailTerminalList.size() > 0) {
                for (TaskDetailTerminalBean detailTerminalBean : taskDetailTerminalList) {
                    if (detailTerminalBean.getIsSelect())
                        selectNum++;
                }
                // Select-all follows the rows. For example, with 4 rows and 4 selected it is
                // checked, and after unselecting one the count of 3 is not 4, so it is unchecked.
                if (selectNum == taskDetailTerminalList.size()) {
                    music_room_terminal_all_select_cb.setChecked(true);
                } else {
                    if (music_room_terminal_all_select_cb.isChecked()) {
                        music_room_terminal_all_select_cb.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void adapterClick(View view, int position) {
        // Only terminal rows carry a TerminalBean, set in addTerminalDataToList. The dialog
        // receives the database copy whose ID matches, not the row's own copy.
        List<TerminalBean> terminalBeanList = TerminalGreenDaoUtil.getInstance().queryAllTerminal();
        for (int i = 0; i < terminalBeanList.size(); i++) {
            if (terminalBeanList.get(i).getEndpointID() == taskDetailTerminalList.get(position).getTerminalBean().getEndpointID()) {
                //用于终端控制界面记录远程通道号等信息
                PartitionDialog.setRemoteID(remoteTaskInfoBean);
                PartitionDialog.partitionDialogHelper(mActivity,terminalBeanList.get(i), 2);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData. After this, no event handler runs for this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
