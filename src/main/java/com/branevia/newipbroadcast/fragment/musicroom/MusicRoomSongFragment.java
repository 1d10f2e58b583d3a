/*
 * Shows the songs of one remote broadcast task, taken from the hosting MusicRoomDetailActivity,
 * and lets the user start, pause, resume, stop and jump within it, cycle its play mode, delete
 * selected songs and add songs. Each user action sends a WebSocketRequest, and the reply comes
 * back as an EventBus event handled on the main thread. Fields such as taskID, mControlCode,
 * play_model and the activity's type carry the context of a request over to its reply handler. The
 * song list is built by matching the task's music IDs against the media library requested at
 * start-up. Two database utilities call back when stored task info or play state changes, and
 * those callbacks refresh the play-mode icon and the play/pause/stop buttons.
 */
package com.branevia.newipbroadcast.fragment.musicroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.musicroom.MusicRoomDetailActivity;
import com.branevia.newipbroadcast.activity.musicroom.WebPlayConfigurationActivity;
import com.branevia.newipbroadcast.adapter.broadcast.TaskDetailAdapter;
import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.AudioInfoBean;
import com.branevia.newipbroadcast.bean.AudioPropBean;
import com.branevia.newipbroadcast.bean.GetPlayTaskBean;
import com.branevia.newipbroadcast.bean.PlayProgressInfoBean;
import com.branevia.newipbroadcast.bean.PlaySongTaskBean;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.bean.TaskDetailSongBean;
import com.branevia.newipbroadcast.bean.TaskUpdateInfoBean;
import com.branevia.newipbroadcast.bean.dao.MusicArrayGreenDao;
import com.branevia.newipbroadcast.bean.dao.RemotePlayStatus;
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.ControlPlayTaskEvent;
import com.branevia.newipbroadcast.event.GetAudioInformationEvent;
import com.branevia.newipbroadcast.event.GetPlayTaskListEvent;
import com.branevia.newipbroadcast.event.GetStopTaskEvent;
import com.branevia.newipbroadcast.event.PlayTaskInformationEvent;
import com.branevia.newipbroadcast.event.RequestStopTaskEvent;
import com.branevia.newipbroadcast.event.TaskPlayProgressEvent;
import com.branevia.newipbroadcast.event.UpdateRemoteBroadcastEvent;
import com.branevia.newipbroadcast.fragment.Basev4Fragment;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskInfoGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.branevia.newipbroadcast.interfaces.IOnItemSongCheckClick;
import com.branevia.newipbroadcast.utils.ButtonUtils;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.SkinUtil;
import com.branevia.newipbroadcast.utils.SongSortUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.widget.CommonDialog;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.solid.skinloader.config.SkinConfig;

/**
 * 作用：播放歌曲
 */
