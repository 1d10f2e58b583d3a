/*
 * Controls the slide-up panel for a two-way intercom call with one terminal, including the phone's
 * microphone mute and speakerphone through AudioManager. One shared instance binds the views and
 * the AudioManager in initIntercomView, fills them in initIntercomData and restarts the on-screen
 * Chronometer at zero. Hang-up and volume requests go out through WebSocketRequest with the stored
 * task ID, and closeIncludeTaskSuccess stops the timer and clears that ID. The flags
 * isStartIntercomSuccess and canStopIntercom are set from outside: the first decides whether
 * hiding resets the audio or restores the entry button, the second whether hang-up acts.
 */
package com.branevia.newipbroadcast.channels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.BaseActivity;
import com.branevia.newipbroadcast.audio.PCMRecorderHelper;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.utils.ButtonUtils;
import com.branevia.newipbroadcast.utils.ScreenUtil;
import com.branevia.newipbroadcast.utils.SeekBarUtil;
import com.branevia.newipbroadcast.utils.UiUtil;

/**
 * <pre>
 *     Description: 对讲
 * </pre>
 */
public class TerminalDetailIntercomControl implements SeekBarUtil.ISeekBarListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the one shared instance, and with it the Activity and views from the last
     * initIntercomView call.
     */
    @SuppressLint("StaticFieldLeak")
    private static TerminalDetailIntercomControl intercomControl;
    private RelativeLayout include_talk_state_all_view_rl;
    private SeekBar include_talk_task_voice_sb;
    private TextView include_talk_task_voice_text;
    private TextView include_talk_zone_type_text;
    private TextView include_talk_ip_text;
    private ImageView include_talk_join_image;
    private Chronometer include_talk_ctr_timer;
    private CheckBox include_talk_microphone_cb;
    private TextView include_talk_cancel_text;
    private CheckBox include_talk_speaker_cb;
    /**
     * Gate for hang-up, set through setStopIntercom. It is cleared on the first press while true,
     * before the double-click check.
     */
    private boolean canStopIntercom = false;

    private TerminalBean terminalBean;
    private boolean isShowIntercomView;
    /**
     * When false, hiding the panel also unmutes the microphone and turns the speaker off; when
     * true, the end of hiding restores the entry button.
     */
    private boolean isStartIntercomSuccess;//是否对讲成功

    private String terminalTaskID;
    private Activity context;
    /**
     * Set in initIntercomView. The checkbox handler and hideIncludeView use it without a null
     * check, so that call has to come first.
     */
    private AudioManager audioManager;//音频管理器
    private Button terminal_detail_enter_btn;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static TerminalDetailIntercomControl getInstance() {
        if (intercomControl == null) {
            synchronized (TerminalDetailIntercomControl.class) {
                intercomControl = new TerminalDetailIntercomControl();
            }
        }
        return intercomControl;
    }

    public void initIntercomView(Context con) {
        // There is no null check here, unlike the broadcast panel, so a non-null Activity is
        // required.
        this.context = (Activity) con;
        include_talk_state_all_view_rl = context.findViewById(R.id.include_talk_state_all_view_rl);
        // Only a click handler is needed for the top image, so it is not kept in a field.
        context.findViewById(R.id.include_talk_top_image).setOnClickListener(this);
        include_talk_task_voice_sb = context.findViewById(R.id.include_talk_task_voice_sb);
        include_talk_task_voice_text = context.findViewById(R.id.include_talk_task_voice_text);
        include_talk_zone_type_text = context.findViewById(R.id.include_talk_zone_type_text);
        include_talk_ip_text = context.findViewById(R.id.include_talk_ip_text);
        include_talk_join_image = context.findViewById(R.id.include_talk_join_image);
        include_talk_ctr_timer = context.findViewById(R.id.include_talk_ctr_timer);
        include_talk_microphone_cb = context.findViewById(R.id.include_talk_microphone_cb);
        include_talk_cancel_text = context.findViewById(R.id.include_talk_cancel_text);
        include_talk_speaker_cb = context.findViewById(R.id.include_talk_speaker_cb);
        include_talk_join_image.setOnClickListener(this);
        include_talk_microphone_cb.setOnCheckedChangeListener(this);
        include_talk_speaker_cb.setOnCheckedChangeListener(this);
        include_talk_cancel_text.setOnClickListener(this);
        SeekBarUtil.getInstance().setIOnSeekBarChangeListener3(include_talk_task_voice_sb, this);
        UiUtil.setSeekBarDrawable(context, include_talk_task_voice_sb);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    //设置初始化值
    public void initMicrophoneAndSpeakerphone(){
        // System audio is set to off before the boxes are unchecked. If a box was checked,
        // unchecking it fires onCheckedChanged, which applies the same off setting again. Nothing
        // happens before initIntercomView has run.
        if (audioManager != null) {
            if (audioManager.isMicrophoneMute()) {
                audioManager.setMicrophoneMute(false);
            }
            include_talk_microphone_cb.setChecked(false);
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
            include_talk_speaker_cb.setChecked(false);
        }
    }



    public void initIntercomData(TerminalBean terminalBean) {
        this.terminalBean = terminalBean;
        // The panel slides in first and is filled while the animation runs.
        showIncludeView();
        setIntercomTaskVolume(terminalBean.getVolume());

        int endpointType = terminalBean.getEndpointType();
        include_talk_ip_text.setText(terminalBean.getEndpointIP());
        UiUtil.setCurEndpointTypeName(endpointType, include_talk_zone_type_text);
        UiUtil.setTextViewDrawable(context, 1, include_talk_cancel_text, R.mipmap.icon_guaduan_n);
        // For intercom the transfer button is always hidden, whatever the endpoint type.
        include_talk_join_image.setVisibility(View.GONE);
        // Each call restarts the on-screen timer from zero.
        startIntercomChronometer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_talk_top_image:
                hideIncludeView();
                break;
            case R.id.include_talk_cancel_text:
                if (canStopIntercom) {
                    canStopIntercom = false;
                    // Hang-up goes out only when ButtonUtils reports no fast double click within
                    // 2000 ms for this control; resetting the panel is left to
                    // closeIncludeTaskSuccess.
                    if (!ButtonUtils.isFastDoubleClick(R.id.include_talk_cancel_text, 2000)){
                        BaseActivity.showLoadingDialog(context, context.getString(R.string.common_wait_load));
                        WebSocketRequest.getInstance().stopCommonTask(terminalTaskID);
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked microphone box means the microphone is muted. Checking the speaker box first
        // switches to communication mode, and unchecking it turns only the speakerphone off and
        // leaves the mode as it is.
        switch (buttonView.getId()) {
            case R.id.include_talk_microphone_cb:
                if (isChecked) {
                    audioManager.setMicrophoneMute(true);
                } else {
                    audioManager.setMicrophoneMute(false);
                }
                break;
            case R.id.include_talk_speaker_cb:
                if (isChecked) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(true);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                }
                break;
        }
    }

    /**
     * 显示对讲布局
     */
    public void showIncludeView() {
        if (context != null) {
            isShowIntercomView = true;
            include_talk_state_all_view_rl.setVisibility(View.VISIBLE);
            // Slides the panel from one screen height below its place up to offset 0 in 333 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(include_talk_state_all_view_rl, "translationY", ScreenUtil.getScreenHeight(context), 0);
            animator.setDuration(333).start();
        }
    }

    public void setStopIntercom(boolean isStopIntercom){
        this.canStopIntercom = isStopIntercom;
    }

    /**
     * 隐藏对讲布局
     */
    public void hideIncludeView() {
        if (context != null) {
            isShowIntercomView = false;
            final ObjectAnimator animator = ObjectAnimator.ofFloat(include_talk_state_all_view_rl, "translationY", 0, ScreenUtil.getScreenHeight(context));
            // With no active call, hiding also sets the cancel icon and turns the microphone and
            // speaker back to their defaults; the checkboxes are not touched here.
            if (!isStartIntercomSuccess) {
                if (include_talk_cancel_text != null) {
                    UiUtil.setTextViewDrawable(context, 1, include_talk_cancel_text, R.mipmap.icon_guaduan_h);
                }
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(false);
            }
            animator.setDuration(333);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    include_talk_state_all_view_rl.setVisibility(View.GONE);
                    // The flag is read when the animation ends, which decides whether the entry
                    // button returns, labelled for reentering the intercom.
                    if (isStartIntercomSuccess) {
                        terminal_detail_enter_btn.setVisibility(View.VISIBLE);
                        terminal_detail_enter_btn.setText(R.string.terminal_enter_intercom);
                    }
                }
            });
        }
    }


    //设置对讲结束的状态
    public void closeIncludeTaskSuccess() {
        // Unlike the broadcast reset, this also hides the entry button, so
        // setTerminalDetailEnterBtn must have been called first. The task ID is dropped, so later
        // requests carry null.
        stopIntercomChronometer();
        terminal_detail_enter_btn.setVisibility(View.GONE);
        UiUtil.setTextViewDrawable(context, 1, include_talk_cancel_text, R.mipmap.icon_guaduan_h);
        terminalTaskID = null;
    }

    //开始对讲计时功能
    private void startIntercomChronometer() {
        if (include_talk_ctr_timer != null) {
            include_talk_ctr_timer.setVisibility(View.VISIBLE);
            // The base is set to the current elapsed time, so the display starts again at zero.
            include_talk_ctr_timer.setBase(SystemClock.elapsedRealtime());//计时器清零
            include_talk_ctr_timer.start();
        }
    }

    //停止对讲的计时计时功能
    private void stopIntercomChronometer() {
        if (include_talk_ctr_timer != null) {
            include_talk_ctr_timer.setVisibility(View.GONE);
            include_talk_ctr_timer.stop();
        }
    }

    @Override
    public void onISeekBarResult(SeekBar seekBar, int progress) {
        BaseActivity.showLoadingDialog(context, context.getString(R.string.common_wait_load));
        WebSocketRequest.getInstance().setTaskVolume(terminalTaskID, progress);
    }


    public String getTerminalTaskID() {
        return terminalTaskID;
    }

    public void setTerminalTaskID(String terminalTaskID) {
        this.terminalTaskID = terminalTaskID;
    }


    public boolean isStartIntercomSuccess() {
        return isStartIntercomSuccess;
    }

    public void setStartIntercomSuccess(boolean startIntercomSuccess) {
        isStartIntercomSuccess = startIntercomSuccess;
    }

    public void setTerminalDetailEnterBtn(Button terminal_detail_enter_btn) {
        this.terminal_detail_enter_btn = terminal_detail_enter_btn;
    }

    public boolean getIsShowIntercomView() {
        return isShowIntercomView;
    }

    /**
     * Updates only the bar and its label; nothing is sent to the server.
     */
    public void setIntercomTaskVolume(int progress){
        include_talk_task_voice_sb.setProgress(progress);
        include_talk_task_voice_text.setText(String.valueOf(progress));
    }

    /**
     * Acts only when a call was started. It stops the PCM recorder and clears the flag before
     * hideIncludeView, so hiding resets mic and speaker and does not bring back the entry button.
     */
    public void onDestroy(){
        if (isStartIntercomSuccess) {
            PCMRecorderHelper.getInstance().stopRecordAduio();
            setStartIntercomSuccess(false);
            closeIncludeTaskSuccess();
            hideIncludeView();
        }
    }
}
