/*
 * Runs the main screen: four bottom tabs and a round music button, with tab switching and fragment
 * state handled by CommonControl. At startup it closes any stored broadcast or intercom task and
 * asks the server for all remote tasks. The reply, GetPlayTaskListEvent, stores the tasks and asks
 * for their play status. That reply, RemotePlayStatusEvent, keeps the statuses that match stored
 * tasks and refreshes the music button's icon and rotation. Other event handlers send the user
 * back to login through LeftDrawerControl, or re-request server data or mark terminals offline
 * when the connection changes. mRemoteTaskInfo is shared between the two async reply handlers.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.musicroom.PlayTaskControlActivity;
import com.branevia.newipbroadcast.audio.PCMRecorderHelper;
import com.branevia.newipbroadcast.bean.GetPlayTaskBean;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.bean.TaskStopInfoBean;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.RemotePlayStatus;
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.BroadcastRoomBroadcastControl;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.channels.LeftDrawerControl;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.channels.TerminalControl;
import com.branevia.newipbroadcast.channels.TerminalDetailBroadcastControl;
import com.branevia.newipbroadcast.channels.TerminalDetailIntercomControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.channels.websocket.WebSocketTool;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.GetPlayTaskListEvent;
import com.branevia.newipbroadcast.event.GetStopTaskEvent;
import com.branevia.newipbroadcast.event.GetTaskStopInfoEvent;
import com.branevia.newipbroadcast.event.GetUserDeleteEvent;
import com.branevia.newipbroadcast.event.GetUserUpdateEvent;
import com.branevia.newipbroadcast.event.LoginIsExitEvent;
import com.branevia.newipbroadcast.event.LoginOutEvent;
import com.branevia.newipbroadcast.event.RemotePlayStatusEvent;
import com.branevia.newipbroadcast.event.TerminalDetailJumpBroadcastRoomEvent;
import com.branevia.newipbroadcast.event.UpdateSkinSuccessEvent;
import com.branevia.newipbroadcast.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskInfoGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.ExecutorServiceUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.branevia.newipbroadcast.widget.CommonDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * RemoteTaskStateListener2 lets the stored play-state table call taskStateListener2 whenever it
 * changes, so the music button follows the stored data.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RemoteTaskStateGreenDaoUtil.RemoteTaskStateListener2 {
    private Context mContext;

    /**
     * Set to true when a login-elsewhere notice arrives during a broadcast. The logout then waits
     * for the next task-stop reply, which onGetTaskStopInfoEvent handles.
     */
    public boolean mIsEdgeOut = false;
    /**
     * Replaced on an async thread by onGetPlayTaskListEvent and read by onRemotePlayStatusEvent
     * and setCurRemotePlaySongInfo. It stays null until the first task-list reply, and the status
     * handler returns early while it is null or empty.
     */
    private List<RemoteTaskInfoBean> mRemoteTaskInfo;
    private TextView tvMainTabTerminal, tvMainTabMusicRoom, tvMainTabBroadcast, tvMainTabTimeTask;//主页的四个按钮
    private RoundedImageView rivMainTabMusic;//首页的播放按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        // mContext is assigned inside initData, so initData must run before the CommonControl
        // calls below, which all pass mContext.
        initData();

        // A saved bundle means the fragments are being recreated, so CommonControl restores the
        // tab it saved in onSaveInstanceState instead of forcing tab 0.
        if (savedInstanceState != null) {
            CommonControl.getInstance(mContext).restoreMainFragmentInstanceState(savedInstanceState);
        } else {
            //返回终端列表页面
            CommonControl.getInstance(mContext).setTabSelection(0);
        }
    }

    /**
     * 保存数据
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //调用控制类的保存数据
        CommonControl.getInstance(mContext).saveMainFragmentInstanceState(outState);
        // CommonControl writes its fragment state into outState before the superclass saves the
        // bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化view
     */
    private void initView() {
        tvMainTabTerminal = (TextView) findViewById(R.id.main_tab_terminal);
        tvMainTabMusicRoom = (TextView) findViewById(R.id.main_tab_tv_musicRoom);
        tvMainTabBroadcast = (TextView) findViewById(R.id.main_tab_tv_broadcast);
        tvMainTabTimeTask = (TextView) findViewById(R.id.main_tab_tv_timeTask);
        rivMainTabMusic = (RoundedImageView) findViewById(R.id.main_tab_iv_music);

        tvMainTabTerminal.setOnClickListener(this);
        tvMainTabMusicRoom.setOnClickListener(this);
        tvMainTabBroadcast.setOnClickListener(this);
        tvMainTabTimeTask.setOnClickListener(this);
        rivMainTabMusic.setOnClickListener(this);

        // After this registration, every change to the stored play states calls
        // taskStateListener2, which redraws rivMainTabMusic.
        RemoteTaskStateGreenDaoUtil.getInstance().setRemoteTaskStateListener2(this);

        //如果存在活动的广播或者对讲任务则关闭
        activeCloseBroadcastOrIntercomTask();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Assigned here and not in onCreate, so mContext is still null inside initView.
        mContext = MainActivity.this;

        //将Activity存储到集合管理类
        ActivityCollectorUtil.getInstance().addActivity(getClass().getSimpleName(), MainActivity.this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        //初始化底部文本
        CommonControl.getInstance(mContext).initMainTabTextView(fragmentManager, tvMainTabTerminal,
                tvMainTabMusicRoom, tvMainTabBroadcast, tvMainTabTimeTask);

        //初始化左侧抽屉
        LeftDrawerControl.getInstance(mContext).initView();

        //设置音量
        PCMRecorderHelper.getInstance().setStreamVolume(mContext);

        //获取所有的远程任务
        WebSocketRequest.getInstance().getAllRemoteTaskInfo();
    }

    @Override
    public void onClick(View v) {
        // Tab indices passed to setTabSelection: terminal list 0, music room 1, broadcast 2, timed
        // tasks 3. The same numbers are returned by getCurMainFragmentIndex below.
        switch (v.getId()) {
            case R.id.main_tab_terminal:
                //终端列表页面
                CommonControl.getInstance(mContext).setTabSelection(0);
                break;
            case R.id.main_tab_tv_musicRoom:
                //音乐房间页面
                CommonControl.getInstance(mContext).setTabSelection(1);
                break;
            case R.id.main_tab_tv_broadcast:
                //广播页面
                CommonControl.getInstance(mContext).setTabSelection(2);
                break;
            case R.id.main_tab_tv_timeTask:
                //任务页面
                CommonControl.getInstance(mContext).setTabSelection(3);
                break;

            case R.id.main_tab_iv_music:
                //正在播放任务控制页面界面
                startActivity(new Intent(mContext, PlayTaskControlActivity.class));

                CommonControl commonControl = CommonControl.getInstance(mContext);

                if (commonControl.getCurMainFragmentIndex() == 1 && commonControl.getMusicRoomFragment().getIsDelete()) {
                    //当前fragment是音乐房间的fragment并且处于删除状态，这时就取消删除状态，被选中的成员的背景颜色还原
                    commonControl.getMusicRoomFragment().setIsDelete(false);
                    commonControl.getMusicRoomFragment().updateStatus(0,
                            4,
                            R.mipmap.ico_tj_n, true);
                } else if (commonControl.getCurMainFragmentIndex() == 0 && commonControl.getTerminalFragment().getIsToChooseState()) {
                    //当前fragment是终端fragment并且处于选择状态
                    commonControl.getTerminalFragment().setToChooseState(true);
                }
                break;
        }
    }

    /**
     * 点击退出登陆
     *
     * @param loginOutEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent loginOutEvent) {
        // Any result other than the success code is ignored, and the user stays logged in.
        if (loginOutEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            //正常退出登陆
            LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
        }
    }

    /**
     * 检测登陆状态
     *
     * @param loginIsExitEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginIsExitEvent loginIsExitEvent) {
        // The account logged in somewhere else. If a broadcast is running, the logout is deferred:
        // mIsEdgeOut is set and the broadcast task is stopped, and the logout happens when the
        // stop reply reaches onGetTaskStopInfoEvent. Otherwise the logout happens at once.
        if (loginIsExitEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            ToastUtil.show(mContext, R.string.common_user_logined);

            if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
                //是否正在广播
                mIsEdgeOut = true;
                WebSocketRequest.getInstance().stopCommonTask
                        (BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID());
            } else {
                LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
            }
        }
    }

    /**
     * 删除用户
     *
     * @param userDeleteEvent 一些删除时的操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUserDeleteEvent userDeleteEvent) {
        if (userDeleteEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            //请将用户和密码清空
            AppDataCache.getInstance().putString("saveAccount", "");
            AppDataCache.getInstance().putString("savePassword", "");

            //根据用户id删除此用户数据
            String userID = WebSocketGsonUtil.getFormKeyObtainJsonStr(
                    userDeleteEvent.getMUserDeleteStr(), "UserID");
            UserInfoGreenDaoUtil.getInstance().deleteUserInfo(userID);

            ToastUtil.show(mContext, getString(R.string.login_user_deleted));

            LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
        }
    }

    /**
     * 更新用户
     *
     * @param userUpdateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUserUpdateEvent userUpdateEvent) {
        if (userUpdateEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {

            //清空保存的账号
            AppDataCache.getInstance().putString("saveAccount", "");

            ToastUtil.show(mContext, getString(R.string.login_user_modified));
            //更新完用户后跳转至登录界面
            LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
        }
    }

    /**
     * 跳转至广播音乐页面
     *
     * @param roomEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalDetailJumpBroadcastRoomEvent roomEvent) {
        //跳转至广播音乐页面
        CommonControl.getInstance(mContext).setTabSelection(2);
    }

    /**
     * 切换完皮肤
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSkinSuccessEvent event) {
        // Selecting the current tab again redraws it with the new skin's resources. The music
        // button is redrawn too, because its default drawable comes from SkinControl.
        int curMainFragmentIndex = CommonControl.getInstance(mContext).getCurMainFragmentIndex();
        //重新选中当前页面
        CommonControl.getInstance(mContext).setTabSelection(curMainFragmentIndex);
        recoveryRemotePlayMainTabImage();
    }

    /**
     * 获取播放歌曲回调信息
     *
     * @param getPlayTaskListEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetPlayTaskListEvent(GetPlayTaskListEvent getPlayTaskListEvent) {
        // Runs on an EventBus background thread. The parsed task list replaces mRemoteTaskInfo and
        // is written to the database before the play status is requested. onRemotePlayStatusEvent
        // matches statuses against these stored rows, so the order matters.
        if (getPlayTaskListEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            GetPlayTaskBean getPlayTask = new Gson().fromJson(getPlayTaskListEvent.getPara(), GetPlayTaskBean.class);
            mRemoteTaskInfo = getPlayTask.getRemoteTaskInfo();
            //插入远程任务
            RemoteTaskInfoGreenDaoUtil.getInstance().insertMultRemoteTask(mRemoteTaskInfo);

            //获取远程播放歌曲播放状态
            WebSocketRequest.getInstance().getCurExecuteRemotePlayTask();
        }
    }

    /**
     * 获取远程播放歌曲播放状态返回信息
     *
     * @param remotePlayStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRemotePlayStatusEvent(RemotePlayStatusEvent remotePlayStatusEvent) {
        if (remotePlayStatusEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            //需要存储的播放状态
            List<RemotePlayStatus> insertList = new ArrayList<>();

            // These are the rows inserted by onGetPlayTaskListEvent just before this status
            // request was sent.
            List<RemoteTaskInfoGreenDao> remoteTaskInfoGreenDaoList = RemoteTaskInfoGreenDaoUtil
                    .getInstance().queryAllRemoteTask();

            // The statuses sit under the "RemoteTaskArray" key. That JSON fragment is pulled out
            // first, then parsed into RemotePlayStatus objects.
            String remoteTaskStr = WebSocketGsonUtil.getFormKeyObtainJsonStr
                    (remotePlayStatusEvent.getMPara(), "RemoteTaskArray");

            List<RemotePlayStatus> remotePlayStatusList = WebSocketGsonUtil.getRemotePlayStatusJson(remoteTaskStr);

            //循环匹配从中心端获取的当前正在播放的歌曲信息
            for (RemoteTaskInfoGreenDao remoteTaskInfoGreenDao : remoteTaskInfoGreenDaoList) {
                for (RemotePlayStatus remotePlayStatus : remotePlayStatusList) {
                    if (remotePlayStatus.getRemoteID() == remoteTaskInfoGreenDao.getRemoteID()) {
                        insertList.add(remotePlayStatus);
                    }
                }
            }

            //添加从中心端获取的歌曲任务信息
            RemoteTaskStateGreenDaoUtil.getInstance().insertMultRemotePlayStatus(insertList);

            // insertList is created above, so it is never null here. The icon is refreshed only
            // when there are known tasks and at least one matching status.
            if (mRemoteTaskInfo == null || mRemoteTaskInfo.size() == 0 || insertList == null || insertList.size() == 0) {
                return;
            }

            recoveryRemotePlayMainTabImage();
        }
    }

    /**
     * 返回任务停止信息
     *
     * @param getTaskStopInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetTaskStopInfoEvent(GetTaskStopInfoEvent getTaskStopInfoEvent) {
        // The flag is checked before the result code, so once mIsEdgeOut is set, any stop reply
        // logs the user out, even a failed one.
        if (mIsEdgeOut) {
            LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
        }

        if (getTaskStopInfoEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // The stopped task's ID is parsed from the reply. Every stored play state with that
            // TaskID is deleted, and a GetStopTaskEvent is posted for each match, so two matching
            // rows post two events.
            TaskStopInfoBean mTaskStopInformation = new Gson().fromJson
                    (getTaskStopInfoEvent.getMTaskStopInfoStr(), TaskStopInfoBean.class);
            String taskID = mTaskStopInformation.getTaskID();
            List<RemotePlayStatus> remotePlayStatusList = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState();

            if (remotePlayStatusList != null && remotePlayStatusList.size() > 0) {
                for (RemotePlayStatus remoteTaskInfo : remotePlayStatusList) {
                    if (remoteTaskInfo.getTaskID().equals(taskID)) {
                        //删除匹配taskID的远程任务
                        RemoteTaskStateGreenDaoUtil.getInstance().deleteRemoteTaskStateInfo(remoteTaskInfo);
                        //通知任务已停止
                        EventBus.getDefault().post(new GetStopTaskEvent());
                    }
                }
            }
        }
    }

    /**
     * 查看当前远程播放歌曲播放信息
     */
    private void setCurRemotePlaySongInfo(List<RemotePlayStatus> remotePlayStatusList, int position) {
        // Takes the status at position and, for each entry in mRemoteTaskInfo with the same
        // RemoteID, posts a UI update. PlayStatus 1 stops the rotation; any other value starts it.
        // The icon is chosen by that task's type. mRemoteTaskInfo must already be filled, or the
        // loop throws.
        final RemotePlayStatus remotePlayStatus = remotePlayStatusList.get(position);

        for (RemoteTaskInfoBean remoteTaskInfoBean : mRemoteTaskInfo) {
            final RemoteTaskInfoBean finalRemoteTaskInfoBean = remoteTaskInfoBean;
            if (remotePlayStatus.getRemoteID() == remoteTaskInfoBean.getRemoteID()) {
                //远程播放歌曲信息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (remotePlayStatus.getPlayStatus() == 1) {
                            //播放状态为停止,播放音乐图标
                            UiUtil.stopRotateAnim(rivMainTabMusic);
                        } else {
                            //播放状态为其他，正在播放音乐图标
                            UiUtil.startRotateAnim(mContext, rivMainTabMusic);
                        }
                        //歌曲图标
                        UiUtil.setSongTaskIcon(rivMainTabMusic, finalRemoteTaskInfoBean.getTaskType());
                    }
                });
            }
        }
    }

    /**
     * Called by RemoteTaskStateGreenDaoUtil after its stored states change (registered in
     * initView).
     */
    @Override
    public void taskStateListener2() {
        //当我们存储的歌曲数据发生变化的时候进行回调
        recoveryRemotePlayMainTabImage();
    }

    /**
     * 存储数据发生变化后，恢复远程播放音乐图片
     */
    private void recoveryRemotePlayMainTabImage() {
        //当前正在播放的歌曲任务集合
        final List<RemotePlayStatus> remotePlayStatusList = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState();

        // The states are queried on the caller's thread before this point. The new thread only
        // posts the drawing back to the UI thread, so this method can be called from the async
        // event handlers.
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The button rotates if any stored status is not 1. For example, statuses
                        // [1, 1, 2] rotate, and [1, 1] stop. Whenever states exist, the icon is
                        // set for task type 1. With none, the skin's default play drawable is
                        // shown and the rotation stops.
                        if (remotePlayStatusList != null && remotePlayStatusList.size() != 0) {
                            //是否显示动画
                            boolean isPlay = false;

                            for (RemotePlayStatus remotePlayStatus : remotePlayStatusList) {
                                if (remotePlayStatus.getPlayStatus() != 1) {
                                    isPlay = true;
                                }
                            }

                            if (isPlay) {
                                UiUtil.startRotateAnim(mContext, rivMainTabMusic);
                            } else {
                                UiUtil.stopRotateAnim(rivMainTabMusic);
                            }
                            //主页的歌曲图标
                            UiUtil.setSongTaskIcon(rivMainTabMusic, 1);
                        } else {
                            //没有播放任务，显示默认图标
                            rivMainTabMusic.setImageDrawable(SkinControl.getInstance()
                                    .getRealDrawableId(mContext, 0, R.mipmap.play));
                            UiUtil.stopRotateAnim(rivMainTabMusic);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 连接情况
     * 刷新终端列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        // Status 0 means connected. After a reconnect, groups and remote tasks are requested again
        // and any leftover broadcast or intercom task is closed.
        if (connectionStatusEvent.getMStatus() == 0) {
            //连接情况
            //重新连接成功后再次发送请求获取最新的服务器信息
            WebSocketRequest.getInstance().getServerGroupInfo();

            //获取所有的远程任务
            WebSocketRequest.getInstance().getAllRemoteTaskInfo();

            //如果存在活动的广播或者对讲任务则关闭
            activeCloseBroadcastOrIntercomTask();
            ToastUtil.show(mContext, R.string.common_connect_success);
        } else {
            // The out-login flag picks which message to show. It is cleared afterwards, so the
            // next disconnect shows the generic message.
            if (LeftDrawerControl.getInstance(this).getOutLonin()) {
                //用户正常退出
                ToastUtil.show(mContext, R.string.login_out_network_error);
            } else {
                //任何情况下断开的，弹出一个提示
                ToastUtil.show(mContext, R.string.common_network_connect_fail2);
            }
            LeftDrawerControl.getInstance(this).setOutLonin(false);

            // The button goes back to the default icon without rotation, because no play state can
            // be trusted while offline.
            UiUtil.stopRotateAnim(rivMainTabMusic);
            rivMainTabMusic.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mContext, 0, R.mipmap.play));
            if (connectionStatusEvent.getMIsActiveClose()) {
                //主动断开，把终端设为离线，把fragment更新
                ExecutorServiceUtil.getChannelInterruptExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        TerminalGreenDaoUtil.getInstance().updateAllTerminalStatusInfo(0);

                        //分组数据集合
                        List<GroupArrayBean> saveGroupArray = GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
                        //终端数据集合
                        List<EndpointArrayBean> endpointArray = EndpointArrayGreenDaoUtil.getInstance().queryAllEndpointArray();
                        List<TerminalBean> terminalSortList = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();

                        TerminalControl.formatGroupingData(0, saveGroupArray,
                                endpointArray, terminalSortList);
                    }
                });
            }
        }
    }

    /**
     * 如果存在活动的广播或者对讲任务则关闭
     */
    private void activeCloseBroadcastOrIntercomTask() {
        // The stop request is sent with whatever ID is stored under "taskUUid", and the stored ID
        // is then cleared. This runs at startup and after each reconnect.
        WebSocketRequest.getInstance().stopCommonTask(AppDataCache.getInstance().getString("taskUUid"));
        //存储的任务id清空
        AppDataCache.getInstance().putString("taskUUid", "");
    }

    /**
     * 监听物理按键事件，调整音量
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys return true after adjusting the music stream, with the system volume bar and
        // a feedback sound. Every other key, including back, returns false.
        boolean isConsume = true;
        //调整音量
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (audioManager != null) {
                //音量增大
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (audioManager != null) {
                //音量减小
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
        } else {
            // Checking for a repeat count of 0 means that holding the back key opens the confirm
            // dialog only once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                //按下了返回按钮
                CommonDialog commonDialog = new CommonDialog(mContext, false,
                        new CommonDialog.OnOkClickListener() {
                            @Override
                            public void onClick() {
                                // The web socket service is closed before System.exit ends the
                                // process, because onDestroy does not run on that path.
                                WebSocketTool.Companion.closeWebSocketService();
                                //直接退出
                                System.exit(0);
                            }
                        });
                commonDialog.show();
                commonDialog.setTitles(R.string.common_reminder);
                commonDialog.setContentText(R.string.common_sure_out);
            }
            isConsume = false;
        }

        return isConsume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The background executor used for the offline terminal update is shut down here. The
        // three broadcast and intercom controllers also release their resources.
        ExecutorServiceUtil.closeChannelInterruptExecutorService();

        //销毁广播控制和终端内部广播控制管理类
        TerminalDetailBroadcastControl.getInstance().onDestroy();
        TerminalDetailIntercomControl.getInstance().onDestroy();
        BroadcastRoomBroadcastControl.getInstance().onDestroy();
    }
}