public class MusicRoomSongFragment extends Basev4Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IOnItemSongCheckClick, TaskDetailAdapter.IOnItemClick, MusicRoomDetailActivity.IMusicRoomSongFragmentSwitchView,
        RemoteTaskStateGreenDaoUtil.RemoteTaskStateListener, RemoteTaskInfoGreenDaoUtil.RemoteTaskInfoListener {
    private CardView cardView;
    private ImageView music_room_song_pause_iv;
    private ImageView music_room_song_stop_iv;
    private ImageView music_room_song_play_text;
    private CheckBox music_room_song_all_select_cb;
    private TextView tv_num;
    private RecyclerView music_room_song_rv;
    private TaskDetailAdapter taskDetailAdapter;
    private List<TaskDetailSongBean> taskDetailSongList;
    /**
     * clChoose holds the selection controls and clPlayControl holds the play controls. switchView
     * always shows one of them and hides the other.
     */
    private ConstraintLayout clChoose, clPlayControl;
    /**
     * 播放状态：   true:  播放      false:   暂停
     */
    public boolean isPlaying;
    /**
     * Set to true as soon as play is tapped, and back to false when the start is refused, when
     * there is no network or no songs, or when the task stops. It follows a requested play, while
     * isPlaying follows a confirmed or stored one.
     */
    public boolean isDownPlaying;
    /**
     * 作用：控制码      1:   暂停       2::   继续        5:  开始        7: 修改任务       8：继续播放
     */
    private int mControlCode;
    /**
     * 任务ID
     */
    private String taskID;
    /**
     * 作用：歌曲位置
     */
    private int songPosition;
    private ImageView music_room_song_play_mode_iv;
    /**
     * 播放模式      0： 列表循环      1：单曲循环     2： 随机播放
     */
    private int play_model;
    /**
     * Starts as the activity's task object. taskInfoListener replaces it with a copy built from
     * the database, and a failed update resets it to the activity's object. Deletes, adds and mode
     * changes are written onto this object before it is sent as a whole in
     * updateRemoteBroadcastTask.
     */
    private RemoteTaskInfoBean remoteTaskInfoBean;
    private Activity mActivity;
    /**
     * Comma-terminated ID lists rebuilt by setMusic: the m* lists hold the songs that stay, and
     * the mSelect* lists hold the songs picked for deletion. For example, a type-1 song 3 that is
     * not selected and a type-1 song 7 that is selected give mMusicIDs "3," and mSelectMusicIDs
     * "7,".
     */
    private String mMusicIDs = "";
    private String mMusicGroupIDs = "";
    private String mSelectMusicIDs = "";
    private String mSelectMusicGroupIDs = "";
    // The task's song IDs from before a delete or add was sent, put back if the server refuses it.
    private String oldMusicIDs, oldMusicGroupIDs;

    /**
     * The host activity after a cast. Its type field tells onUpdateRemoteBroadcastEvent which edit
     * a reply belongs to: 0 for play mode, 1 for the song list, 2 for name, priority and volume.
     * Its isEdit and tabPosition fields are also read here.
     */
    private MusicRoomDetailActivity activity;
    /**
     * Read from the "songTaskJump" argument, but only when a stored play state matches this task
     * on first load. When true, the fragment neither subscribes to play info at load nor cancels
     * the subscription in onDestroyView.
     */
    private boolean isSongTaskJump;
    /**
     * The media library from GetAudioInformationEvent. Until that reply arrives it is null, and
     * getMusicList then returns an empty list.
     */
    private List<MusicArrayGreenDao> musicArray;
    private MultiStateView mMusicRoomSongMultiStateView;
    /**
     * Set when the mode button is tapped, so that the next setPlayImageResource shows one toast
     * naming the new mode and then clears the flag. Redraws caused by loading or database
     * callbacks therefore show no toast.
     */
    private boolean isCheckChangePlayModeBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_music_room_song, container, false);
        // Stored before initView and initData, because both use it to build views, the adapter and
        // the loading dialog.
        mActivity = getActivity();
        initView(inflate);
        initData();
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copies the isPlaying value that findRemoteTaskStateGreenDaoInfo(true) may already have
        // set during initData.
        isDownPlaying = isPlaying;
    }

    private void initView(View inflate) {
        music_room_song_pause_iv = inflate.findViewById(R.id.music_room_song_pause_iv);
        music_room_song_stop_iv = inflate.findViewById(R.id.music_room_song_stop_iv);
        music_room_song_play_text = inflate.findViewById(R.id.music_room_song_play_text);
        music_room_song_all_select_cb = inflate.findViewById(R.id.music_room_song_all_select_cb);
        mMusicRoomSongMultiStateView = inflate.findViewById(R.id.mMusicRoomSongMultiStateView);
        music_room_song_play_mode_iv = inflate.findViewById(R.id.music_room_song_play_mode_iv);
        music_room_song_rv = inflate.findViewById(R.id.music_room_song_rv);
        cardView = inflate.findViewById(R.id.cardView);
        clChoose = inflate.findViewById(R.id.cl_choose);
        clPlayControl = inflate.findViewById(R.id.cl_play_control);
        tv_num = inflate.findViewById(R.id.tv_num);
        inflate.findViewById(R.id.music_room_song_edit_delete).setOnClickListener(this);
        inflate.findViewById(R.id.music_room_song_edit_add).setOnClickListener(this);
        music_room_song_play_mode_iv.setOnClickListener(this);
        music_room_song_all_select_cb.setOnCheckedChangeListener(this);
        music_room_song_play_text.setOnClickListener(this);
        music_room_song_pause_iv.setOnClickListener(this);
        music_room_song_stop_iv.setOnClickListener(this);
        // The fragment registers itself as the single listener on these shared utilities, until
        // onDestroyView. Their callbacks may arrive off the main thread, so both handlers post
        // their UI work back to it.
        RemoteTaskStateGreenDaoUtil.getInstance().setRemoteTaskStateListener(this);
        RemoteTaskInfoGreenDaoUtil.getInstance().setRemoteTaskInfoListener(this);
    }

    private void initData() {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below only
        // fire while the view exists.
        EventBus.getDefault().register(this);
        taskDetailSongList = new ArrayList<>();
        taskDetailAdapter = new TaskDetailAdapter(mActivity);
        taskDetailAdapter.setOnItemSongCheckClick(this, this);
        // The handlers below always clear and refill this same list object and then notify the
        // adapter; they never assign a new list.
        taskDetailAdapter.setData(taskDetailSongList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        music_room_song_rv.setLayoutManager(linearLayoutManager);
        music_room_song_rv.setAdapter(taskDetailAdapter);
        // This dialog is closed by the media-library reply handler or by any connection status
        // event.
        showLoadingDialog(mActivity, mActivity.getString(R.string.common_wait_load));
        // The reply arrives as GetAudioInformationEvent, which fills musicArray and builds the
        // first song list.
        WebSocketRequest.getInstance().getAllMediaLibraryInfo();
        // Throws ClassCastException if the fragment is hosted by any other activity. The task
        // object must already be set on the activity, because the next lines read its audio
        // properties.
        activity = (MusicRoomDetailActivity) mActivity;
        remoteTaskInfoBean = activity.remoteTaskInfoBean;
        String playModel = remoteTaskInfoBean.getAudioProp().getPlay_model();
        // Integer.parseInt throws NumberFormatException if the stored play model is not a numeric
        // string.
        play_model = Integer.parseInt(playModel);
        setPlayImageResource();
        // Passing true lets a matching stored play state also subscribe to play info on this first
        // load.
        findRemoteTaskStateGreenDaoInfo(true);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps on any of these buttons are dropped before the switch is reached.
        if (ButtonUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            // With no taskID, nothing is running, so the task is started by remote ID and
            // songPosition is set to 1. The start reply then sends code 5 with that position. With
            // a taskID, code 2 resumes the existing task. Either way ControlPlayTaskEvent updates
            // the buttons.
            case R.id.music_room_song_play_text:
                isDownPlaying = true;
                if (NetWorkUtil.isNoNetwork(mActivity)) {
                    isDownPlaying = false;
                    return;
                }
                if (taskDetailSongList.size() == 0) {
                    isDownPlaying = false;
                    ToastUtil.show(mActivity, R.string.music_cur_song_list_empty);
                    return;
                }
                showLoadingDialog(mActivity, getString(R.string.loading_dialog_login2));
                if (taskID == null) {
                    songPosition = 1;
                    WebSocketRequest.getInstance().startPlayTaskInformation(remoteTaskInfoBean.getRemoteID() + "");
                } else {
                    mControlCode = 2;
                    WebSocketRequest.getInstance().playSongOperating(taskID, mControlCode + "", "1");
                }
                break;
            // Sends code 1 with no loading dialog. On success, onControlPlayTaskEvent shows play
            // and stop and hides pause.
            case R.id.music_room_song_pause_iv:
                if (NetWorkUtil.isNoNetwork(mActivity)) {
                    return;
                }
                mControlCode = 1;
                WebSocketRequest.getInstance().playSongOperating(taskID, mControlCode + "", "1");
                break;
            // The reply, RequestStopTaskEvent, runs stopTaskOperating on success and only shows a
            // toast on failure.
            case R.id.music_room_song_stop_iv:
                if (NetWorkUtil.isNoNetwork(mActivity)) {
                    return;
                }
                showLoadingDialog(mActivity, getString(R.string.loading_dialog_login2));
                WebSocketRequest.getInstance().stopTask(taskID);
                break;
            // switchMode advances play_model before any request. While playing, code 7 goes to the
            // running task, and its reply redraws the icon and also saves the mode onto the task.
            // When idle, type 0 is set and the task is updated directly, so
            // onUpdateRemoteBroadcastEvent case 0 redraws the icon.
            case R.id.music_room_song_play_mode_iv:
                if (NetWorkUtil.isNoNetwork(mActivity)) {
                    return;
                }
                isCheckChangePlayModeBtn = true;
                switchMode();
                if (isPlaying) {
                    mControlCode = 7;
                    WebSocketRequest.getInstance().playSongOperating(taskID, mControlCode + "", play_model + "");
                } else {
                    activity.type = 0;
                    showLoadingDialog(getContext(), getString(R.string.loading_dialog_login4));
                    changePlayMode();
                }
                break;
            case R.id.music_room_song_edit_delete:
                if (NetWorkUtil.isNoNetwork(mActivity)) {
                    return;
                }
                // Counts the selected rows. Deletion is refused if only one song exists or every
                // song is selected, so the task always keeps at least one song. For example, 3
                // songs with all 3 selected gives num 3, equal to the size, and shows the toast.
                int num = 0;
                List<TaskDetailSongBean> dataList = taskDetailAdapter.getDataList();
                for (TaskDetailSongBean taskDetailSongBean : dataList) {
                    if (taskDetailSongBean.isSelect()) {
                        num++;
                    }
                }
                if (taskDetailSongList.size() == 1 || dataList.size() == num) {
                    ToastUtil.show(mActivity, R.string.delete_keep_last_music);
                } else {
                    activity.type = 1;
                    // Splits the list into the songs that stay and the songs picked for deletion.
                    // If nothing is picked, both mSelect lists are empty and only a toast appears.
                    setMusic(true);
                    if (mSelectMusicIDs.isEmpty() && mSelectMusicGroupIDs.isEmpty()) {
                        ToastUtil.show(mActivity, R.string.delete_remote_play_song);
                    } else {
                        CommonDialog commonDialog = new CommonDialog(mActivity, false, new CommonDialog.OnOkClickListener() {
                            @Override
                            public void onClick() {
                                // The current IDs are saved first, so the failure branch of
                                // onUpdateRemoteBroadcastEvent can put them back. Type 1, set
                                // above, makes the success branch rebuild the list from the
                                // server's IDs.
                                oldMusicIDs = remoteTaskInfoBean.getMusicIDs();
                                oldMusicGroupIDs = remoteTaskInfoBean.getMusicGroupIDs();
                                remoteTaskInfoBean.setMusicGroupIDs(mMusicGroupIDs);
                                remoteTaskInfoBean.setMusicIDs(mMusicIDs);
                                showLoadingDialog(getContext(), getString(R.string.loading_dialog_login4));
                                WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean);
                            }
                        });
                        commonDialog.show();
                        commonDialog.setTitles(R.string.common_reminder);
                        commonDialog.setContentText(R.string.common_del_music);
                    }
                }
                break;
            case R.id.music_room_song_edit_add:
                // With false, every current song's ID goes into mMusicIDs or mMusicGroupIDs, and
                // those lists become the starting selection of the configuration screen. Its
                // result returns through onActivityResult with request code ADD_SONG.
                setMusic(false);
                Intent intent1 = new Intent(mActivity, WebPlayConfigurationActivity.class);
                intent1.putExtra("is_edit ", true);
                intent1.putExtra("MusicGroupIDs", mMusicGroupIDs);
                intent1.putExtra("MusicIDs", mMusicIDs);
                startActivityForResult(intent1, ConfigUtil.ADD_SONG);
                break;
            default:
                break;
        }
    }

    /**
     * 作用：设置播放模式图标状态
     */
    private void setPlayImageResource() {
        // Mode 0 picks its icon by skin file name, taken as the text after the last "/". For
        // example, a path ending "/skin_green_release.skin" gives "skin_green_release.skin" and
        // the green icon. A name not listed leaves the icon as it was. Modes 1 and 2 take a
        // drawable resolved by SkinControl, and any other play_model value changes nothing.
        switch (play_model) {
            case 0:
                String fileName = SkinConfig.getCustomSkinPath(IPBroadcastApplication.getContext());
                // If the path has no "/", lastIndexOf returns -1 and start + 1 is 0, so the whole
                // string is compared.
                int start = fileName.lastIndexOf("/");
                String skin = fileName.substring(start + 1);
                switch (skin) {
                    case "cn_feng_skin_default":
                        SkinUtil.setSkin(mActivity, music_room_song_play_mode_iv, R.mipmap.icon_xhbf_n);
                        break;
                    case "skin_blue_release.skin":
                        SkinUtil.setSkin(mActivity, music_room_song_play_mode_iv, R.mipmap.icon_xhbf_n);
                        break;
                    case "skin_green_release.skin":
                        SkinUtil.setSkin(mActivity, music_room_song_play_mode_iv, R.mipmap.green_lbbf_n);
                        break;
                    case "skin_orange_release.skin":
                        SkinUtil.setSkin(mActivity, music_room_song_play_mode_iv, R.mipmap.orange_lbbf_n);
                        break;
                    case "skin_purple_release.skin":
                        SkinUtil.setSkin(mActivity, music_room_song_play_mode_iv, R.mipmap.violet_lbbf_n);
                        break;
                    case "skin_red_release.skin":
                        SkinUtil.setSkin(mActivity, music_room_song_play_mode_iv, R.mipmap.red_lbbf_n);
                        break;
                }

                //列表循环
                if (isCheckChangePlayModeBtn) {
                    isCheckChangePlayModeBtn = false;
                    ToastUtil.show(mActivity, mActivity.getString(R.string.music_playing_list_mode));
                }
                break;
            case 1:
                //单曲循环
                music_room_song_play_mode_iv.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mActivity, 0, R.mipmap.icon_sxbf_n));
                if (isCheckChangePlayModeBtn) {
                    isCheckChangePlayModeBtn = false;
                    ToastUtil.show(mActivity, mActivity.getString(R.string.music_playing_loop_mode));
                }
                break;
            case 2:
                //随机播放
                music_room_song_play_mode_iv.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mActivity, 0, R.mipmap.icon_sjbf_n));
                if (isCheckChangePlayModeBtn) {
                    isCheckChangePlayModeBtn = false;
                    ToastUtil.show(mActivity, mActivity.getString(R.string.music_playing_random_mode));
                }
                break;
        }
    }

    /**
     * 作用：播放模式     0： 列表循环      1：单曲循环     2： 随机播放
     */
    private void switchMode() {
        // Cycles 0→1→2→0. Any value of 2 or more resets to 0, and a value below 0 is incremented,
        // so -1 becomes 0.
        if (play_model < 2) {
            play_model++;
        } else {
            play_model = 0;
        }
    }

    @Override
    public void onItemSongCheckClick(int chooseNum, boolean isAllCheck) {
        tv_num.setText(String.valueOf(chooseNum));
        music_room_song_all_select_cb.setChecked(isAllCheck);
    }

    private void allCheck(boolean isCheck) {
        // Every row is set the same way, so the count shown is either the full list size or 0.
        for (TaskDetailSongBean taskDetailSongBean : taskDetailSongList) {
            taskDetailSongBean.setSelect(isCheck);
        }
        if (isCheck) {
            tv_num.setText(String.valueOf(taskDetailSongList.size()));
        } else {
            tv_num.setText("0");
        }
        taskDetailAdapter.notifyDataSetChanged();
    }

    /**
     * 作用：更新任务列表
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPlayTaskListEvent getPlayTaskListEvent) {
        if (getPlayTaskListEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String para = getPlayTaskListEvent.getPara();
            GetPlayTaskBean bean = new Gson().fromJson(para, GetPlayTaskBean.class);
            List<RemoteTaskInfoBean> remoteTaskInfoList = bean.getRemoteTaskInfo();
            for (RemoteTaskInfoBean remoteTaskInfo : remoteTaskInfoList) {
                // Only an entry with this task's remote ID is used, and only while the activity's
                // tab 0 is shown. The title and song list are then refreshed. If musicArray has
                // not loaded yet, getMusicList returns an empty list.
                if (remoteTaskInfo.getRemoteID() == remoteTaskInfoBean.getRemoteID() && activity.tabPosition == 0) {
                    activity.music_room_detail_top_name_text.setText(remoteTaskInfo.getTaskName());
                    taskDetailSongList.clear();
                    String musicIDs = remoteTaskInfo.getMusicIDs();
                    musicIDs = SongSortUtil.sortNumString(musicIDs);
                    taskDetailSongList.addAll(getMusicList(musicArray, musicIDs, activity.isEdit));
                    taskDetailAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 作用：获取歌曲媒体库信息
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetAudioInformationEvent getAudioInformationEvent) {
        // Closes the dialog opened in initData whether the request succeeded or failed.
        closeLoadingDialog();
        if (getAudioInformationEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String mPara = getAudioInformationEvent.getMPara();
            AudioInfoBean audioInfoBean = new Gson().fromJson(mPara, AudioInfoBean.class);
            if (audioInfoBean != null) {
                taskDetailSongList.clear();
                musicArray = audioInfoBean.getMusicInfo().getMusicArray();
                // The task's IDs pass through SongSortUtil.sortNumString before lookup, in the
                // same way as in the task-list handler.
                String music_ids = remoteTaskInfoBean.getMusicIDs();
                music_ids = SongSortUtil.sortNumString(music_ids);
                taskDetailSongList.addAll(getMusicList(musicArray, music_ids, activity.isEdit));
                taskDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 作用：控制远程播放任务
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControlPlayTaskEvent(ControlPlayTaskEvent controlPlayTaskEvent) {
        closeLoadingDialog();
        if (controlPlayTaskEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // mControlCode still holds the code sent with the request, which is how the handler
            // knows which action this reply confirms.
            switch (mControlCode) {
                case 1:
                    setVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                    break;
                case 2:
                    setVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
                    break;
                // A successful start or jump (code 5) is followed at once by code 8. Code 8's
                // reply sets isPlaying and shows pause, so starting play is a chain: start task,
                // then 5, then 8.
                case 5:
                    if (isPlaying) {
                        setVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
                    }
                    //也代表着继续播放
                    mControlCode = 8;
                    WebSocketRequest.getInstance().playSongOperating(taskID, mControlCode + "", "1");
                    break;
                case 7:
                    // Code 7 redraws the icon and also saves the new mode onto the task. That
                    // update's reply is handled by onUpdateRemoteBroadcastEvent using whatever
                    // activity.type currently holds.
                    setPlayImageResource();
                    changePlayMode();
                    break;
                case 8:
                    isPlaying = true;
                    setVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
                    break;
            }
            //订阅
            WebSocketRequest.getInstance().subscribeRemotePlayInfo(taskID);
        } else {
            // On failure the buttons are left as they were, and only the requested-play flag is
            // cleared.
            isDownPlaying = false;
            ToastUtil.show(mActivity, R.string.operation_failed);
        }
    }

    /**
     * 作用：停止远程播放任务
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestStopTaskEvent(RequestStopTaskEvent requestStopTaskEvent) {
        closeLoadingDialog();
        if (requestStopTaskEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // The same local reset runs when the server itself reports a stop through
            // GetStopTaskEvent.
            stopTaskOperating();
        } else {
            ToastUtil.show(mActivity, R.string.stop_task_failed);
        }
    }

    /**
     * 作用：上传编辑文件
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRemoteBroadcastEvent(UpdateRemoteBroadcastEvent updateRemoteBroadcastEvent) {
        closeLoadingDialog();
        if (updateRemoteBroadcastEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // Clearing the saved IDs means a later failed update cannot restore IDs from this
            // edit, which has already succeeded.
            oldMusicIDs = null;
            String mPara = updateRemoteBroadcastEvent.getMPara();
            TaskUpdateInfoBean taskUpdateInfoBean = new Gson().fromJson(mPara, TaskUpdateInfoBean.class);
            TaskUpdateInfoBean.ReqCreateRemoteTaskBean reqCreateRemoteTask = taskUpdateInfoBean.getReqCreateRemoteTask();

            // The server's music and endpoint IDs are copied onto the activity's task object,
            // whatever edit type this reply belongs to.
            activity.remoteTaskInfoBean.setMusicIDs(reqCreateRemoteTask.getMusicIDs());
            activity.remoteTaskInfoBean.setEndPointIDs(reqCreateRemoteTask.getEndPointIDs());

            switch (activity.type) {
                case 0:
                    //播放模式
                    setPlayImageResource();
                    AudioPropBean audioProp = reqCreateRemoteTask.getAudioProp();
                    audioProp.setPlay_model(audioProp.getPlay_model());
                    remoteTaskInfoBean.setAudioProp(audioProp);
                    break;
                case 1:
                    // The list is rebuilt from the IDs the server returned. The count is reset to
                    // 0 because the selected rows were just removed.
                    String musicIDs = reqCreateRemoteTask.getMusicIDs();
                    taskDetailSongList.clear();
                    taskDetailSongList.addAll(getMusicList(musicArray, musicIDs, activity.isEdit));
                    remoteTaskInfoBean.setMusicIDs(musicIDs);
                    tv_num.setText("0");
                    taskDetailAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    String taskName = reqCreateRemoteTask.getTaskName();
                    remoteTaskInfoBean.setTaskName(taskName);
                    // Priority and volume arrive as strings, and Integer.parseInt throws if either
                    // is not numeric.
                    remoteTaskInfoBean.setPriority(Integer.parseInt(reqCreateRemoteTask.getPriority()));
                    remoteTaskInfoBean.setVolume(Integer.parseInt(reqCreateRemoteTask.getVolume()));
                    activity.music_room_detail_top_name_text.setText(taskName);
                    break;
            }
        } else {
            // On failure, the fragment's task reference is reloaded from the activity's, and the
            // song IDs from before a refused delete or add are put back on it.
            remoteTaskInfoBean = activity.remoteTaskInfoBean;
            if (oldMusicIDs != null) {
                remoteTaskInfoBean.setMusicIDs(oldMusicIDs);
                remoteTaskInfoBean.setMusicGroupIDs(oldMusicGroupIDs);
                oldMusicIDs = null;
            }
            ToastUtil.show(mActivity, R.string.fail_to_edit);
        }
    }

    /**
     * 作用:开始播放任务
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTaskInformationEvent(PlayTaskInformationEvent playTaskInformationEvent) {
        closeLoadingDialog();
        if (playTaskInformationEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String mPara = playTaskInformationEvent.getMPara();
            PlaySongTaskBean bean = new Gson().fromJson(mPara, PlaySongTaskBean.class);
            // Only status 0 continues. Any other status only closes the dialog. The new taskID is
            // stored, then code 5 is sent with songPosition, which is 1 from the play button or
            // the tapped row from onItemClick.
            if (bean.getTaskStatus() == 0) {
                taskID = bean.getTaskID();
                mControlCode = 5;
                WebSocketRequest.getInstance().playSongOperating(taskID, mControlCode + "", songPosition + "");
            }
        } else if (playTaskInformationEvent.getMResult() == 505) {  //执行区域为空
            isDownPlaying = false;
            ToastUtil.show(mActivity, R.string.terminal_request_select_execution_area_terminal);
        } else {
            isDownPlaying = false;
            // Only the play button is left visible, matching the stopped layout that
            // stopTaskOperating sets.
            setVisibility(View.VISIBLE, View.GONE, View.GONE);
            ToastUtil.show(mActivity, R.string.play_task_failed);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskPlayProgressEvent(TaskPlayProgressEvent taskPlayProgressEvent) {
        // Reports are ignored when the list is empty, when either task ID is empty, or when the
        // report belongs to another task.
        if (taskDetailSongList.size() != 0 && taskPlayProgressEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            String mPara = taskPlayProgressEvent.getMPara();
            PlayProgressInfoBean playProgressInfoBean = WebSocketGsonUtil.getPlayProgressInfoParam(mPara);
            if (playProgressInfoBean != null) {
                PlayProgressInfoBean.ReportBean reportBean = playProgressInfoBean.getReport();
                if (reportBean != null) {
                    if (StringUtil.isEmpty(reportBean.getTaskID()) || StringUtil.isEmpty(taskID)) {
                        return;
                    }
                    if (reportBean.getTaskID().equals(taskID)) {
                        // 上报的序号从1开始
                        int playIndex = reportBean.getPlayIndex();
                        // Converts the 1-based report to a list index. For example, a report of 3
                        // gives index 2, and 0 or a negative value gives 0.
                        if (playIndex <= 0) {
                            playIndex = 0;
                        } else {
                            playIndex -= 1;
                        }
                        if (taskDetailAdapter != null) {
                            // The adapter clears its current-play mark first. A row is then marked
                            // only if its index is in range and its playType is 0. A play status
                            // of 1 gives type 1, and any other status gives type 2. For example,
                            // with 5 songs a report of 7 gives index 6, which is skipped.
                            taskDetailAdapter.clearCurPlayTaskDetailSong(playIndex);
                            if (playIndex < taskDetailSongList.size() && taskDetailSongList.get(playIndex).isPlayType() == 0) {
                                taskDetailSongList.get(playIndex).setPlayType(reportBean.getPlayStatus() == 1 ? 1 : 2);
                                taskDetailAdapter.notifyItemChanged(playIndex);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 作用：将播放任务停止
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStopTaskEvent(GetStopTaskEvent getStopTaskEvent) {
        // A stop pushed by the server, handled with the same local reset as a confirmed stop
        // request and with no request sent.
        stopTaskOperating();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        // Closes any open loading dialog on every connection status event, whatever status it
        // carries.
        closeLoadingDialog();
    }

    /**
     * Acts only while isPlaying is true. It resets this fragment locally and deletes every stored
     * remote task state, and it sends no stop request to the server.
     */
    public void setDefaultView() {
        //停止播放
        if (isPlaying) {
            stopTaskOperating();
            RemoteTaskStateGreenDaoUtil.getInstance().deleteAllRemoteTaskStateInfo();
        }
    }

    /**
     * 作用：设置远程播放面板
     */
    private void setVisibility(int playVisibility, int pauseVisibility, int stopVisibility) {
        // The arguments are in the order play, pause, stop. The three patterns used in this
        // fragment are (VISIBLE, GONE, VISIBLE) for paused, (GONE, VISIBLE, VISIBLE) for playing,
        // and (VISIBLE, GONE, GONE) for stopped.
        music_room_song_play_text.setVisibility(playVisibility);
        music_room_song_pause_iv.setVisibility(pauseVisibility);
        music_room_song_stop_iv.setVisibility(stopVisibility);
    }

    /**
     * 作用：删除歌曲
     *
     * @param isDel true:  加载多选删除/确定    false:    替换媒体库
     */
    private void setMusic(boolean isDel) {
        // All four lists are cleared first, so the results reflect only the current rows. Type 0
        // rows feed the group lists, type 1 rows feed the music lists, and any other type is
        // skipped. Every ID gets a trailing comma, so IDs 4 and 9 give "4,9,". With isDel false
        // the mSelect lists stay empty.
        mMusicIDs = "";
        mMusicGroupIDs = "";
        mSelectMusicIDs = "";
        mSelectMusicGroupIDs = "";

        for (TaskDetailSongBean taskDetailSongBean : taskDetailSongList) {
            switch (taskDetailSongBean.getType()) {
                case 0:
                    if (isDel) {
                        if (!taskDetailSongBean.isSelect()) {
                            mMusicGroupIDs = String.format("%s%s,", mMusicGroupIDs, taskDetailSongBean.getId());
                        } else {
                            mSelectMusicGroupIDs = String.format("%s%s,", mSelectMusicGroupIDs, taskDetailSongBean.getId());
                        }
                    } else {
                        mMusicGroupIDs = String.format("%s%s", mMusicGroupIDs, taskDetailSongBean.getId() + ",");
                    }
                    break;
                case 1:
                    if (isDel) {
                        if (!taskDetailSongBean.isSelect()) {
                            mMusicIDs = String.format("%s%s", mMusicIDs, taskDetailSongBean.getId() + ",");
                        } else {
                            mSelectMusicIDs = String.format("%s%s", mSelectMusicIDs, taskDetailSongBean.getId() + ",");

                        }
                    } else {
                        mMusicIDs = String.format("%s%s", mMusicIDs, taskDetailSongBean.getId() + ",");
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns when no result intent came back, for example when the configuration screen was
        // closed without setting one.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case ConfigUtil.ADD_SONG:
                // As with delete, the old IDs are saved so a failed update can restore them. The
                // IDs from the result extras replace them, and type 1 makes the success reply
                // rebuild the song list.
                oldMusicIDs = remoteTaskInfoBean.getMusicIDs();
                oldMusicGroupIDs = remoteTaskInfoBean.getMusicGroupIDs();
                remoteTaskInfoBean.setMusicGroupIDs(data.getStringExtra("MusicGroupIDs"));
                remoteTaskInfoBean.setMusicIDs(data.getStringExtra("MusicIDs"));
                showLoadingDialog(mActivity, getString(R.string.loading_dialog_login4));
                WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean);
                activity.type = 1;
                break;
            default:
        }
    }

    @Override
    public void onItemClick(int position) {
        // Taps on the row already held in songPosition are ignored, as are taps within 1000 ms of
        // the previous one. With no task running, the task is started and its start reply sends
        // code 5 with this position. Otherwise code 5 jumps the running task to the row directly.
        if (songPosition != position && !ButtonUtils.isFastDoubleClick(R.id.terminal_detail_bottom_intercom, 1000L)) {
            songPosition = position;
            if (taskID == null) {
                WebSocketRequest.getInstance().startPlayTaskInformation(remoteTaskInfoBean.getRemoteID() + "");
            } else {
                mControlCode = 5;
                WebSocketRequest.getInstance().playSongOperating(taskID, mControlCode + "", songPosition + "");
            }
        }
    }

    /**
     * 作用：编辑播放模式
     */
    private void changePlayMode() {
        // Writes play_model as a string into the task's audio properties and sends the whole task.
        // The reply goes to onUpdateRemoteBroadcastEvent.
        AudioPropBean audioProp = remoteTaskInfoBean.getAudioProp();
        audioProp.setPlay_model(play_model + "");
        remoteTaskInfoBean.setAudioProp(audioProp);
        WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean);
    }

    /**
     * 作用：停止远程控制
     */
    private void stopTaskOperating() {
        // Clears both play flags and every row's play marker, shows only the play button, and
        // drops taskID, so the next play starts a new task rather than resuming.
        isPlaying = false;
        isDownPlaying = false;
        for (TaskDetailSongBean taskDetailSongBean : taskDetailSongList) {
            taskDetailSongBean.setPlayType(0);
        }
        taskDetailAdapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE, View.GONE, View.GONE);
        taskID = null;
    }

    @Override
    public void switchView(int visibility) {
        // When activity.isEdit is true, the play controls are shown. Otherwise the selection
        // controls are shown with the count reset and select-all unticked. The visibility argument
        // applies only to cardView.
        if (activity.isEdit) {
            clChoose.setVisibility(View.GONE);
            clPlayControl.setVisibility(View.VISIBLE);
        } else {
            clChoose.setVisibility(View.VISIBLE);
            clPlayControl.setVisibility(View.GONE);
            tv_num.setText("0");
            music_room_song_all_select_cb.setChecked(false);
        }
        cardView.setVisibility(visibility);
        for (TaskDetailSongBean taskDetailSongBean : taskDetailSongList) {
            // Each row's edit flag is the inverse of activity.isEdit. Selections are cleared on
            // entering selection mode, so no ticks carry over from an earlier selection.
            taskDetailSongBean.setEdit(!activity.isEdit);
            if (!activity.isEdit) {
                taskDetailSongBean.setSelect(false);
            }
        }
        taskDetailAdapter.notifyDataSetChanged();
    }

    private List<TaskDetailSongBean> getMusicList(List<MusicArrayGreenDao> musicArray, String music_ids, boolean isEdit) {
        // Returns a new list that callers addAll into the field of the same name. Rows follow the
        // order of the IDs from SongSortUtil.getList, and each library entry whose audio ID
        // matches adds one row of type 1 that is unselected and has playType 0. IDs with no match
        // are skipped. For example, IDs 5 and 8 with only 5 in the library give one row.
        List<TaskDetailSongBean> taskDetailSongList = new ArrayList<>();
        if (musicArray != null) {
            if (musicArray.size() != 0) {
                List<String> music_ids_list = SongSortUtil.getList(music_ids);
                if (music_ids_list.size() != 0) {
                    for (String music_id : music_ids_list) {
                        for (MusicArrayGreenDao musicArrayGreenDao : musicArray) {
                            if (music_id.equals(String.valueOf(musicArrayGreenDao.getAudioId()))) {
                                taskDetailSongList.add(new TaskDetailSongBean(musicArrayGreenDao.getAudioName(), SongSortUtil.
                                        getMinuteTime(musicArrayGreenDao.getDuration()), false, isEdit, 1,
                                        String.valueOf(musicArrayGreenDao.getAudioId()), 0));
                            }
                        }
                    }
                }
                // The empty or content state is set only when the library is non-null and
                // non-empty, so a missing library leaves the state view untouched.
                mMusicRoomSongMultiStateView.setViewState(taskDetailSongList.size() == 0 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
            }
        }
        return taskDetailSongList;
    }

    @Override
    public void taskInfoListener() {
        // The database read and the field updates run on the caller's thread; only the icon redraw
        // is posted to the UI thread. The mActivity check skips calls that arrive before
        // onCreateView has set it.
        if (mActivity != null) {
            //模式
            List<RemoteTaskInfoGreenDao> remoteTaskList = RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask();
            for (RemoteTaskInfoGreenDao remoteTaskInfoGreenDao : remoteTaskList) {
                if (remoteTaskInfoBean.getRemoteID() == remoteTaskInfoGreenDao.getRemoteID()) {
                    remoteTaskInfoBean = RemoteTaskInfoGreenDaoUtil.getInstance().getRemoteTaskInfo(remoteTaskInfoGreenDao);
                    AudioPropBean audioPropBean = RemoteTaskInfoGreenDaoUtil.getInstance().getAudioPropBeanGreenDao(remoteTaskInfoGreenDao);
                    // Integer.parseInt throws if the stored play model is not numeric.
                    play_model = Integer.parseInt(audioPropBean.getPlay_model());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPlayImageResource();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void taskStateListener() {
        if (mActivity != null) {
            // Passes false, so a database change refreshes the buttons without subscribing to play
            // info again.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findRemoteTaskStateGreenDaoInfo(false);
                }
            });
        }
    }

    private void findRemoteTaskStateGreenDaoInfo(boolean isNoUpdate) {
        //状态
        List<RemotePlayStatus> remoteTaskStateList = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState();
        // A stored state matching this task marks it as playing, adopts the stored taskID and
        // redraws the icon. Play status 1 gives the paused layout, and any other status gives the
        // playing layout. With no match nothing changes.
        for (RemotePlayStatus remoteTaskState : remoteTaskStateList) {
            if (remoteTaskState.getRemoteID() == remoteTaskInfoBean.getRemoteID()) {
                isPlaying = true;
                int playStatus = remoteTaskState.getPlayStatus();
                taskID = remoteTaskState.getTaskID();
                setPlayImageResource();
                if (playStatus == 1) {
                    setVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                } else {
                    setVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
                }
                // Only on first load is the "songTaskJump" argument read, and the fragment
                // subscribes to play info unless that argument is true.
                if (isNoUpdate) {
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        isSongTaskJump = arguments.getBoolean("songTaskJump");
                    }
                    if (!isSongTaskJump) {
                        WebSocketRequest.getInstance().subscribeRemotePlayInfo(taskID);
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isPressed separates real taps from the setChecked calls in onItemSongCheckClick and
        // switchView. Those calls would otherwise tick or clear every row.
        if (compoundButton.isPressed()) {
            allCheck(isChecked);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering from the bus and clearing both database listeners stops events and
        // callbacks from reaching views that no longer exist. The play-info subscription for the
        // current taskID is cancelled unless isSongTaskJump is set.
        EventBus.getDefault().unregister(this);
        RemoteTaskStateGreenDaoUtil.getInstance().setRemoteTaskStateListener(null);
        RemoteTaskInfoGreenDaoUtil.getInstance().setRemoteTaskInfoListener(null);
        if (!isSongTaskJump) {
            WebSocketRequest.getInstance().cancelSubscribeRemotePlayInfo(taskID);
        }
    }
}
