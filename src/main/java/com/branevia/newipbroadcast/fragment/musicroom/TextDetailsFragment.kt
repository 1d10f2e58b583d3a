/*
 * Shows a text-to-speech remote broadcast task from the hosting MusicRoomDetailActivity, lets the
 * user edit its repeat count, speed, voice and text, and starts or stops its playback. initView
 * fills the screen from the activity's task bean, and initData checks the stored play records to
 * see whether this task is already playing. Starting sends a task-information request; a
 * successful reply with status 0 sends control code 8, and the control reply saves the play
 * record. Stopping sends a stop request whose reply deletes the record and resets the button. The
 * activity calls switchView to lock or unlock the fields and updateTextDetailsTask to send edits,
 * which are applied when onUpdateRemoteBroadcastEvent arrives.
 */
package com.branevia.newipbroadcast.fragment.musicroom

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.activity.musicroom.CommonTextSelectActivity
import com.branevia.newipbroadcast.activity.musicroom.MusicRoomDetailActivity
import com.branevia.newipbroadcast.application.IPBroadcastApplication
import com.branevia.newipbroadcast.bean.AudioPropBean
import com.branevia.newipbroadcast.bean.PlaySongTaskBean
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean
import com.branevia.newipbroadcast.bean.TaskUpdateInfoBean
import com.branevia.newipbroadcast.bean.dao.DaoSession
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequestParam
import com.branevia.newipbroadcast.channels.websocket.WebSocketTool
import com.branevia.newipbroadcast.event.ControlPlayTaskEvent
import com.branevia.newipbroadcast.event.GetStopTaskEvent
import com.branevia.newipbroadcast.event.PlayTaskInformationEvent
import com.branevia.newipbroadcast.event.RequestStopTaskEvent
import com.branevia.newipbroadcast.event.UpdateRemoteBroadcastEvent
import com.branevia.newipbroadcast.fragment.Basev4Fragment
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskInfoGreenDaoUtil
import com.branevia.newipbroadcast.utils.ButtonUtils
import com.branevia.newipbroadcast.utils.ConfigUtil
import com.branevia.newipbroadcast.utils.ToastUtil
import com.branevia.newipbroadcast.widget.WheelViewPopupWindow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TextDetailsFragment : Basev4Fragment(), View.OnClickListener, WheelViewPopupWindow.IGetItemSelected, MusicRoomDetailActivity.ITextDetailsFragmentSwitchView {

    /**
     * Voice code written to tts_voice when audio properties are saved. It is 0 for the male label
     * and 1 for any other label.
     */
    private var gender: Int = 0

    /**
     * Tells getItemSelected where the wheel popup's choice goes: 0 means the repeat count, and any
     * other value means the speed. showWindow sets it before the popup opens.
     */
    private var whoShow: Int = 0

    /**
     * Records which branch of updateTextDetailsTask sent the last update.
     * onUpdateRemoteBroadcastEvent uses it to choose what to copy back: 0 copies the audio
     * properties, and 1 copies the name, priority and volume.
     */
    private var modifyType: Int = 0

    /**
     * Last control code sent with playSongOperating. Only 8 makes a successful control reply mark
     * the record as playing and switch the icon.
     */
    private var mControlCode: Int = 0

    private lateinit var wheelViewPopupWindow: WheelViewPopupWindow

    private lateinit var mMusicRoomDetailActivity: MusicRoomDetailActivity

    /**
     * Read from the activity in initView. updateTextDetailsTask changes it in place before
     * sending, and a failed update reassigns it from the activity.
     */
    private lateinit var mRemoteTaskInfoBean: RemoteTaskInfoBean

    private lateinit var audioProp: AudioPropBean

    /**
     * Loaded once in initData and only used there to find this task's stored record.
     */
    private lateinit var remoteTaskInfoGreenDaoList: MutableList<RemoteTaskInfoGreenDao>

    private lateinit var mDaoSession: DaoSession

    /**
     * Holds the play record for this task: the stored record found in initData, or a new empty
     * object if none exists. onControlPlayTaskEvent fills it in and saves it.
     */
    private lateinit var mRemoteTaskInfoGreenDao: RemoteTaskInfoGreenDao

    /**
     * Chooses insert or update when the play record is saved. It stays true while no stored record
     * exists for this remoteID.
     */
    private var isAdd = true

    /**
     * Decides whether the play/stop button sends a stop request or a start request.
     */
    private var isPlaying: Boolean = false

    /**
     * Server id of the running playback, taken from the stored record or the start reply. The stop
     * request is built from it, and stopTaskOperating clears it.
     */
    private var taskID: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_text_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initView() {
        mMusicRoomDetailActivity = activity as MusicRoomDetailActivity
        mRemoteTaskInfoBean = mMusicRoomDetailActivity.remoteTaskInfoBean
        audioProp = mRemoteTaskInfoBean.audioProp
        // If tts_voice is neither "0" nor "1", the voice label stays unset and gender stays 0.
        requireView().findViewById<TextView>(R.id.mCycleTv).text = audioProp.tts_times
        when (audioProp.tts_voice) {
            "0" -> {
                requireView().findViewById<TextView>(R.id.mVoiceNumTv).text = getString(R.string.male_voice)
                gender = 0
            }
            "1" -> {
                requireView().findViewById<TextView>(R.id.mVoiceNumTv).text = getString(R.string.female_voice)
                gender = 1
            }
        }
        requireView().findViewById<TextView>(R.id.mSpeedTv).text = audioProp.tts_speed
        requireView().findViewById<EditText>(R.id.mContentEt).setText(audioProp.tts_context)
        requireView().findViewById<ConstraintLayout>(R.id.mCycleCL).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.mSpeedCL).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.mVoiceCL).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mPlayStopIv).setOnClickListener(this)
        // setOnClickListener makes a view clickable, so these rows are made non-clickable
        // afterwards. They stay read-only until switchView unlocks them.
        requireView().findViewById<ConstraintLayout>(R.id.mCycleCL).isClickable = false
        requireView().findViewById<ConstraintLayout>(R.id.mSpeedCL).isClickable = false
        requireView().findViewById<ConstraintLayout>(R.id.mVoiceCL).isClickable = false
        requireView().findViewById<EditText>(R.id.mContentEt).isFocusable = false
        requireView().findViewById<EditText>(R.id.mContentEt).isFocusableInTouchMode = false
    }

    private fun initData() {
        mDaoSession = IPBroadcastApplication.getDaoInstant()
        mRemoteTaskInfoGreenDao = RemoteTaskInfoGreenDao()
        // Registered here and unregistered in onDestroyView, so registration follows the view's
        // lifecycle. All event handlers run on the main thread.
        EventBus.getDefault().register(this)
        wheelViewPopupWindow = WheelViewPopupWindow(activity)
        wheelViewPopupWindow.setIGetItemSelected(this)
        // If the list is empty, isAdd keeps its initial true and the task counts as not playing.
        remoteTaskInfoGreenDaoList = mDaoSession.remoteTaskInfoGreenDaoDao.loadAll()
        // Look for a stored play record of this task
        for (remoteTaskInfoGreenDao in remoteTaskInfoGreenDaoList) {
            // The first record with a matching remoteID wins, and the break stops the search
            // there. If nothing matches, isAdd ends true.
            if (remoteTaskInfoGreenDao.remoteID == mRemoteTaskInfoBean.remoteID) {
                isAdd = false
                val mPlayStatus = remoteTaskInfoGreenDao.playStatus
                taskID = remoteTaskInfoGreenDao.taskID
                mRemoteTaskInfoGreenDao = remoteTaskInfoGreenDao
                // 2 = playing
                if (mPlayStatus == 2) {
                    isPlaying = true
                    requireView().findViewById<ImageView>(R.id.mPlayStopIv).setImageResource(R.mipmap.icon_end_n)
                }
                break
            } else
                isAdd = true
        }
    }

    override fun onClick(v: View) {
        // Repeated fast taps are ignored, so one tap sends at most one request.
        if (ButtonUtils.isFastDoubleClick()) return
        when (v.id) {
            // The second argument becomes whoShow, which sends the wheel choice back to the repeat
            // count (0) or the speed (1).
            R.id.mCycleCL -> showWindow(requireView().findViewById<TextView>(R.id.mCycleTv), 0)
            R.id.mSpeedCL -> showWindow(requireView().findViewById<TextView>(R.id.mSpeedTv), 1)
            R.id.mVoiceCL -> {
                val intent = Intent(activity, CommonTextSelectActivity::class.java)
                // The current voice label is passed along, and the chosen label comes back through
                // onActivityResult.
                intent.putExtra("CHOOSE_TYPE", requireView().findViewById<TextView>(R.id.mVoiceNumTv).text.toString())
                intent.putExtra("TASK_PLAY", 3)
                startActivityForResult(intent, 6)
            }
            R.id.mPlayStopIv -> {
                // The dialog stays open until the matching reply handler closes it.
                showLoadingDialog(activity, getString(R.string.loading_dialog_login2))
                if (isPlaying) {
                    val stopTaskJS = WebSocketRequestParam.setTaskIDJS(taskID)
                    // 4063: stop task request
                    WebSocketTool.requestBody(stopTaskJS, "4063", "Mobile Request Stop Task")
                } else {
                    // No control command is sent yet. onPlayTaskInformationEvent sends it once the
                    // server returns a task id.
                    WebSocketRequest.getInstance().startPlayTaskInformation(mRemoteTaskInfoBean.remoteID.toString())
                }
            }
        }
    }

    override fun getItemSelected(data: String) {
        // Any whoShow other than 0 writes to the speed field.
        if (whoShow == 0)
            requireView().findViewById<TextView>(R.id.mCycleTv).text = data
        else
            requireView().findViewById<TextView>(R.id.mSpeedTv).text = data
    }

    private fun showWindow(text: TextView, num: Int) {
        whoShow = num
        // The popup opens with the field's current text preselected.
        wheelViewPopupWindow.setSelectItem(text.text.toString())
        wheelViewPopupWindow.showAtLocation(requireView().findViewById<LinearLayout>(R.id.taskDetailsLin), Gravity.BOTTOM, 0, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateRemoteBroadcastEvent(mEvent: UpdateRemoteBroadcastEvent) {
        closeLoadingDialog()
        // On success the reply's reqCreateRemoteTask is parsed, and the branch chosen by
        // modifyType updates the activity's bean.
        if (mEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            val taskUpdateInformation = Gson().fromJson<TaskUpdateInfoBean>(mEvent.mPara, TaskUpdateInfoBean::class.java)
            val reqCreateRemoteTask = taskUpdateInformation.reqCreateRemoteTask
            ToastUtil.show(activity, R.string.success_to_edit)
            when (modifyType) {
                0 -> {
                    // Copying the saved audio properties back and toggling isEdit takes the
                    // activity out of edit mode.
                    mMusicRoomDetailActivity.remoteTaskInfoBean.audioProp = reqCreateRemoteTask.audioProp
                    mMusicRoomDetailActivity.setEdit(8, R.string.common_edit, mMusicRoomDetailActivity.tabPosition)
                    mMusicRoomDetailActivity.isEdit = !mMusicRoomDetailActivity.isEdit
                }
                1 -> {
                    // Volume and priority arrive as strings; Integer.parseInt throws
                    // NumberFormatException if either is not a plain integer.
                    mMusicRoomDetailActivity.remoteTaskInfoBean.volume = Integer.parseInt(reqCreateRemoteTask.volume)
                    mMusicRoomDetailActivity.remoteTaskInfoBean.priority = Integer.parseInt(reqCreateRemoteTask.priority)
                    mMusicRoomDetailActivity.remoteTaskInfoBean.taskName = reqCreateRemoteTask.taskName
                    mMusicRoomDetailActivity.music_room_detail_top_name_text.text = reqCreateRemoteTask.taskName
                }
            }
        } else {
            // The edits were already written into the bean before sending, so it is reassigned
            // from the activity and the screen is then closed.
            mRemoteTaskInfoBean = mMusicRoomDetailActivity.remoteTaskInfoBean
            ToastUtil.show(activity, R.string.fail_to_edit)
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayTaskInformationEvent(taskInformationEvent: PlayTaskInformationEvent) {
        closeLoadingDialog()
        if (taskInformationEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            val playSongTask = Gson().fromJson<PlaySongTaskBean>(taskInformationEvent.mPara, PlaySongTaskBean::class.java)
            // Only taskStatus 0 continues to the control step. Any other status does nothing,
            // although the loading dialog has already closed.
            if (playSongTask.taskStatus == 0) {
                taskID = playSongTask.taskID
                mControlCode = 8
                // The control reply comes back in onControlPlayTaskEvent, which checks this same
                // code 8.
                WebSocketRequest.getInstance().playSongOperating(taskID, mControlCode.toString(), "1")
            }
        } else {
            ToastUtil.show(activity, R.string.play_task_failed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestStopTaskEvent(mEvent: RequestStopTaskEvent) {
        closeLoadingDialog()
        if (mEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // The record is deleted by the remoteID held in mRemoteTaskInfoGreenDao. That id was
            // set from the stored record in initData or by the last successful control reply.
            mDaoSession.remoteTaskInfoGreenDaoDao.deleteByKey(mRemoteTaskInfoGreenDao.remoteID)
            stopTaskOperating()
        } else {
            ToastUtil.show(activity, R.string.stop_task_failed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetStopTaskEvent(getStopTaskEvent: GetStopTaskEvent) {
        // This handler resets the screen whatever the event carries, and it does not close the
        // loading dialog.
        stopTaskOperating()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onControlPlayTaskEvent(controlPlayTaskEvent: ControlPlayTaskEvent) {
        closeLoadingDialog()
        if (controlPlayTaskEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // Any successful reply sets isPlaying, but the icon and playStatus only change when
            // the last code sent was 8.
            isPlaying = true
            mRemoteTaskInfoGreenDao.taskID = taskID
            mRemoteTaskInfoGreenDao.remoteID = mRemoteTaskInfoBean.remoteID
            RemoteTaskInfoGreenDaoUtil.getInstance().getRemoteTaskInfoGreenDao(mRemoteTaskInfoBean)
            if (mControlCode == 8) {
                mRemoteTaskInfoGreenDao.playStatus = 2
                requireView().findViewById<ImageView>(R.id.mPlayStopIv).setImageResource(R.mipmap.icon_end_n)
            }
            // The first save inserts the record and clears isAdd, so later saves update the same
            // row.
            if (isAdd) {
                mDaoSession.insert(mRemoteTaskInfoGreenDao)
                isAdd = false
            } else {
                mDaoSession.update(mRemoteTaskInfoGreenDao)
            }
        } else {
            ToastUtil.show(activity, R.string.operation_failed)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data leaves the voice unchanged. The request code is not checked, so
        // any result with extras sets the label.
        if (data != null) {
            val bundle = data.extras
            val mResult = bundle!!.getString("GET_RESULT")
            requireView().findViewById<TextView>(R.id.mVoiceNumTv).text = mResult
            // Only an exact match with the male label gives 0. For example, a returned female
            // label, or any other text, gives 1.
            gender = if (mResult == getString(R.string.male_voice))
                0
            else
                1
        }
    }

    override fun switchView(view: Int) {
        // For example, when the activity's isEdit is false, the fields unlock, the content gets
        // focus and the play row hides. When isEdit is true, the fields lock and the play row
        // shows again.
        val isClick = !mMusicRoomDetailActivity.isEdit
        requireView().findViewById<EditText>(R.id.mContentEt).isFocusable = isClick
        requireView().findViewById<EditText>(R.id.mContentEt).isFocusableInTouchMode = isClick
        requireView().findViewById<ConstraintLayout>(R.id.mCycleCL).isClickable = isClick
        requireView().findViewById<ConstraintLayout>(R.id.mSpeedCL).isClickable = isClick
        requireView().findViewById<ConstraintLayout>(R.id.mVoiceCL).isClickable = isClick

        if (isClick) {
            requireView().findViewById<EditText>(R.id.mContentEt).requestFocus()
            requireView().findViewById<ConstraintLayout>(R.id.mPlayCL).visibility = View.GONE
        } else
            requireView().findViewById<ConstraintLayout>(R.id.mPlayCL).visibility = View.VISIBLE
    }

    override fun updateTextDetailsTask(taskName: String, taskPriority: String, taskVolume: String) {
        showLoadingDialog(context, getString(R.string.loading_dialog_login4))
        // An empty taskName means an audio edit, and modifyType 0 makes the reply copy audioProp
        // back. A non-empty name means an edit of name, priority and volume.
        if (taskName.isEmpty()) {
            modifyType = 0

            val audioPropBean = mRemoteTaskInfoBean.audioProp
            audioPropBean.tts_context = requireView().findViewById<EditText>(R.id.mContentEt).text.toString()
            audioPropBean.tts_speed = requireView().findViewById<TextView>(R.id.mSpeedTv).text.toString()
            // gender supplies the voice code, so the label is never parsed here.
            audioPropBean.tts_voice = gender.toString()
            audioPropBean.tts_times = requireView().findViewById<TextView>(R.id.mCycleTv).text.toString()

            WebSocketRequest.getInstance().updateRemoteBroadcastTask(context, mRemoteTaskInfoBean)
        } else {
            modifyType = 1

            mRemoteTaskInfoBean.taskName = taskName
            // Integer.parseInt throws NumberFormatException if priority or volume is not a plain
            // integer. It throws before the request is sent, and the loading dialog is already
            // showing.
            mRemoteTaskInfoBean.priority = Integer.parseInt(taskPriority)
            mRemoteTaskInfoBean.volume = Integer.parseInt(taskVolume)

            WebSocketRequest.getInstance().updateRemoteBroadcastTask(context, mRemoteTaskInfoBean)
        }
    }

    private fun stopTaskOperating() {
        // taskID is cleared, so a new stop needs a new start first. A stop this screen requested
        // has deleted the stored record, so the next start inserts it again.
        isAdd = mDaoSession.remoteTaskInfoGreenDaoDao.load(mRemoteTaskInfoBean.remoteID) == null
        isPlaying = false
        // The button goes back to the play icon, so the next tap sends a start request because
        // isPlaying is false.
        requireView().findViewById<ImageView>(R.id.mPlayStopIv).setImageResource(R.mipmap.icon_play_n)
        taskID = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this no event handler runs, so none calls requireView on a destroyed view.
        EventBus.getDefault().unregister(this)
    }
}
