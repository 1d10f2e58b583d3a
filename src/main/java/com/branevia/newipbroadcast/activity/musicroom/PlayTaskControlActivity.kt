/*
 * Shows the remote playback tasks and lets the user control one selected task at a time. The task
 * list is built off the UI thread by joining task-state rows with task-info rows, then drawn on
 * the UI thread. Play, pause, seek, skip, mode, stop and volume commands go out through
 * WebSocketRequest. Their replies come back as EventBus events on the main thread. mControlCode is
 * set before a command is sent and read when the reply arrives, so the two must stay in step. Only
 * the selected task is subscribed for progress reports, and its subscription must be cancelled
 * before another task is chosen.
 */
package com.branevia.newipbroadcast.activity.musicroom

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.SeekBar

import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.activity.BaseActivity
import com.branevia.newipbroadcast.adapter.broadcast.SongTaskAdapter
import com.branevia.newipbroadcast.application.IPBroadcastApplication
import com.branevia.newipbroadcast.bean.PlayProgressInfoBean
import com.branevia.newipbroadcast.bean.dao.RemotePlayStatus
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao
import com.branevia.newipbroadcast.channels.SkinControl
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest
import com.branevia.newipbroadcast.event.ConnectionStatusEvent
import com.branevia.newipbroadcast.event.ControlPlayTaskEvent
import com.branevia.newipbroadcast.event.GetMusicRoomDetailInfoEvent
import com.branevia.newipbroadcast.event.RequestStopTaskEvent
import com.branevia.newipbroadcast.event.SetTaskVolumeEvent
import com.branevia.newipbroadcast.event.TaskPlayProgressEvent
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskInfoGreenDaoUtil
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskStateGreenDaoUtil
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil
import com.branevia.newipbroadcast.utils.ConfigUtil
import com.branevia.newipbroadcast.utils.ExecutorServiceUtil
import com.branevia.newipbroadcast.utils.RecycleViewSpacesBottomUtil
import com.branevia.newipbroadcast.utils.ScreenUtil
import com.branevia.newipbroadcast.utils.SeekBarUtil
import com.branevia.newipbroadcast.utils.SkinUtil
import com.branevia.newipbroadcast.utils.SongSortUtil
import com.branevia.newipbroadcast.utils.ToastUtil
import com.branevia.newipbroadcast.utils.UiUtil
import com.kennyc.view.MultiStateView

import kotlinx.android.synthetic.main.activity_play_task_control.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ren.solid.skinloader.config.SkinConfig

/**
 * A single instance handles list clicks, seek bar results and both database change callbacks, so
 * every path into the screen ends up in the methods below.
 */
