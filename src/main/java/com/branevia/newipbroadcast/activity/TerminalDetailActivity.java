/*
 * Shows one endpoint's details, taken from the TerminalBean passed in the launching intent, and
 * lets the user start a broadcast or intercom task to it, change its volume and stop the task
 * again. Clicks send requests through the WebSocketRequest singleton. Replies come back as
 * EventBus events that update the views, hand a started task to the TerminalDetailBroadcastControl
 * or TerminalDetailIntercomControl singleton and start PCM sending. The fields terminalTaskID,
 * terminalTempTaskID and isStartBroadcastOrIntercom tie each reply to the task started here and
 * decide where volume changes go. Leaving while a task runs goes through a stop dialog, and the
 * next successful stop reply closes the screen.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.audio.PCMRecorderHelper;
import com.branevia.newipbroadcast.audio.PermissionHelper;
import com.branevia.newipbroadcast.bean.TerminalTaskBean;
import com.branevia.newipbroadcast.bean.dao.EndPointAdditionalPropBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.BroadcastRoomBroadcastControl;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.channels.TerminalDetailBroadcastControl;
import com.branevia.newipbroadcast.channels.TerminalDetailIntercomControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.GetTaskInfoEvent;
import com.branevia.newipbroadcast.event.GetTaskStopInfoEvent;
import com.branevia.newipbroadcast.event.GetTerminalInformationEvent;
import com.branevia.newipbroadcast.event.NetWorkStateEvent;
import com.branevia.newipbroadcast.event.RequestBroadcastEvent;
import com.branevia.newipbroadcast.event.RequestIntercomEvent;
import com.branevia.newipbroadcast.event.RequestStopTaskEvent;
import com.branevia.newipbroadcast.event.SetEndPointVolumeEvent;
import com.branevia.newipbroadcast.event.SetTaskVolumeEvent;
import com.branevia.newipbroadcast.event.TerminalDetailJumpBroadcastRoomEvent;
import com.branevia.newipbroadcast.greendaoUtil.PartitionGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.ButtonUtils;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.SeekBarUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.utils.TypeUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.branevia.newipbroadcast.widget.CommonDialog;
import com.branevia.newipbroadcast.widget.PartitionDialog;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Acts as its own click listener for the title bar, the partition icon and the three buttons, and
 * as the SeekBarUtil listener for the volume bar, so every user action arrives in onClick or
 * onISeekBarResult.
 */
