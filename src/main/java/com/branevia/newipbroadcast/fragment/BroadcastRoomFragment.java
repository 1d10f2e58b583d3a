/*
 * Drives the broadcast room screen by reacting to server results that arrive as EventBus events.
 * It forwards state to the BroadcastRoomBroadcastControl singleton, which holds the task ID,
 * terminal list, local IP and the broadcast-started flag. A start reply sets up PCM sending and
 * raises the flag. Stop replies, server stop notices and connection status 1 close the room. While
 * broadcasting, a terminal reselection is diffed against the running list into add and delete
 * requests, and their result events then commit the new selection or restore the old one. The bus
 * registration lasts from view creation to onDestroyView.
 */
package com.branevia.newipbroadcast.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.audio.PCMRecorderHelper;
import com.branevia.newipbroadcast.bean.TerminalTaskBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.BroadcastRoomBroadcastControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil;
import com.branevia.newipbroadcast.event.AddEndPointToTaskEvent;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.DelEndPointToTaskEvent;
import com.branevia.newipbroadcast.event.FormatGroupDataEvent;
import com.branevia.newipbroadcast.event.GetTaskInfoEvent;
import com.branevia.newipbroadcast.event.GetTaskStopInfoEvent;
import com.branevia.newipbroadcast.event.NetWorkStateEvent;
import com.branevia.newipbroadcast.event.RequestBroadcastEvent;
import com.branevia.newipbroadcast.event.RequestStopTaskEvent;
import com.branevia.newipbroadcast.event.SelectTerminalSureEvent;
import com.branevia.newipbroadcast.event.SetTaskVolumeEvent;
import com.branevia.newipbroadcast.event.TerminalDetailJumpBroadcastRoomEvent;
import com.branevia.newipbroadcast.event.UpdateSkinSuccessEvent;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.branevia.newipbroadcast.widget.PartitionDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastRoomFragment extends Basev4Fragment {

    private ConstraintLayout broadcast_room_all_view;
    private Button include_broadcast_state_btn;
    /**
     * Snapshot of the running task's terminals taken before a reselection is diffed; it is put
     * back into the control when an add or delete request fails.
     */
    private List<TerminalBean> curTaskTerminalList;
    private Activity mActivity;
    /**
     * Latest selection read from the database; it is committed to the control when an add or
     * delete request succeeds, or set directly when no broadcast is running.
     */
    private List<TerminalBean> terminalBeanList;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broadcast_room, container, false);
        mActivity = getActivity();
        initView(view);
        return view;
    }


    private void initView(View view) {

        // Paired with the unregister in onDestroyView; from here until then every subscriber below
        // can receive events.
        EventBus.getDefault().register(this);

        broadcast_room_all_view = (ConstraintLayout) view.findViewById(R.id.broadcast_room_all_view);
        include_broadcast_state_btn = (Button) view.findViewById(R.id.include_broadcast_state_btn);

        //初始化广播室界面的广播初始状态
        BroadcastRoomBroadcastControl.getInstance().initBroadcastView(mActivity, view);

    }

    /**************************************************************对终端开始广播的操作进行处理********************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestBroadcastEvent broadcastEvent) {
        // The loading dialog closes whatever the result, but the reply is acted on only while the
        // control holds a non-empty task ID.
        closeLoadingDialog();
        if (!StringUtil.isEmpty(BroadcastRoomBroadcastControl.getInstance()
                .getTerminalTaskID())) {
            //终端下达开始广播任务结果
            if (broadcastEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
                //请求开始广播任务成功
                String taskStatus = WebSocketGsonUtil.getFormKeyObtainJsonStr(broadcastEvent.getMPara(), "TaskStatus");
                // Only TaskStatus "1" starts the audio path; a success code with any other status
                // changes nothing and shows no message.
                if (taskStatus.equals("1")) {
                    // The local IP is read first because PCM sending is initialised with it, and
                    // the control's success data is set up before the started flag is raised.
                    String localIp = BroadcastRoomBroadcastControl.getInstance()
                            .getLocalIp();
                    //做PCM音频发送初始化
                    PCMRecorderHelper.getInstance().initPCMToSend(mActivity, localIp, true);

                    BroadcastRoomBroadcastControl.getInstance().initBroadcastSuccessData();

                    // Raising this flag makes later reselections diff against the running task,
                    // and lets server stop notices and connection status 1 close the room.
                    BroadcastRoomBroadcastControl.getInstance().setStartBroadcastSuccess(true);
                    ToastUtil.show(mActivity, getString(R.string.terminal_request_start_broadcast_success));
                }

            } else {
                //请求开始广播任务失败
                ToastUtil.show(mActivity, R.string.terminal_launch_broadcast_fail);
            }
        }

    }

    /**
     * 终端停止任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestStopTaskEvent stopTaskEvent) throws JSONException {
        closeLoadingDialog();
        if (!StringUtil.isEmpty(BroadcastRoomBroadcastControl.getInstance()
                .getTerminalTaskID())) {
            //请求关闭广播任务结果
            if (stopTaskEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
                // Cleared on every successful stop reply, before the reply's TaskID is checked.
                PartitionDialog.isHasSelectPartition = false;
                JSONObject jsonObject = new JSONObject(stopTaskEvent.getMPara());
                // Only a reply naming the running task shows the stop message and closes the room;
                // a malformed para throws JSONException out of the subscriber.
                if (jsonObject != null && jsonObject.get("TaskID")
                        .equals(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID())) {
                    //停止任务成功
                    ToastUtil.show(mActivity, R.string.terminal_task_stop);
                    //执行关闭广播室操作
                    closeBroadcastRoomOperation();

                }


            } else {
                //请求停止任务失败
                ToastUtil.show(mActivity, getString(R.string.terminal_request_stop_task_fail));
            }
        }

    }

    /**
     * 主动下发任务回报
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTaskInfoEvent getTaskInfoEvent) {
        // Scans the server's pushed task list for the running task ID and copies that entry's
        // volume into the control. If several entries match, the last one wins. A null parse
        // result or a null or empty array leaves the volume unchanged.
        if (getTaskInfoEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String mGetTaskInfoStrStr = getTaskInfoEvent.getMGetTaskInfoStrStr();
            TerminalTaskBean terminalTaskInfo = WebSocketGsonUtil.getTerminalTaskJson(mGetTaskInfoStrStr);
            if (terminalTaskInfo != null) {
                List<TerminalTaskBean.TaskInfoArrayBean> terminalTaskList = terminalTaskInfo.getTaskInfoArray();
                //获取当前播放任务的音量大小
                if (terminalTaskList != null && terminalTaskList.size() != 0) {
                    for (TerminalTaskBean.TaskInfoArrayBean terminalTaskBean : terminalTaskList) {
                        if (terminalTaskBean.getTaskID().equals(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID())) {
                            BroadcastRoomBroadcastControl.getInstance().setBroadcastVolume(terminalTaskBean.getTaskVolume());
                        }
                    }
                }
            }
        }

    }

    /**
     * 主动停止任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTaskStopInfoEvent taskStopInfoEvent) throws JSONException {

        //强制停止任务
        if (taskStopInfoEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE
                && BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
            // Acts only after a broadcast has started and only when the notice's TaskID equals the
            // control's non-empty task ID.
            String taskStopInfoPara = WebSocketGsonUtil.getFormKeyObtainJsonStr(taskStopInfoEvent.getMTaskStopInfoStr(), "TaskID");
            String terminalTaskIDStr = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
            if (!StringUtil.isEmpty(terminalTaskIDStr) && terminalTaskIDStr.equals(taskStopInfoPara)) {

                String stopMode = WebSocketGsonUtil.getFormKeyObtainJsonStr(taskStopInfoEvent.getMTaskStopInfoStr(), "StopMode");
                //强制停止任务
                if (stopMode.equals("3")) {
                    ToastUtil.show(mActivity, R.string.terminal_task_is_employ);
                } else {
                    ToastUtil.show(mActivity, R.string.terminal_task_stop);
                }
                //执行关闭广播室操作
                closeBroadcastRoomOperation();
            }
        }

    }

    /************************************************************** 对终端新增或删除终端的操作进行处理********************************************************************/

    /**
     * 对选择的终端的结果进行处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectTerminalSureEvent sureEvent) {

        //获取操作后重新选择的终端集合
        terminalBeanList = TerminalGreenDaoUtil.getInstance()
                .queryChildSelectByQueryBuilder(true);
        // While broadcasting, the running list is fetched into curTaskTerminalList and diffed
        // against the new selection. The add and delete results handled below then commit the
        // selection or restore this snapshot.
        if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {

            //如果此时正在广播
            curTaskTerminalList = BroadcastRoomBroadcastControl.getInstance()
                    .getTerminalList();
            //将获取的两个列表进行对比，进行不同终端的增加或删除，如果都没有改变，啥也不处理
            getDifferentUpdateTerminalData(curTaskTerminalList, terminalBeanList);

        } else {
            //如果此时没有没有正在广播，将重新选择的终端进行Button的操作
            broadcast_room_all_view.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the root view, so the control's list and the button are updated on
                    // its message queue after this handler returns.
                    BroadcastRoomBroadcastControl.getInstance().setTerminalList(terminalBeanList);
                    //根据当前选择的终端是否为空更新按钮状态
                    if (terminalBeanList == null || terminalBeanList.size() == 0) {
                        include_broadcast_state_btn.setBackgroundResource(R.drawable.button_frame_shape_gray);
                        include_broadcast_state_btn.setTextColor(ContextCompat.getColor
                                (mActivity, R.color.gray_light_x));
                    } else {
                        UiUtil.setButtonDrawable(getActivity(), include_broadcast_state_btn);
                        include_broadcast_state_btn.setTextColor(ContextCompat.getColor
                                (mActivity, R.color.white));
                    }
                }
            });
        }

    }

    /**
     * 对开始广播中的弹出框终端分区组网的结果进行处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FormatGroupDataEvent formatGroupDataEvent) throws Exception {

        //如果OK按钮的时候时候把当前广播的数据集合进行更改
        if (BroadcastRoomBroadcastControl.getInstance().getTerminalList().size() > 0) {

            // The list is refreshed only when the control already holds terminals, and a null
            // query result leaves the old list in place.
            List<TerminalBean> terminalList = TerminalGreenDaoUtil.getInstance()
                    .queryChildSelectByQueryBuilder(true);
            if (terminalList != null) {
                BroadcastRoomBroadcastControl.getInstance().setTerminalList(terminalList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddEndPointToTaskEvent addEndPointToTaskEvent) {

        closeLoadingDialog();
        // On success the last reselection becomes the control's list; on failure the snapshot
        // taken before the diff is put back, so the control keeps matching the server's task.
        if (addEndPointToTaskEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            ToastUtil.show(mActivity, R.string.terminal_update_success);
            BroadcastRoomBroadcastControl.getInstance().setTerminalList(terminalBeanList);
        } else {
            ToastUtil.show(mActivity, R.string.terminal_update_fail);
            BroadcastRoomBroadcastControl.getInstance()
                    .setTerminalList(curTaskTerminalList);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelEndPointToTaskEvent delEndPointToTaskEvent) {
        closeLoadingDialog();
        // Same commit-or-restore rule as the add result. When both an add and a delete were sent,
        // each reply sets the list again, so the reply that arrives later decides.
        if (delEndPointToTaskEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            ToastUtil.show(mActivity, R.string.terminal_update_success);
            BroadcastRoomBroadcastControl.getInstance().setTerminalList(terminalBeanList);
        } else {
            ToastUtil.show(mActivity, R.string.terminal_update_fail);
            BroadcastRoomBroadcastControl.getInstance()
                    .setTerminalList(curTaskTerminalList);
        }

    }

    /**
     * 调整音量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetTaskVolumeEvent setTaskVolumeEvent) {
        // Only reports the outcome; the volume stored in the control is not changed here.
        closeLoadingDialog();
        if (setTaskVolumeEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            ToastUtil.show(mActivity, R.string.success_to_edit);
        } else {
            ToastUtil.show(mActivity, R.string.fail_to_edit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalDetailJumpBroadcastRoomEvent roomEvent) {

        List<TerminalBean> terminalList = BroadcastRoomBroadcastControl.getInstance().getTerminalList();
        // A copy, as the running list is read here: TerminalDetailActivity adds its terminal to
        // that list itself once this event is handled.
        curTaskTerminalList = new ArrayList<>(terminalList);
        // Marks the detail screen's endpoint as selected in the database first, so the selection
        // re-read below includes it.
        TerminalGreenDaoUtil.getInstance().updateTerminalSelectFormTerminalIDs(roomEvent.getMTerminalDetailEndPointId());

        // Both lists are kept in the fields, as for SelectTerminalSureEvent: the Add and Del
        // result handlers commit this selection on 200, or restore the running list on failure.
        terminalBeanList = TerminalGreenDaoUtil.getInstance()
                .queryChildSelectByQueryBuilder(true);
        // The live list is diffed before the detail screen adds its terminal to it, so the newly
        // marked endpoint shows up as an addition and a request is sent for it.
        getDifferentUpdateTerminalData(terminalList, terminalBeanList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSkinSuccessEvent event) {
        // The control re-applies the current skin to its select button.
        BroadcastRoomBroadcastControl.getInstance().updateSelectBtn();
    }

    //切网后更新本机IP
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetWorkStateEvent event) {
        //如果网络连接改变成功
        if (event.isConnectSuccess()) {
            //获取IP
            String localIp = NetWorkUtil.getLocalIpAddress(mActivity);
            //作为Key
            String localHasKey = localIp + ":5120";
            BroadcastRoomBroadcastControl.getInstance().setLocalIp(localIp);
            BroadcastRoomBroadcastControl.getInstance().setLocalHasKey(localHasKey);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        closeLoadingDialog();
        // Every status closes the loading dialog, but only status 1 closes the room, and only if a
        // broadcast had started.
        if (connectionStatusEvent.getMStatus() == 1) {
            //如果此时正在广播
            if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
                //执行关闭广播室操作命令
                closeBroadcastRoomOperation();
            }
        }
    }


    /**
     * terminalList1 is the running list and terminalList2 the new selection. Endpoints found only
     * in the new list form the add request, and those only in the running list form the delete
     * request. Each request is sent only when its string is non-empty. Example: running {1,2} and
     * new {2,3} send add "3," and delete "1,"; identical lists send nothing.
     */
    public void getDifferentUpdateTerminalData(List<TerminalBean> terminalList1, List<TerminalBean> terminalList2) {

        //遍历重新选择的集合
        StringBuilder addTerminalToBroadcastTaskStr = getDelOrAddTerminalToBroadcastTask(terminalList2, terminalList1);


        //有需要新增的终端则下发新增请求
        if (addTerminalToBroadcastTaskStr.length() > 0) {

            BroadcastRoomBroadcastControl.getInstance()
                    .broadcastAddTerminalTask(addTerminalToBroadcastTaskStr.toString());

        }

        StringBuilder delTerminalToBroadcastTaskStr = getDelOrAddTerminalToBroadcastTask(terminalList1, terminalList2);

        if (delTerminalToBroadcastTaskStr.length() > 0) {
            BroadcastRoomBroadcastControl.getInstance().broadcastDelTerminalTask(delTerminalToBroadcastTaskStr.toString());
        }

    }

    /**
     * Builds a comma-terminated string of the endpoint IDs in the first list that have no equal
     * ID, compared with ==, in the second list. Order follows the first list, and a repeated ID is
     * appended each time. An empty first list gives an empty builder.
     */
    private StringBuilder getDelOrAddTerminalToBroadcastTask(List<TerminalBean> terminalList1, List<TerminalBean> terminalList2) {
        StringBuilder delOrAddTerminalListStr = new StringBuilder();
        for (TerminalBean terminalBean1 : terminalList1) {
            //判断当前终端是否存在于更新终端终端集合
            boolean isHasInUpdateTerminalList = false;
            for (TerminalBean terminalBean2 : terminalList2) {
                if (terminalBean1.getEndpointID() == terminalBean2.getEndpointID()) {
                    isHasInUpdateTerminalList = true;
                }
            }
            if (!isHasInUpdateTerminalList) {
                //如果另一集合中没有当前终端
                delOrAddTerminalListStr.append(terminalBean1.getEndpointID())
                        .append(",");
            }
        }
        return delOrAddTerminalListStr;
    }

    private void closeBroadcastRoomOperation() {
        // The flag is cleared before the control's close step, so from here on the flag-checking
        // handlers treat the room as idle.
        BroadcastRoomBroadcastControl.getInstance().setStartBroadcastSuccess(false);
        BroadcastRoomBroadcastControl.getInstance().closeBroadcastTaskSuccess();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView; otherwise the default bus would keep delivering
        // events to this fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }


}