class PlayTaskControlActivity : BaseActivity(), SongTaskAdapter.IOnItemTaskClick, View.OnClickListener,
        SeekBarUtil.ISeekBarListener, RemoteTaskStateGreenDaoUtil.RemoteTaskStateListener,
        RemoteTaskInfoGreenDaoUtil.RemoteTaskInfoListener {
    /**
     * Created on the first load and reused on every reload; only its data and selection change
     * afterwards.
     */
    private var mSongTaskAdapter: SongTaskAdapter? = null
    /**
     * Index of the selected task in remoteTaskInfoList. switchTask resets it to 0 when a reload
     * leaves it past the end of the list.
     */
    private var remoteTaskInfoPosition = 0
    /**
     * Holds the command code of the last or next play command, and the reply handler branches on
     * it. The codes set here are 1 and 2 for play and pause, 3 and 4 for previous and next, 6 for
     * seek and 7 for mode.
     */
    private var mControlCode = 0
    /**
     * Cycles through 0, 1 and 2; setPlayImageResource maps each value to an icon.
     */
    private var playModel = 0

    /**
     * True from a mode-button press until its reply arrives. It is used to undo the mode on
     * failure and to stop setPlayStatus from overwriting mControlCode 7.
     */
    private var isCheckChangePlayModelBtn = false
    /**
     * Set only for type 4 tasks, where it decides whether the play button stops the task or starts
     * it.
     */
    private var isPlay = false
    /**
     * The selected task; null until switchTask runs with a non-empty list.
     */
    private var mRemoteTaskInfoGreenDao: RemoteTaskInfoGreenDao? = null
    /**
     * Assigned on the executor thread and read on the UI thread. The mode event checks
     * isInitialized before using it.
     */
    internal lateinit var remoteTaskInfoList: MutableList<RemoteTaskInfoGreenDao>
    /**
     * Song index from the latest progress report; -1 until the first report arrives. It is sent as
     * the argument of the previous and next commands.
     */
    private var playSongPosition = -1

    /**
     * initView runs before initData because initData ends by starting the load that fills the list
     * and selects a task.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_task_control)
        initView()
        initData()
    }

    /**
     * Registers this activity for clicks, seek results and database changes. It runs again on each
     * music room event, which sets the same listeners again.
     */
    private fun initView() {
        mPreviousIv.setOnClickListener(this)
        mPlayModeIv.setOnClickListener(this)
        mPlayIv.setOnClickListener(this)
        mStopTaskIv.setOnClickListener(this)
        mNextIv.setOnClickListener(this)
        mBackIv.setOnClickListener(this)

        // The two bars are wired through different registration methods, but both report to
        // onISeekBarResult, which tells them apart by view id.
        SeekBarUtil.getInstance().setIOnSeekBarChangeListener(mVolumeSeekBar, this)
        SeekBarUtil.getInstance().setIOnSeekBarChangeListener2(mSongTimeSeekBar, this)

        // From here on, each write reported by these database utilities triggers
        // loadLocalConformityData.
        RemoteTaskStateGreenDaoUtil.getInstance().setRemoteTaskStateListener(this)
        RemoteTaskInfoGreenDaoUtil.getInstance().setRemoteTaskInfoListener(this)
    }

    private fun initData() {
        ActivityCollectorUtil.getInstance().addActivity(javaClass.simpleName, this)

        mBackIv.rotation = 180f
        UiUtil.setSeekBarDrawable(this, mVolumeSeekBar)
        // A default of 50 stays only until switchTask writes the selected task's volume.
        mVolumeSeekBar.progress = 50
        UiUtil.setSeekBarDrawable(this, mSongTimeSeekBar)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        mSongTaskRv.layoutManager = manager
        // Adds 2dp of spacing below each task item.
        mSongTaskRv.addItemDecoration(RecycleViewSpacesBottomUtil(ScreenUtil.dipToPx(this, 2)))
        mSongTaskRv.isNestedScrollingEnabled = false

        loadLocalConformityData()
    }

    /**
     * 加载本地conformity表的远程任务数据
     */
    private fun loadLocalConformityData() {
        // Runs on a dedicated executor that onDestroy closes.
        ExecutorServiceUtil.getPlayTaskControlExecutorService().execute {
            val remoteTaskState = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState()
            val remoteTaskInfo = RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask()
            val remoteTaskInfoInitList: MutableList<RemoteTaskInfoGreenDao> = mutableListOf()
            // Joins state rows to info rows by remoteID and copies the taskID, play status and
            // volume into the info row in place. Info rows with no state row are dropped. The
            // output follows the order of the state rows: state [A, B] with info [B, A] gives [A,
            // B].
            for (remote: RemotePlayStatus in remoteTaskState) {
                for (remoteTask: RemoteTaskInfoGreenDao in remoteTaskInfo) {
                    if (remote.remoteID == remoteTask.remoteID) {
                        remoteTask.apply {
                            taskID = remote.taskID
                            playStatus = remote.playStatus
                            volume = remote.volume
                        }
                        remoteTaskInfoInitList.add(remoteTask)
                    }
                }
            }
            // The list is replaced as a whole; the UI thread reads it only through the posted
            // setDataToAdapter call.
            remoteTaskInfoList = remoteTaskInfoInitList
            runOnUiThread {
                setDataToAdapter(remoteTaskInfoList)
            }
        }
    }

    /**
     * Each call sets the adapter on the RecyclerView again, then re-selects the remembered
     * position.
     */
    internal fun setDataToAdapter(remoteTaskInfoList: MutableList<RemoteTaskInfoGreenDao>) {
        if (mSongTaskAdapter == null) {
            mSongTaskAdapter = SongTaskAdapter(this)
            mSongTaskAdapter?.setOnItemTaskClick(this)
        }
        mSongTaskAdapter?.setData(remoteTaskInfoList)
        mSongTaskRv.adapter = mSongTaskAdapter

        // The reloaded list may put another task at the position: the shown task's progress
        // subscription ends here, and switchTask subscribes to the task it picks.
        WebSocketRequest.getInstance().cancelSubscribeRemotePlayInfo(mRemoteTaskInfoGreenDao?.taskID)
        switchTask(remoteTaskInfoList, remoteTaskInfoPosition)
        // Passes the position after switchTask has had the chance to reset it, so the highlight
        // matches the task shown.
        mSongTaskAdapter?.setCurSelectRemotePlayInfoItem(remoteTaskInfoPosition)
    }

    /**
     * Example: with 3 tasks, position 3 selects index 0 and resets remoteTaskInfoPosition to 0.
     * Position 1 selects index 1 and leaves the field as the caller set it. An empty list shows
     * the empty state and keeps the previous selection.
     */
    private fun switchTask(remoteTaskInfoList: MutableList<RemoteTaskInfoGreenDao>, position: Int) {
        if (remoteTaskInfoList.size > 0) {
            mPlayTaskMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
            if (position >= remoteTaskInfoList.size) {
                remoteTaskInfoPosition = 0
                mRemoteTaskInfoGreenDao = remoteTaskInfoList[remoteTaskInfoPosition]
            } else {
                mRemoteTaskInfoGreenDao = remoteTaskInfoList[position]
            }

            // Type 1 gets the full set of controls. Type 4 gets only the play button with a fixed
            // end icon. Any other type updates only the name, volume and subscription.
            when (mRemoteTaskInfoGreenDao?.taskType) {
                1 -> {
                    mPlayBgIv.setImageResource(R.mipmap.img_yuanc_n)
                    mStopTaskIv.visibility = View.VISIBLE
                    mPreviousIv.visibility = View.VISIBLE
                    mNextIv.visibility = View.VISIBLE
                    mPlayModeIv.visibility = View.VISIBLE
                    mSeekBarCl.visibility = View.VISIBLE
                    mTaskSongNameTv.visibility = View.VISIBLE

                    // Status 1 shows the play2 icon and makes the next command 2. Status 2 shows
                    // the playback icon and makes it 1. Any other status leaves both unchanged.
                    when (mRemoteTaskInfoGreenDao?.playStatus) {
                        1 -> {
                            mPlayIv.setImageDrawable(SkinControl.getInstance().getRealDrawableId(this, 0, R.mipmap.icon_play2_n))
                            mControlCode = 2
                        }
                        2 -> {
                            mPlayIv.setImageDrawable(SkinControl.getInstance().getRealDrawableId(this, 0, R.mipmap.icon_playback2_n))
                            mControlCode = 1
                        }
                    }
                    // play_model is stored as text; the !! and toInt require it to be set and
                    // numeric.
                    playModel = mRemoteTaskInfoGreenDao?.play_model!!.toInt()
                    // Passing false redraws the mode icon without the mode toast.
                    setPlayImageResource(false)
                }
                4 -> {
                    mPlayBgIv.setImageResource(R.mipmap.img_bendi_n)
                    mPlayIv.setImageResource(R.mipmap.icon_end_n)
                    // For type 4, playStatus 2 is treated as playing.
                    isPlay = mRemoteTaskInfoGreenDao?.playStatus == 2
                    mStopTaskIv.visibility = View.INVISIBLE
                    mPreviousIv.visibility = View.INVISIBLE
                    mNextIv.visibility = View.INVISIBLE
                    mPlayModeIv.visibility = View.INVISIBLE
                    // The buttons stay INVISIBLE and keep their layout space, while the seek area
                    // and song name are GONE and collapse.
                    mSeekBarCl.visibility = View.GONE
                    mTaskSongNameTv.visibility = View.GONE
                }
            }
            mTaskNameTV.text = mRemoteTaskInfoGreenDao?.taskName
            mVolumeTv.text = mRemoteTaskInfoGreenDao?.volume.toString()
            // The !! requires every selected task to carry a volume.
            mVolumeSeekBar.progress = mRemoteTaskInfoGreenDao?.volume!!
            // Progress events for this task arrive only after this subscription; it is cancelled
            // in the back handler before finish, when another task is chosen, and on a reload.
            WebSocketRequest.getInstance().subscribeRemotePlayInfo(mRemoteTaskInfoGreenDao?.taskID)
        } else {
            mPlayTaskMultiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mBackIv -> {
                // The subscription is cancelled here, before finish, for the task still selected.
                WebSocketRequest.getInstance().cancelSubscribeRemotePlayInfo(mRemoteTaskInfoGreenDao?.taskID)
                finish()
            }
            R.id.mPreviousIv -> {
                changeSong(true)
            }
            R.id.mStopTaskIv -> {
                // The loading dialog stays up until onRequestStopTaskEvent closes it.
                showLoadingDialog(this, getString(R.string.loading_dialog_login2))
                WebSocketRequest.getInstance().stopTask(mRemoteTaskInfoGreenDao?.taskID)
            }
            R.id.mPlayIv -> {
                when (mRemoteTaskInfoGreenDao?.taskType) {
                    1 -> {
                        showLoadingDialog(this, getString(R.string.loading_dialog_login4))
                        // Sends whatever mControlCode currently holds, with argument 1. The reply
                        // handler reads the same field to choose the new icon.
                        WebSocketRequest.getInstance().playSongOperating(mRemoteTaskInfoGreenDao?.taskID, mControlCode.toString(), 1.toString())
                    }
                    // For type 4, isPlay (the task is playing) chooses between stopping the task
                    // and sending a play command.
                    4 -> {
                        if (isPlay) {
                            showLoadingDialog(this, getString(R.string.loading_dialog_login2))
                            WebSocketRequest.getInstance().stopTask(mRemoteTaskInfoGreenDao?.taskID)
                        } else {
                            showLoadingDialog(this, getString(R.string.loading_dialog_login4))
                            WebSocketRequest.getInstance().playSongOperating(mRemoteTaskInfoGreenDao?.taskID, mControlCode.toString(), 1.toString())
                        }
                    }
                }
            }
            R.id.mNextIv -> {
                changeSong(false)
            }
            R.id.mPlayModeIv -> {
                switchMode()
            }
        }
    }

    /**
     * Disables the exit animation on every finish, including the back button path.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * The reply handler has no branch for 3 or 4, so those replies get only the generic toast.
     * mControlCode keeps 3 or 4 until a progress report runs setPlayStatus.
     */
    private fun changeSong(isPrevious: Boolean) {
        mControlCode = if (isPrevious) 3 else 4
        showLoadingDialog(this, getString(R.string.common_wait_load))
        WebSocketRequest.getInstance().playSongOperating(mRemoteTaskInfoGreenDao?.taskID, mControlCode.toString(),
                playSongPosition.toString())
    }

    /**
     * The mode is advanced before sending, for example 2 becomes 0. onControlPlayTaskEvent steps
     * it back if the reply fails.
     */
    private fun switchMode() {
        isCheckChangePlayModelBtn = true
        if (playModel < 2) {
            playModel++
        } else {
            playModel = 0
        }
        mControlCode = 7
        showLoadingDialog(this, getString(R.string.loading_dialog_login4))
        WebSocketRequest.getInstance().playSongOperating(mRemoteTaskInfoGreenDao?.taskID, mControlCode.toString(), playModel.toString())
    }

    /**
     * @param isCheckChangeBtn 是否检查点击播放模式按钮造成的播放模式数据更改，是：检查；否：不检查
     */
    private fun setPlayImageResource(isCheckChangeBtn: Boolean) {
        // For mode 0, the icon depends on the skin: the text after the last slash of the custom
        // skin path picks a drawable. Names that are not listed set no icon.
        when (playModel) {
            0 -> {
                when (SkinConfig.getCustomSkinPath(IPBroadcastApplication.getContext()).substring(
                        SkinConfig.getCustomSkinPath(IPBroadcastApplication.getContext()).lastIndexOf("/") + 1)) {
                    "cn_feng_skin_default" -> SkinUtil.setSkin(this, mPlayModeIv, R.mipmap.icon_xhbf_n)
                    "skin_orange_release.skin" -> SkinUtil.setSkin(this, mPlayModeIv, R.mipmap.orange_lbbf_n)
                    "skin_blue_release.skin" -> SkinUtil.setSkin(this, mPlayModeIv, R.mipmap.icon_xhbf_n)
                    "skin_red_release.skin" -> SkinUtil.setSkin(this, mPlayModeIv, R.mipmap.red_lbbf_n)
                    "skin_purple_release.skin" -> SkinUtil.setSkin(this, mPlayModeIv, R.mipmap.violet_lbbf_n)
                    "skin_green_release.skin" -> SkinUtil.setSkin(this, mPlayModeIv, R.mipmap.green_lbbf_n)
                }
                if (isCheckChangeBtn) {
                    ToastUtil.show(this, getString(R.string.music_playing_list_mode))
                }
            }
            1 -> {
                mPlayModeIv.setImageDrawable(SkinControl.getInstance().getRealDrawableId(this, 0, R.mipmap.icon_sxbf_n))
                if (isCheckChangeBtn) {
                    ToastUtil.show(this, getString(R.string.music_playing_loop_mode))
                }
            }
            2 -> {
                mPlayModeIv.setImageDrawable(SkinControl.getInstance().getRealDrawableId(this, 0, R.mipmap.icon_sjbf_n))
                if (isCheckChangeBtn) {
                    ToastUtil.show(this, getString(R.string.music_playing_random_mode))
                }
            }
        }
    }

    /**
     * 获取具体的音乐房间信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMusicRoomDetailInfoEvent(getMusicRoomDetailInfoEvent: GetMusicRoomDetailInfoEvent) {
        // Registers the listeners again and queues a fresh load of the list.
        initView()
        // loadLocalConformityData only queues work, so the next lines act on the list from the
        // previous load; before the first load, or with no task listed, there is no task to update.
        loadLocalConformityData()
        if (::remoteTaskInfoList.isInitialized && remoteTaskInfoPosition < remoteTaskInfoList.size) {
            // Copies the mode from the event into the in-memory entry and redraws the icon without
            // a toast.
            remoteTaskInfoList[remoteTaskInfoPosition].play_model = getMusicRoomDetailInfoEvent.result.audioProp.play_model
            playModel = remoteTaskInfoList[remoteTaskInfoPosition].play_model.toInt()
            setPlayImageResource(false)
        }
    }

    /**
     * 控制音乐播放任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onControlPlayTaskEvent(controlPlayTaskEvent: ControlPlayTaskEvent) {
        // The dialog is closed before the result is checked, so it closes on success and on
        // failure alike.
        closeLoadingDialog()
        if (controlPlayTaskEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            var skipSuccessToast = false
            // The reply carries no command, so it is interpreted by whatever mControlCode holds at
            // arrival: 1 means a play was sent, 2 a pause, 6 a seek, 7 a mode change.
            when (mControlCode) {
                1 -> { setPlayStatus(1, R.mipmap.icon_play2_n) }
                2 -> {
                    when (mRemoteTaskInfoGreenDao?.taskType) {
                        1 -> {
                            setPlayStatus(2, R.mipmap.icon_playback2_n)
                        }
                        4 -> {
                            mPlayIv.setImageResource(R.mipmap.icon_end_n)
                        }
                    }
                }
                5 -> {
                    mRemoteTaskInfoGreenDao?.playSongPosition = playSongPosition
                    mSongTaskAdapter?.notifyItemChanged(remoteTaskInfoPosition)
                    setPlayStatus(2, R.mipmap.icon_playback2_n)
                }
                // A seek leaves the play status as it was; the next play/pause command follows it.
                6 -> { mControlCode = if (mRemoteTaskInfoGreenDao?.playStatus == 1) 2 else 1 }
                // setPlayImageResource(true) shows its own mode toast, so the generic success
                // toast is skipped. changePlayMode then stores the mode and sends it to the
                // server.
                7 -> {
                    skipSuccessToast = true
                    setPlayImageResource(true)
                    changePlayMode()
                    if (isCheckChangePlayModelBtn) {
                        isCheckChangePlayModelBtn = false
                    }
                }
            }
            if (!skipSuccessToast) {
                ToastUtil.show(this, R.string.operation_success)
            }
        } else {
            ToastUtil.show(this, R.string.operation_failed)
            if (isCheckChangePlayModelBtn) {
                // 还原到切换前的播放模式（0 由 2 循环而来）
                if (playModel > 0) {
                    playModel--
                } else {
                    playModel = 2
                }
                isCheckChangePlayModelBtn = false
            }
        }
    }

    /**
     * 上传服务端并修改本地数据更新播放模式
     */
    private fun changePlayMode() {
        // Writes the mode as text into the selected entry, converts that entry through the util,
        // and sends it to the server.
        mRemoteTaskInfoGreenDao?.play_model = playModel.toString()
        val remoteTaskInfo = RemoteTaskInfoGreenDaoUtil.getInstance().getRemoteTaskInfo(mRemoteTaskInfoGreenDao)
        WebSocketRequest.getInstance().updateRemoteBroadcastTask(this, remoteTaskInfo)
    }

    /**
     * 设置播放状态
     *
     * @param playStatus    播放状态：1-播放；2-暂停
     * @param playResId     播放相关资源图片
     */
    private fun setPlayStatus(playStatus: Int, playResId: Int) {
        // The next play-button command becomes the opposite of the new status, for example status
        // 1 makes it 2. This is skipped while a mode change waits for its reply, so mode code 7
        // survives until the reply arrives.
        mRemoteTaskInfoGreenDao?.playStatus = playStatus
        if (!isCheckChangePlayModelBtn) {
            mControlCode = if (playStatus == 1) 2 else 1
        }
        mPlayIv.setImageDrawable(SkinControl.getInstance().getRealDrawableId(this, 0, playResId))
    }

    /**
     * 停止远程任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestStopTaskEvent(requestStopTaskEvent: RequestStopTaskEvent) {
        closeLoadingDialog()
        if (requestStopTaskEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // Only the in-memory list is changed; the adapter is not notified here.
            if (remoteTaskInfoList.size > 0) {
                // After a successful stop, the task named in the reply is removed from the local list.
                val taskID = WebSocketGsonUtil.getFormKeyObtainJsonStr(requestStopTaskEvent.mPara, "TaskID")
                // Removes every entry whose taskID equals the TaskID value parsed from the reply
                // parameters. Duplicates are removed too.
                remoteTaskInfoList.removeAll { it.taskID == taskID }
            }
        } else {
            ToastUtil.show(this, R.string.stop_task_failed)
        }
    }

    /**
     * 获取具体的任务播放进度事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskPlayProgressEvent(taskPlayProgressEvent: TaskPlayProgressEvent) {
        // Failed progress reports are ignored: no toast and no change to the screen.
        if (taskPlayProgressEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            val playProgressInfo = WebSocketGsonUtil.getPlayProgressInfoParam(taskPlayProgressEvent.mPara)
            if (playProgressInfo != null) {
                val playProgressInfoBean: PlayProgressInfoBean.ReportBean? = playProgressInfo.report
                if (playProgressInfoBean != null) {
                    // Stored so that the previous and next commands name the song that is
                    // currently playing.
                    playSongPosition = playProgressInfoBean.playIndex
                    // Converts the raw current and total times to display text through
                    // SongSortUtil.
                    val playTime = SongSortUtil.getTurnSeconds(playProgressInfoBean.currentTime.toLong())
                    val totalTime = SongSortUtil.getTurnSeconds(playProgressInfoBean.totalTime.toLong())
                    mSongTimeSeekBar.progress = ((playProgressInfoBean.currentTime / playProgressInfoBean.totalTime) * 100).toInt()
                    mTimingTv.text = playTime
                    mTotalTimeTv.text = totalTime
                    mTaskSongNameTv.text = playProgressInfoBean.musicName
                    // Each report resets the play status, the play icon and the next play-button
                    // command.
                    setPlayStatus(playProgressInfoBean.playStatus,
                            if (playProgressInfoBean.playStatus == 1) R.mipmap.icon_play2_n else R.mipmap.icon_playback2_n)
                }
            }
        }
    }

    /**
     * 设置远程任务音量的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(setTaskVolumeEvent: SetTaskVolumeEvent) {
        closeLoadingDialog()
        // Closes the dialog opened by the volume bar and reports the result. The local volume was
        // already changed before the request.
        if (setTaskVolumeEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            ToastUtil.show(this, R.string.success_to_edit)
        } else {
            ToastUtil.show(this, R.string.fail_to_edit)
        }
    }

    /**
     * 获取WebSocket连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent) {
        closeLoadingDialog()
        // Status 1 switches the screen to the empty state; any other status only closes the
        // dialog.
        if (connectionStatusEvent.mStatus == 1) {
            mPlayTaskMultiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
        }
    }

    /**
     * 远程任务状态数据操作监听
     */
    override fun taskStateListener() {
        // Any change to task state rebuilds the whole merged list.
        loadLocalConformityData()
    }

    /**
     * 远程任务数据操作监听
     */
    override fun taskInfoListener() {
        // Any change to task info also rebuilds the whole merged list.
        loadLocalConformityData()
    }

    override fun onItemTaskClick(position: Int) {
        // Clicking the selected task again does nothing, which avoids a cancel and resubscribe for
        // the same task.
        if (remoteTaskInfoPosition != position) {
            // Cancelled before the selection changes, because the call reads the still-selected
            // task's id.
            WebSocketRequest.getInstance().cancelSubscribeRemotePlayInfo(mRemoteTaskInfoGreenDao?.taskID)
            remoteTaskInfoPosition = position
            switchTask(remoteTaskInfoList, remoteTaskInfoPosition)
            mSongTaskAdapter?.setCurSelectRemotePlayInfoItem(remoteTaskInfoPosition)
            mSongTaskAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called by SeekBarUtil for both bars; the view id picks the command.
     */
    override fun onISeekBarResult(seekBar: SeekBar?, progressChanged: Int) {
        when(seekBar?.id) {
            // 设置任务音量
            R.id.mVolumeSeekBar -> {
                showLoadingDialog(this, getString(R.string.common_wait_load))
                // The label and the in-memory volume change before the server replies. A failed
                // reply only shows a toast and does not restore them.
                mVolumeTv.text = progressChanged.toString()
                mRemoteTaskInfoGreenDao?.volume = progressChanged
                WebSocketRequest.getInstance().setTaskVolume(mRemoteTaskInfoGreenDao?.taskID, progressChanged)
            }
            // 根据音乐进度设置
            R.id.mSongTimeSeekBar -> {
                showLoadingDialog(this, getString(R.string.common_wait_load))
                // Seek uses command 6 with the bar progress; mControlCode holds it so that the
                // reply is not taken for a play or pause result.
                mControlCode = 6
                WebSocketRequest.getInstance().playSongOperating(mRemoteTaskInfoGreenDao?.taskID,
                        mControlCode.toString(), progressChanged.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the executor used by loadLocalConformityData when the activity is destroyed.
        ExecutorServiceUtil.closePlayTaskControlExecutorService()
    }
}