public class TerminalDetailActivity extends BaseActivity implements View.OnClickListener,
        SeekBarUtil.ISeekBarListener {

    /**
     * Set to this activity in initData; used as the Context for dialogs, toasts, colours and the
     * control singletons.
     */
    private Context  mContext;
    private TextView tvCommonTopBarView01TitleText ;
    private Button   btnTerminalDetailBottomBroadcast;
    private Button   btnTerminalDetailBottomIntercom;
    private Button   btnTerminalDetailEnter;

    private RelativeLayout   rlTerminalDetailBroadcasting;//广播中
    private RelativeLayout   rlTerminalDetailMusic;
    private ImageView        ivTerminalDetailPartImage;

    /**
     * Volume bar whose value is mirrored as text in tvTerminalDetailVolumeProgress; user changes
     * reach onISeekBarResult through SeekBarUtil.
     */
    private SeekBar   sbTerminalDetailVolume;
    private TextView  tvTerminalDetailVolumeProgress;

    private TextView  tvTerminalDetailName;
    private TextView  tvTerminalDetailZoneTypeText;
    private TextView  tvTerminalDetailService;
    private TextView  tvTerminalDetailStateType;

    // 目标终端信息
    private TerminalBean terminalBean;
    // 任务 ID
    private String       terminalTaskID;
    /**
     * Keeps the ID of the last task started here after a stop reply clears terminalTaskID, so a
     * later stop notice for that task while the terminal is offline can still be matched; it is
     * emptied once that notice is handled.
     */
    private String       terminalTempTaskID;
    // 是否已发起广播或对讲
    private boolean      isStartBroadcastOrIntercom;
    // 当前进度
    private int          curProgress;
    // 当前本机 IP 地址
    private String       localIp;
    /**
     * Local IP joined with the fixed suffix ":5120" and sent as the sender key on every start
     * request; rebuilt whenever NetWorkStateEvent reports a connection.
     */
    private String       localHasKey;
    // 收听 ID
    private String       receiverTerminalID;
    /**
     * True only between pressing Stop in the task dialog and the next successful
     * RequestStopTaskEvent, which then finishes the activity.
     */
    private boolean      isCheckDialogStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_detail);
        // initView must run before initData, because initData writes into the views found there
        // and attaches the seek bar listener to sbTerminalDetailVolume.
        initView();
        initData();
    }

    /**
     * Finds every view by ID and registers this activity as click listener on the title bar, the
     * partition icon and the broadcast, intercom and enter buttons; the state and volume views are
     * only written later.
     */
    private void initView() {
        View titleBar = findViewById(R.id.common_title_bar_01);
        titleBar.setOnClickListener(this);
        tvCommonTopBarView01TitleText = (TextView) findViewById(R.id.common_title_bar_01_title_text);
        rlTerminalDetailBroadcasting = (RelativeLayout) findViewById(R.id.terminal_detail_broadcasting_rl);
        rlTerminalDetailMusic = (RelativeLayout) findViewById(R.id.terminal_detail_music_rl);
        tvTerminalDetailStateType = (TextView) findViewById(R.id.terminal_detail_state_type);

        sbTerminalDetailVolume = (SeekBar) findViewById(R.id.terminal_detail_volume_sb);
        tvTerminalDetailVolumeProgress = (TextView) findViewById(R.id.terminal_detail_volume_progress);

        btnTerminalDetailBottomBroadcast = (Button) findViewById(R.id.terminal_detail_bottom_broadcast);
        btnTerminalDetailBottomIntercom = (Button) findViewById(R.id.terminal_detail_bottom_intercom);
        btnTerminalDetailEnter = (Button) findViewById(R.id.terminal_detail_enter_btn);
        ivTerminalDetailPartImage = (ImageView) findViewById(R.id.terminal_detail_part_image);
        tvTerminalDetailName = (TextView) findViewById(R.id.terminal_detail_name);
        tvTerminalDetailZoneTypeText = (TextView) findViewById(R.id.terminal_detail_zone_type_text);
        tvTerminalDetailService = (TextView) findViewById(R.id.terminal_detail_service);

        ivTerminalDetailPartImage.setOnClickListener(this);
        btnTerminalDetailBottomBroadcast.setOnClickListener(this);
        btnTerminalDetailBottomIntercom.setOnClickListener(this);
        btnTerminalDetailEnter.setOnClickListener(this);
    }

    /**
     * Registers this screen with ActivityCollectorUtil under its simple class name, wires the
     * volume bar, sets the static PartitionDialog flag, prepares both control singletons with this
     * context, then loads the terminal from the intent extra "terminalBean".
     */
    private void initData() {
        mContext = this;
        ActivityCollectorUtil.getInstance().addActivity(getClass().getSimpleName(), this);
        tvCommonTopBarView01TitleText.setText(R.string.terminal_terminal_info);
        tvTerminalDetailStateType.setPadding(10, 0, 0, 0);
        // 音量处理
        SeekBarUtil.getInstance().setIOnSeekBarChangeListener(sbTerminalDetailVolume, this);
        UiUtil.setSeekBarDrawable(this, sbTerminalDetailVolume);
        // Static flag on PartitionDialog, read back through getIsIsShowPartitionDialog when
        // terminal updates arrive.
        PartitionDialog.isShowPartitionDialog = true;
        TerminalDetailBroadcastControl.getInstance().initBroadcastView(mContext);
        TerminalDetailIntercomControl.getInstance().initIntercomView(mContext);
        // 获取本机地址信息
        localIp = AppDataCache.getInstance().getString("localIP");
        // With a local IP of a.b.c.d the key becomes a.b.c.d:5120.
        localHasKey = localIp + ":5120";
        // If the extra is missing, terminalBean is null and setTerminalDetailInitData leaves every
        // view at its layout default.
        terminalBean = (TerminalBean) getIntent().getSerializableExtra("terminalBean");
        // 终端详情界面初始化数据
        setTerminalDetailInitData(terminalBean);
    }

    /**
     * 终端详情界面初始化数据
     */
    private void setTerminalDetailInitData(TerminalBean terminalBean) {
        // Assigns the field before any check, so a bean from a later update replaces the launched
        // one, including its task ID, endpoint ID and volume.
        this.terminalBean = terminalBean;
        if (terminalBean != null) {
            // The static isHasSelectPartition flag mirrors whether the bean carries a non-zero
            // eight-zone partition code.
            if (terminalBean.getEightZone() != 0) {
                PartitionDialog.isHasSelectPartition = true;
            } else {
                PartitionDialog.isHasSelectPartition = false;
            }
            // The endpoint ID as a string is the receiver sent with every start request.
            receiverTerminalID = String.valueOf(terminalBean.getEndpointID());
            tvTerminalDetailName.setText(terminalBean.getEndpointName());
            tvTerminalDetailService.setText(terminalBean.getEndpointIP());
            sbTerminalDetailVolume.setProgress(terminalBean.getVolume());
            tvTerminalDetailVolumeProgress.setText(String.valueOf(terminalBean.getVolume()));
            // Hidden as a default; setTerminalOnlineState, reached through
            // updateCurTerminalStateInfo, recomputes this visibility.
            ivTerminalDetailPartImage.setVisibility(View.GONE);
            // 更新显示终端状态
            updateCurTerminalStateInfo(terminalBean);
        }
    }

    /**
     * 更新显示终端状态
     */
    private void updateCurTerminalStateInfo(TerminalBean curTerminalBean) {
        int taskType = curTerminalBean.getTaskType();
        int status = curTerminalBean.getStatus();
        // Reads the field rather than the parameter; both hold the same bean when called from
        // setTerminalDetailInitData, which assigns the field first. curProgress is the volume sent
        // with start requests and is later overwritten by the seek bar and by task info.
        curProgress = terminalBean.getVolume();
        UiUtil.setTerminalState(mContext, tvTerminalDetailName, status);
        // 离线
        if (status == 0) {
            // Status 0 is offline: the name takes the offline style and the task area is cleared
            // with an empty task ID and type 0, while the zone type text keeps its previous value.
            UiUtil.setTerminalState(mContext, tvTerminalDetailName, 0);
            // 停止所有显示
            UiUtil.setCurTaskTypeName(mContext, status,"", 0, tvTerminalDetailStateType,
                    rlTerminalDetailBroadcasting, rlTerminalDetailMusic);
        } else {
            // 显示终端类型
            UiUtil.setCurEndpointTypeName(terminalBean.getEndpointType(), tvTerminalDetailZoneTypeText);
            // Any other status shows the endpoint type and the task ID and type reported on the
            // bean.
            UiUtil.setCurTaskTypeName(mContext, status, curTerminalBean.getTaskID(), taskType, tvTerminalDetailStateType,
                    rlTerminalDetailBroadcasting, rlTerminalDetailMusic);
        }
        // 设置终端在线状态控制对应的 UI 及分区控制弹框状态
        setTerminalOnlineState(status, taskType);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the IDs registered in initView.
        switch (v.getId()) {
            // 分区按钮点击
            case R.id.terminal_detail_part_image:
                // Opens the partition dialog for the current terminal; the icon is only visible
                // when setTerminalOnlineState found the terminal online with a settable type.
                PartitionDialog.partitionDialogHelper(mContext, terminalBean, 1);
                break;
            // 广播按钮点击
            case R.id.terminal_detail_bottom_broadcast:
                // 检查网络
                if (!NetWorkUtil.isNoNetwork(mContext)) {
                    // Taps that ButtonUtils.isFastDoubleClick flags for this button ID with a 2000
                    // ms window are dropped, so a quick repeat cannot send two start requests.
                    boolean isFastDoubleClick = ButtonUtils.isFastDoubleClick(
                            R.id.terminal_detail_bottom_broadcast,2000);
                    if (!isFastDoubleClick) {
                        // When the broadcast room already has a running broadcast, this terminal
                        // joins it instead of starting a new task: the search screen is removed,
                        // the room is told which endpoint to jump to, and this screen closes.
                        if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
                            // 广播跳界面到广播室
                            ActivityCollectorUtil.getInstance().removeSearchActivity();
                            EventBus.getDefault().post(new TerminalDetailJumpBroadcastRoomEvent(terminalBean.getEndpointID()));

                            // 去重后将当前终端加入广播室终端列表
                            List<TerminalBean> terminalList = BroadcastRoomBroadcastControl.getInstance().getTerminalList();
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException. Example: a list [ID 1, ID 2] with
                            // current ID 1 becomes [ID 2], then [ID 2, ID 1] after the add, so the
                            // terminal appears once and last.
                            Iterator<TerminalBean> iterator = terminalList.iterator();
                            while (iterator.hasNext()) {
                                TerminalBean next = iterator.next();
                                if (next.getEndpointID() == terminalBean.getEndpointID()) {
                                    iterator.remove();
                                }
                            }
                            terminalList.add(terminalBean);
                            BroadcastRoomBroadcastControl.getInstance().setTerminalList(terminalList);
                            finish();
                        } else {
                            // 发起广播
                            if (PermissionHelper.getInstance(mContext).isHasAudioPermissions()) {
                                // The loading dialog stays up until a RequestBroadcastEvent
                                // arrives, whose handler closes it first; without audio permission
                                // nothing is shown or sent.
                                showLoadingDialog(mContext, mContext.getString(R.string.common_wait_load));
                                // 生成任务 ID
                                terminalTaskID = TypeUtil.createTaskUUID();
                                // The new ID is copied into terminalTempTaskID so it survives when
                                // a stop reply clears terminalTaskID, and onto the bean, whose
                                // task ID onISeekBarResult sends with task volume changes.
                                terminalTempTaskID = terminalTaskID;
                                terminalBean.setTaskID(terminalTaskID);
                                // Endpoint type 10 goes through a partition check. With a
                                // partition code of 0 the request is never sent: one of two
                                // messages is shown and the break leaves the whole switch. A
                                // non-zero code is first stored through PartitionGreenDaoUtil.
                                if (terminalBean.getEndpointType() == 10) {
                                    if (terminalBean.getEightZone() == 0) {
                                        if (PartitionDialog.getHasSelectPartition() == null
                                                || PartitionDialog.getHasSelectPartition().getItemSelectNum() == 0) {
                                            closeLoadingDialog();
                                            ToastUtil.show(mContext, R.string.terminal_select_partition);
                                            break;
                                        } else {
                                            closeLoadingDialog();
                                            ToastUtil.show(mContext, R.string.terminal_launch_broadcast_fail);
                                            break;
                                        }
                                    } else {
                                        // After this branch, or directly for other types, the
                                        // start request goes out with true, the new task ID,
                                        // localHasKey, the receiver ID and curProgress as the
                                        // volume.
                                        EndPointAdditionalPropBean endPointAdditionalPropBeans = new EndPointAdditionalPropBean();
                                        endPointAdditionalPropBeans.setTerminalID(terminalBean.getEndpointID());
                                        endPointAdditionalPropBeans.setEnableFlag(terminalBean.getEnableFlag());
                                        endPointAdditionalPropBeans.setPartitionResultCode(terminalBean.getEightZone());
                                        // 保存分区信息到数据库
                                        PartitionGreenDaoUtil.getInstance().insertPartitionInfo(endPointAdditionalPropBeans);
                                    }
                                }
                                // 向服务器发起广播
                                WebSocketRequest.getInstance().startBroadcastOrIntercom(true, terminalTaskID,
                                        "", localHasKey, receiverTerminalID, 0, curProgress);
                            }
                        }
                    }
                }
                break;
            // 对讲按钮点击
            case R.id.terminal_detail_bottom_intercom:
                // 检查网络
                if (!NetWorkUtil.isNoNetwork(mContext)) {
                    // Same 2000 ms repeat filter as the broadcast button, keyed on this button's
                    // ID so the two buttons do not block each other.
                    boolean isFastDoubleClick = ButtonUtils.isFastDoubleClick(
                            R.id.terminal_detail_bottom_intercom, 2000);
                    if (!isFastDoubleClick) {
                        // Intercom is refused while the broadcast room runs a broadcast.
                        if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
                            ToastUtil.show(mContext, R.string.terminal_has_broadcast_task_not_intercom);
                        } else {
                            // Microphone and speakerphone are set up before the permission check,
                            // so this runs even when no request is then sent.
                            TerminalDetailIntercomControl.getInstance().initMicrophoneAndSpeakerphone();
                            if (PermissionHelper.getInstance(mContext).isHasAudioPermissions()) {
                                // 发起对讲
                                showLoadingDialog(mContext, mContext.getString(R.string.common_wait_load));
                                terminalTaskID = TypeUtil.createTaskUUID();
                                terminalTempTaskID = terminalTaskID;
                                terminalBean.setTaskID(terminalTaskID);
                                // Same request as the broadcast start but with false as the first
                                // argument; the reply is handled as RequestIntercomEvent.
                                WebSocketRequest.getInstance().startBroadcastOrIntercom(false, terminalTaskID,
                                        "", localHasKey, receiverTerminalID, 0, curProgress);
                            }
                        }
                    }
                }
                break;
            // 进入广播或对讲界面点击
            case R.id.terminal_detail_enter_btn:
                // Both checks run, so if both controls report a started task both views are shown;
                // if neither does, the tap does nothing.
                if (TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()) {
                    TerminalDetailBroadcastControl.getInstance().showBroadcastView();
                }
                if (TerminalDetailIntercomControl.getInstance().isStartIntercomSuccess()) {
                    TerminalDetailIntercomControl.getInstance().showIncludeView();
                }
                break;
            // 标题栏点击
            case R.id.common_title_bar_01:
                // With a task running, leaving goes through the stop dialog so the task is stopped
                // on the server first; otherwise the screen closes at once.
                if (TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess() ||
                        TerminalDetailIntercomControl.getInstance().isStartIntercomSuccess()) {
                    showTaskCloseDialog();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发起广播事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestBroadcastEvent broadcastEvent) {
        // 关闭等待Dialog
        closeLoadingDialog();
        // The loading dialog is closed for every reply; a success code with a TaskStatus other
        // than "1" changes nothing else, and any other code shows the failure toast.
        if (broadcastEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String taskStatus = WebSocketGsonUtil.
                    getFormKeyObtainJsonStr(broadcastEvent.getMPara(), "TaskStatus");
            // 1“执行中”，表示任务已经开始执行
            if (taskStatus.equals("1")) {
                // This flag routes later seek bar changes to setTaskVolume instead of
                // setTerminalVolume.
                isStartBroadcastOrIntercom = true;
                // 按钮延时不可再点击
                clickBtnDelay(true, 3000);
                // The success flag is set before the enter button, terminal and task ID are handed
                // to the control, and PCM sending starts only once the control is set up, with
                // true passed as on the start request.
                TerminalDetailBroadcastControl.getInstance().setStartBroadcastSuccess(true);
                TerminalDetailBroadcastControl.getInstance().setTerminalDetailEnterBtn(btnTerminalDetailEnter);
                TerminalDetailBroadcastControl.getInstance().initBroadcastData(terminalBean);
                TerminalDetailBroadcastControl.getInstance().setTerminalTaskID(terminalTaskID);
                // 广播中 Socket 连接流
                PCMRecorderHelper.getInstance().initPCMToSend(mContext, localIp, true);
                ToastUtil.show(mContext, getString(R.string.terminal_request_start_broadcast_success));
            }
        } else {
            ToastUtil.show(mContext, R.string.terminal_launch_broadcast_fail);
        }
    }

    /**
     * 发起对讲事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestIntercomEvent intercomEvent) {
        // 关闭等待Dialog
        closeLoadingDialog();
        // Mirrors the broadcast reply handler for the intercom control, with false passed to
        // clickBtnDelay and initPCMToSend.
        if (intercomEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String taskStatus = WebSocketGsonUtil.
                    getFormKeyObtainJsonStr(intercomEvent.getMPara(), "TaskStatus");
            // 1“执行中”，表示任务已经开始执行
            if (taskStatus.equals("1")) {
                isStartBroadcastOrIntercom = true;
                // 按钮延时不可再点击
                clickBtnDelay(false, 3000);
                TerminalDetailIntercomControl.getInstance().setStartIntercomSuccess(true);
                TerminalDetailIntercomControl.getInstance().setTerminalDetailEnterBtn(btnTerminalDetailEnter);
                TerminalDetailIntercomControl.getInstance().initIntercomData(terminalBean);
                TerminalDetailIntercomControl.getInstance().setTerminalTaskID(terminalTaskID);
                // 对讲中 Socket 连接流
                PCMRecorderHelper.getInstance().initPCMToSend(mContext, localIp, false);
                ToastUtil.show(mContext, getString(R.string.terminal_request_start_intercom_success));
            }
        } else {
            ToastUtil.show(mContext, R.string.terminal_launch_intercom_fail);
        }
    }

    /**
     * 请求停止任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestStopTaskEvent stopTaskEvent) throws JSONException {
        closeLoadingDialog();
        if (stopTaskEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // Only a stop reply whose TaskID equals terminalTaskID tears down the local task;
            // terminalTaskID is then cleared while terminalTempTaskID keeps the value.
            String taskStopInfoPara = WebSocketGsonUtil.getFormKeyObtainJsonStr(stopTaskEvent.getMPara(), "TaskID");
            if (taskStopInfoPara.equals(terminalTaskID)) {
                // Refreshes the partition list adapter, when one is held, so it redraws after the
                // task ends.
                if (PartitionDialog.getHasSelectPartition() != null) {
                    PartitionDialog.getHasSelectPartition().notifyDataSetChanged();
                }
                isStartBroadcastOrIntercom = false;
                terminalTaskID = null;
                commonCloseBroadcastOrIntercomTask(false);
                ToastUtil.show(mContext, R.string.terminal_task_stop);
            }
            // Runs for any successful stop reply, even one for another task, once the stop dialog
            // has set the flag.
            if (isCheckDialogStop) {
                isCheckDialogStop = false;
                finish();
            }
        } else {
            ToastUtil.show(mContext, getString(R.string.terminal_request_stop_task_fail));
        }
    }

    /**
     * 终端属性信息变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTerminalInformationEvent terminalInformationEvent) {
        // The reply may list many endpoints; only entries whose ID matches the current terminal
        // are applied, and the rest are ignored.
        if (terminalInformationEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String mTerminalStr = WebSocketGsonUtil.getFormKeyObtainJsonStr(
                    terminalInformationEvent.getMTerminalStr(), "EndPointsArray");
            List<TerminalBean> terminalArray = WebSocketGsonUtil.getTerminalJson(mTerminalStr);
            //解析Json 获取数组集合
            if (terminalArray != null && terminalArray.size() > 0) {
                for (TerminalBean updateTerminalBean : terminalArray) {
                    if (terminalBean.getEndpointID() == updateTerminalBean.getEndpointID()) {
                        // 更新设置界面
                        setTerminalDetailInitData(updateTerminalBean);
                        // The partition dialog gets the new enable flag and partition code only
                        // while the static flag says it is shown and an instance exists.
                        if (PartitionDialog.getIsIsShowPartitionDialog()) {
                            if (PartitionDialog.getInstance(this) != null) {
                                PartitionDialog.getInstance(this)
                                        .formatServicePartitionCode(updateTerminalBean.getEnableFlag(),
                                                updateTerminalBean.getEightZone());
                            }
                        }
                    }
                }
            }
        } else {
            ToastUtil.show(mContext, R.string.common_get_data_fail);
        }
    }

    /**
     * 获取某个终端正常任务信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTaskInfoEvent getTaskInfoEvent) {
        // A failure code, a null bean or an empty task list leaves the screen unchanged, with no
        // toast.
        if (getTaskInfoEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String mGetTaskInfoStrStr = getTaskInfoEvent.getMGetTaskInfoStrStr();
            TerminalTaskBean terminalTaskBean = WebSocketGsonUtil.getTerminalTaskJson(mGetTaskInfoStrStr);
            if (terminalTaskBean != null) {
                // 获取数据
                List<TerminalTaskBean.TaskInfoArrayBean> terminalTaskList = terminalTaskBean.getTaskInfoArray();
                if (terminalTaskList == null || terminalTaskList.size() == 0) {
                    return;
                }
                // Every task whose endpoint list contains this terminal updates the state display
                // and volume, so when several match, the last one in the list decides what is
                // shown.
                for (TerminalTaskBean.TaskInfoArrayBean taskInfoArrayBean : terminalTaskList) {
                    List<TerminalTaskBean.TaskInfoArrayBean.EndpointIpListBean> endpointIpList =
                            taskInfoArrayBean.getEndpointIpList();
                    if (endpointIpList != null && endpointIpList.size() > 0) {
                        for (TerminalTaskBean.TaskInfoArrayBean.EndpointIpListBean endpointIpListBean : endpointIpList) {
                            if (endpointIpListBean.getEndPointID() == terminalBean.getEndpointID()) {
                                UiUtil.setCurTaskTypeName(mContext, taskInfoArrayBean.getTaskStatus(),
                                        taskInfoArrayBean.getTaskID(), taskInfoArrayBean.getTaskType(),
                                        tvTerminalDetailStateType, rlTerminalDetailBroadcasting,
                                        rlTerminalDetailMusic);
                                int taskVolume = taskInfoArrayBean.getTaskVolume();
                                // curProgress follows the task volume so the next start request
                                // uses it; each control receives the volume only while its own
                                // task is running.
                                curProgress = taskVolume;
                                sbTerminalDetailVolume.setProgress(taskVolume);
                                tvTerminalDetailVolumeProgress.setText(String.valueOf(taskVolume));
                                if (TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()) {
                                    TerminalDetailBroadcastControl.getInstance().setBroadcastTaskVolume(taskVolume);
                                }
                                if (TerminalDetailIntercomControl.getInstance().isStartIntercomSuccess()) {
                                    TerminalDetailIntercomControl.getInstance().setIntercomTaskVolume(taskVolume);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止当前广播 和 对讲任务
     * @param isChannelInterrupt  是否断网
     */
    private void commonCloseBroadcastOrIntercomTask(boolean isChannelInterrupt) {
        // Both controls are torn down whatever task was running, so one call ends broadcast and
        // intercom alike.
        TerminalDetailBroadcastControl.getInstance().onDestroy();
        TerminalDetailIntercomControl.getInstance().onDestroy();
        // Only when the channel is interrupted and a task ID is still set is the terminal shown as
        // offline with its task display cleared. The interrupt also ends this screen's task, so the
        // volume bar goes back to the terminal; terminalTaskID is left unchanged here.
        if (isChannelInterrupt) {
            isStartBroadcastOrIntercom = false;
            if (!StringUtil.isEmpty(terminalTaskID)) {
                UiUtil.setTerminalState(mContext, tvTerminalDetailName, 0);
                UiUtil.setCurTaskTypeName(mContext, terminalBean.getStatus(),"", 0,
                        tvTerminalDetailStateType, rlTerminalDetailBroadcasting, rlTerminalDetailMusic);
            }
        }
    }

    /**
     * 任务停止响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTaskStopInfoEvent taskStopInfoEvent) {
        // Stop notices are ignored unless a broadcast or intercom started here is still marked as
        // running.
        if (taskStopInfoEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            if (TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()
                    || TerminalDetailIntercomControl.getInstance().isStartIntercomSuccess()) {
                String taskStopInfoPara = WebSocketGsonUtil.getFormKeyObtainJsonStr(
                        taskStopInfoEvent.getMTaskStopInfoStr(), "TaskID");
                String stopModeInfoPara = WebSocketGsonUtil.getFormKeyObtainJsonStr(
                        taskStopInfoEvent.getMTaskStopInfoStr(), "StopMode");

                // A notice for the current task ends it locally; StopMode "3" shows the
                // task-in-use message and any other mode the disconnect hint, and both take the
                // same teardown.
                if (!StringUtil.isEmpty(terminalTaskID) && terminalTaskID.equals(taskStopInfoPara)) {
                    isStartBroadcastOrIntercom = false;
                    if (!StringUtil.isEmpty(stopModeInfoPara) && stopModeInfoPara.equals("3")) {
                        ToastUtil.show(this, R.string.terminal_task_is_employ);
                        commonCloseBroadcastOrIntercomTask(false);
                    } else {
                        ToastUtil.show(mContext, R.string.terminal_disconnect_task_hint);
                        commonCloseBroadcastOrIntercomTask(false);
                    }
                }

                // 终端离线时停止了本界面发起的任务
                if (StringUtil.isEmpty(terminalTaskID) && terminalBean.getStatus() == 0 &&
                        !StringUtil.isEmpty(terminalTempTaskID) && terminalTempTaskID.equals(taskStopInfoPara)) {
                    // Matches a task already cleared from terminalTaskID but still held in
                    // terminalTempTaskID while the terminal status is 0; emptying
                    // terminalTempTaskID makes the same notice match only once.
                    commonCloseBroadcastOrIntercomTask(false);
                    terminalTempTaskID = "";
                    UiUtil.setTerminalState(mContext, tvTerminalDetailName, 0);
                    UiUtil.setCurTaskTypeName(mContext, 0,"", 0,
                            tvTerminalDetailStateType, rlTerminalDetailBroadcasting, rlTerminalDetailMusic);
                    ToastUtil.show(mContext, R.string.terminal_off_online_task_hint);
                }
            }
        }
    }

    /**
     * 当 SeekBar 有结果返回时
     */
    @Override
    public void onISeekBarResult(SeekBar seekBar, int progressChanged) {
        // The value goes to both controls unconditionally; which server request follows depends on
        // whether a task started here is running.
        curProgress = progressChanged;
        TerminalDetailBroadcastControl.getInstance().setBroadcastTaskVolume(curProgress);
        TerminalDetailIntercomControl.getInstance().setIntercomTaskVolume(curProgress);
        // While isStartBroadcastOrIntercom is true, the task volume is set with the task ID
        // currently held on terminalBean; otherwise the endpoint's own volume is set by endpoint
        // ID.
        if (isStartBroadcastOrIntercom) {
            // 单个终端发起的任务, 音量也可以更改
            WebSocketRequest.getInstance().setTaskVolume(terminalBean.getTaskID(), curProgress);
        } else {
            WebSocketRequest.getInstance().setTerminalVolume(terminalBean.getEndpointID(), curProgress);
        }
    }

    /**
     * 改变终端音量事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetEndPointVolumeEvent setEndPointVolumeEvent) {
        if (setEndPointVolumeEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // Volume is read as a string, parsed as a double and truncated for the bar, so "35.0"
            // gives progress 35 while the text shows "35.0"; curProgress is not changed here.
            String volume = WebSocketGsonUtil.getFormKeyObtainJsonStr(setEndPointVolumeEvent.getMPara(), "Volume");
            sbTerminalDetailVolume.setProgress((int) Double.parseDouble(volume));
            tvTerminalDetailVolumeProgress.setText(volume);
        }
    }

    /**
     * 改变任务音量事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetTaskVolumeEvent setTaskVolumeEvent) {
        // Closes the loading dialog and reports the result of a task volume change as a toast.
        closeLoadingDialog();
        if (setTaskVolumeEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            ToastUtil.show(mContext, R.string.success_to_edit);
        } else {
            ToastUtil.show(mContext, R.string.fail_to_edit);
        }
    }

    /**
     * 设置按钮字体是否启用及是否可点击
     */
    private void changeBroadcastAndTalkTextColor(boolean isEnabled) {
        // setClickable(false) makes the buttons ignore taps while keeping their listeners; the
        // text colour shows the state, from the skin when enabled and a fixed grey when not.
        btnTerminalDetailBottomBroadcast.setClickable(isEnabled);
        btnTerminalDetailBottomIntercom.setClickable(isEnabled);

        if (isEnabled) {
            btnTerminalDetailBottomBroadcast.setTextColor(
                    SkinControl.getInstance().getRealColorId(mContext, R.color.button_frame_blue));
            btnTerminalDetailBottomIntercom.setTextColor(
                    SkinControl.getInstance().getRealColorId(mContext, R.color.button_frame_blue));
        } else {
            btnTerminalDetailBottomBroadcast.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light_xm));
            btnTerminalDetailBottomIntercom.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light_xm));
        }
    }

    /**
     * 设置终端在线状态控制对应的 UI 及分区控制弹框状态
     *
     * @param status   在线状态
     * @param taskType 任务类型
     */
    private void setTerminalOnlineState(int status, int taskType) {
        // Status 0 disables the broadcast and intercom buttons and status 1 enables them; any
        // other status leaves them as they were. The partition icon shows only when status is
        // non-zero and UiUtil.getIsCanSetTerminalType accepts the endpoint type.
        switch (status) {
            case 0:
                changeBroadcastAndTalkTextColor(false);
                break;
            case 1:
                changeBroadcastAndTalkTextColor(true);
                break;
            default:
                break;
        }
        // 终端分区设置DialogIcon的显示
        ivTerminalDetailPartImage.setVisibility(
                ((status == 0) || !UiUtil.getIsCanSetTerminalType(terminalBean.getEndpointType())) ?
                        View.GONE : View.VISIBLE);
    }

    /**
     * 显示停止任务 Dialog
     */
    private void showTaskCloseDialog() {
        // The intercom text is the default; the broadcast text replaces it when a broadcast is
        // running.
        int contentId = R.string.terminal_hint_intercom_in;
        if (TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()) {
            contentId = R.string.terminal_hint_broadcast_in;
        }
        // On OK, a stop request goes out for each control that has a started task, using the task
        // ID stored in that control; the flag set afterwards makes the next successful stop reply
        // close the screen.
        CommonDialog commonDialog = new CommonDialog(mContext, false, new CommonDialog.OnOkClickListener() {
            @Override
            public void onClick() {
                // 关闭广播任务
                if (TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()) {
                    showLoadingDialog(mContext, mContext.getString(R.string.common_wait_load));
                    String terminalTaskID = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
                    WebSocketRequest.getInstance().stopCommonTask(terminalTaskID);
                }
                // 关闭对讲任务
                if (TerminalDetailIntercomControl.getInstance().isStartIntercomSuccess()) {
                    showLoadingDialog(mContext, mContext.getString(R.string.common_wait_load));
                    String terminalTaskID = TerminalDetailIntercomControl.getInstance().getTerminalTaskID();
                    WebSocketRequest.getInstance().stopCommonTask(terminalTaskID);
                }
                isCheckDialogStop = true;
            }
        });
        commonDialog.show();
        commonDialog.setTitles(R.string.common_reminder);
        commonDialog.setContentText(contentId);
        commonDialog.setTextOK(getString(R.string.common_stop));
    }

    /**
     * 按钮的延时点击
     */
    private void clickBtnDelay(final boolean isBroadcast, long time) {
        // A new Timer fires once after the given delay; its task runs on the Timer's own thread,
        // not the main thread, and sets the stop flag on the control chosen by isBroadcast. Both
        // start handlers pass 3000 ms.
        Timer tExit = new Timer();
        tExit.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isBroadcast) {
                    // 广播延时设置
                    TerminalDetailBroadcastControl.getInstance().setStopBroadcast(true);
                } else {
                    TerminalDetailIntercomControl.getInstance().setStopIntercom(true);
                }
            }
        }, time); //延迟
    }

    /**
     * No threadMode is given, so EventBus uses its default POSTING mode and this runs on the
     * posting thread. Only a successful connection refreshes localIp and localHasKey; a lost
     * connection keeps the old values.
     */
    @Subscribe
    public void onEventMainThread(NetWorkStateEvent event) {
        if (event.isConnectSuccess()) {
            localIp = NetWorkUtil.getLocalIpAddress(mContext);
            localHasKey = localIp + ":5120";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        closeLoadingDialog();
        // Status 1 is handled as a channel interrupt, passing true so the local task ends and the
        // terminal is shown offline; every status closes the loading dialog.
        if (connectionStatusEvent.getMStatus() == 1) {
            commonCloseBroadcastOrIntercomTask(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the local STREAM_MUSIC volume with the system volume UI and sound,
        // and returning true consumes them.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (audioManager != null) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (audioManager != null) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //处理返回键的逻辑
            if (TerminalDetailBroadcastControl.getInstance().getIsShowBroadcastView()) {
                TerminalDetailBroadcastControl.getInstance().hideBroadcastView();
            } else {
                if (TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()) {
                    showTaskCloseDialog();
                } else if (!TerminalDetailIntercomControl.getInstance().isStartIntercomSuccess()) {
                    finish();
                }
            }
            if (TerminalDetailIntercomControl.getInstance().getIsShowIntercomView()) {
                TerminalDetailIntercomControl.getInstance().hideIncludeView();
            } else {
                if (TerminalDetailIntercomControl.getInstance().isStartIntercomSuccess()) {
                    showTaskCloseDialog();
                } else if (!TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()) {
                    finish();
                }
            }
        } else {
            // Every other key keeps the default behaviour.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the static partition dialog and stops UiUtil's broadcast drawable when the screen
        // goes away.
        super.onDestroy();
        PartitionDialog.closePartitionDialog();
        UiUtil.stopBroadcastDrawable();
    }
}
