/*
 * Drives the slide-up panel that shows a running broadcast to one terminal, through one shared
 * instance that binds the panel's views from an Activity, fills them from a TerminalBean and
 * reacts to clicks and volume changes. initBroadcastView has to run with a non-null Activity
 * before any method that touches a view, and showBroadcastView uses the entry button whenever the
 * success flag is set, so setTerminalDetailEnterBtn must come before it in that case. Stop and
 * volume requests go out through WebSocketRequest with the stored task ID, and
 * closeBroadcastTaskSuccess resets the panel and clears that ID. Two flags set from outside,
 * isStartBroadcastSuccess and canStopBroadcast, decide whether the entry button comes back on hide
 * and whether the stop button acts.
 */
package com.branevia.newipbroadcast.channels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.BaseActivity;
import com.branevia.newipbroadcast.activity.TerminalSelectActivity;
import com.branevia.newipbroadcast.audio.PCMRecorderHelper;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.utils.ButtonUtils;
import com.branevia.newipbroadcast.utils.ChronometerUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.RippleImageViewUtil;
import com.branevia.newipbroadcast.utils.ScreenUtil;
import com.branevia.newipbroadcast.utils.SeekBarUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.branevia.newipbroadcast.widget.PartitionDialog;

/**
 * <pre>
 *     Description: 广播
 * </pre>
 */
public class TerminalDetailBroadcastControl implements SeekBarUtil.ISeekBarListener, View.OnClickListener {

    /**
     * Holds the one shared instance, and with it the Activity and views bound by the last
     * initBroadcastView call.
     */
    @SuppressLint("StaticFieldLeak")
    private static TerminalDetailBroadcastControl broadcastControl;
    private RelativeLayout include_broadcast_state_all_view_rl;
    private ImageView include_broadcast_top_image;
    private TextView include_broadcast_top_hint_text;
    private SeekBar include_broadcast_task_voice_sb;
    private TextView include_broadcast_task_voice_text;
    private ImageView include_broadcast_point_iv;
    private TextView include_broadcast_time_text;
    private TextView include_broadcast_zone_type_text;
    private TextView include_broadcast_ip_text;
    private ImageView include_broadcast_join_image;
    private Button include_broadcast_state_btn;
    /**
     * Gate for the stop button, set through setStopBroadcast. It is cleared on the first press
     * while true, even if that press is then dropped for lack of network or as a double click, so
     * later taps do nothing until it is set again.
     */
    private boolean canStopBroadcast = false;

    private TerminalBean terminalBean;

    /**
     * When true, showing the panel hides the entry button and the end of the slide-out brings it
     * back.
     */
    private boolean isStartBroadcastSuccess;//是否广播成功
    /**
     * Task ID sent with stop and volume requests; closeBroadcastTaskSuccess sets it back to null.
     */
    private String terminalTaskID;
    private Activity context;
    /**
     * True from showBroadcastView until hideBroadcastView starts its slide-out.
     */
    private boolean isShowBroadcastView;
    /**
     * Button on the host screen that reopens the panel; it is supplied through
     * setTerminalDetailEnterBtn.
     */
    private Button terminal_detail_enter_btn;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static TerminalDetailBroadcastControl getInstance() {
        if (broadcastControl == null) {
            synchronized (TerminalDetailBroadcastControl.class) {
                broadcastControl = new TerminalDetailBroadcastControl();
            }
        }
        return broadcastControl;
    }

    /**
     * 初始化广播状态显示的布局文件
     */
    public void initBroadcastView(Context con) {
        // With a null context nothing is bound, and the methods below that use views then have no
        // views to work on.
        if (con != null) {
            // The cast needs an Activity, because the views are looked up with
            // Activity.findViewById.
            this.context = (Activity) con;
            include_broadcast_state_all_view_rl = context.findViewById(R.id.include_broadcast_state_all_view_rl);
            include_broadcast_top_image = context.findViewById(R.id.include_broadcast_top_image);
            include_broadcast_top_hint_text = context.findViewById(R.id.include_broadcast_top_hint_text);
            include_broadcast_task_voice_sb = context.findViewById(R.id.include_broadcast_task_voice_sb);
            include_broadcast_task_voice_text = context.findViewById(R.id.include_broadcast_task_voice_text);
            include_broadcast_point_iv = context.findViewById(R.id.include_broadcast_point_iv);
            include_broadcast_time_text = context.findViewById(R.id.include_broadcast_time_text);
            include_broadcast_zone_type_text = context.findViewById(R.id.include_broadcast_zone_type_text);
            include_broadcast_ip_text = context.findViewById(R.id.include_broadcast_ip_text);
            include_broadcast_join_image = context.findViewById(R.id.include_broadcast_join_image);
            include_broadcast_state_btn = context.findViewById(R.id.include_broadcast_state_btn);
            include_broadcast_top_image.setOnClickListener(this);
            include_broadcast_join_image.setOnClickListener(this);
            include_broadcast_state_btn.setOnClickListener(this);
            // Volume changes reach onISeekBarResult through SeekBarUtil, not through a listener
            // set directly on the seek bar.
            SeekBarUtil.getInstance().setIOnSeekBarChangeListener2(include_broadcast_task_voice_sb, this);
            UiUtil.setSeekBarDrawable(context, include_broadcast_task_voice_sb);
        }
    }

    /**
     * 初始化广播数据
     */
    public void initBroadcastData(TerminalBean terminalBean) {
        this.terminalBean = terminalBean;
        // The endpoint type decides whether the transfer button shows and which type name is
        // written.
        int endpointType = terminalBean.getEndpointType();
        // The panel is hidden first so that showBroadcastView can reveal it and slide it up from
        // the bottom.
        include_broadcast_state_all_view_rl.setVisibility(View.GONE);
        include_broadcast_top_image.setVisibility(View.VISIBLE);
        include_broadcast_top_hint_text.setVisibility(View.VISIBLE);
        include_broadcast_ip_text.setVisibility(View.VISIBLE);
        //只有可设置的终端类型才显示转接按钮
        boolean isCanSetTerminalType = UiUtil.getIsCanSetTerminalType(endpointType);
        include_broadcast_join_image.setVisibility(isCanSetTerminalType ? View.VISIBLE : View.GONE);
        //未选择终端
        UiUtil.setTextViewDrawable(context, 4, include_broadcast_zone_type_text, R.mipmap.icon_xzzd_n);
        UiUtil.setCurEndpointTypeName(endpointType, include_broadcast_zone_type_text);
        include_broadcast_top_hint_text.setText(R.string.terminal_broadcasting);
        include_broadcast_time_text.setVisibility(View.VISIBLE);
        include_broadcast_ip_text.setText(terminalBean.getEndpointIP());
        include_broadcast_state_btn.setText(R.string.terminal_stop_broadcast);
        include_broadcast_state_btn.setBackgroundResource(R.drawable.button_frame_shape_red);
        include_broadcast_state_btn.setTextColor(ContextCompat.getColor(context,R.color.button_frame_red));
        showBroadcastView();
        int volume = terminalBean.getVolume();
        // Goes through setBroadcastTaskVolume so the bar and the number label show the same stored
        // value.
        setBroadcastTaskVolume(volume);
        //计时器前面的小波纹
        RippleImageViewUtil.getIntance().startWaveAnimation(include_broadcast_point_iv);
        // Each tick's text is posted through a view so the TextView is changed on the UI thread.
        // Empty strings are skipped, and the label then keeps its last value.
        ChronometerUtil.getInstance().startChronometer(new ChronometerUtil.ChronometerResultCallback() {
            @Override
            public void resultCallback(final String timeStr) {
                if (!StringUtil.isEmpty(timeStr)) {
                    include_broadcast_state_all_view_rl.post(new Runnable() {
                        @Override
                        public void run() {
                            include_broadcast_time_text.setText(timeStr);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_broadcast_top_image:
                // The top image only slides the panel away; the broadcast keeps running.
                hideBroadcastView();
                break;
            case R.id.include_broadcast_zone_type_text:
                // The "isSingle" extra opens terminal selection in single-choice mode.
                Intent intent = new Intent(context, TerminalSelectActivity.class);
                intent.putExtra("isSingle", true);
                context.startActivity(intent);
                break;
            case R.id.include_broadcast_join_image:
                //增加可以进行提示的dialog
                PartitionDialog.partitionDialogHelper(context, terminalBean, 3);
                break;
            case R.id.include_broadcast_state_btn:
                // The flag is cleared before the network and double-click checks.
                if (canStopBroadcast) {
                    canStopBroadcast = false;

                    if (!NetWorkUtil.isNoNetwork(context)) {
                        // The stop request goes out only when ButtonUtils, given this button's ID
                        // and a 2000 ms window, reports no fast double click.
                        if (!ButtonUtils.isFastDoubleClick(R.id.include_broadcast_state_btn, 2000)){
                            BaseActivity.showLoadingDialog(context, context.getString(R.string.common_wait_load));
                            // Only the request is sent here; resetting the panel is left to
                            // closeBroadcastTaskSuccess.
                            WebSocketRequest.getInstance().stopCommonTask(terminalTaskID);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 显示广播布局
     */
    public void showBroadcastView() {
        if (context != null) {
            isShowBroadcastView = true;
            include_broadcast_state_all_view_rl.setVisibility(View.VISIBLE);
            // Slides the panel from one screen height below its place up to offset 0 in 333 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(include_broadcast_state_all_view_rl, "translationY", ScreenUtil.getScreenHeight(context), 0);
            animator.setDuration(333).start();
            // While a broadcast is running the panel itself is on screen, so the entry button is
            // taken away.
            if (isStartBroadcastSuccess()) {
                terminal_detail_enter_btn.setVisibility(View.GONE);
            }
        }
    }

    public void setStopBroadcast(boolean isStopBroadcast){
        this.canStopBroadcast = isStopBroadcast;
    }

    /**
     * 隐藏广播布局
     */
    public void hideBroadcastView() {
            if (context != null) {
                isShowBroadcastView = false;
                // Reverse of the show animation. The view becomes GONE only when the animation
                // ends, so it stays visible while it slides out.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(include_broadcast_state_all_view_rl, "translationY", 0, ScreenUtil.getScreenHeight(context));
                animator.setDuration(333);
                animator.start();
                // The listener is added after start(), and it still receives the end because the
                // animation runs on later frames.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        include_broadcast_state_all_view_rl.setVisibility(View.GONE);
                        // The flag is read when the animation ends, so its value at that point
                        // decides whether the entry button returns, labelled for reentering the
                        // broadcast.
                        if (isStartBroadcastSuccess) {
                            terminal_detail_enter_btn.setVisibility(View.VISIBLE);
                            terminal_detail_enter_btn.setText(R.string.terminal_enter_radio);
                        }
                        animator.cancel();
                    }
                });
            }
        }

    /**
     * 广播终止成功之后
     */
    public void closeBroadcastTaskSuccess() {
        // Stops the timer, the ripple and the drawable animation, blanks the time and greys the
        // stop button. It also drops the task ID, so later stop or volume requests carry null, and
        // it leaves the panel visible.
        UiUtil.stopBroadcastDrawable();
        ChronometerUtil.getInstance().closeChronometer();
        RippleImageViewUtil.getIntance().stopWaveAnimation();
        include_broadcast_time_text.setText("");
        include_broadcast_state_btn.setBackgroundResource(R.drawable.button_frame_shape_gray);
        include_broadcast_state_btn.setTextColor(ContextCompat.getColor(context,R.color.gray_light_x));
        terminalTaskID = null;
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


    public boolean isStartBroadcastSuccess() {
        return isStartBroadcastSuccess;
    }

    public void setStartBroadcastSuccess(boolean startBroadcastSuccess) {
        isStartBroadcastSuccess = startBroadcastSuccess;
    }

    public void setTerminalDetailEnterBtn(Button terminal_detail_enter_btn) {
        this.terminal_detail_enter_btn = terminal_detail_enter_btn;
    }

    public boolean getIsShowBroadcastView() {
        return isShowBroadcastView;
    }

    /**
     * Updates only the bar and its label; nothing is sent to the server.
     */
    public void setBroadcastTaskVolume(int progress){
        include_broadcast_task_voice_sb.setProgress(progress);
        include_broadcast_task_voice_text.setText(String.valueOf(progress));
    }

    /**
     * Acts only when a broadcast was started. The success flag is cleared before
     * hideBroadcastView, so when the slide-out ends the entry button is not shown again.
     */
    public void onDestroy(){
        if (isStartBroadcastSuccess) {
            PCMRecorderHelper.getInstance().stopRecordAduio();
            setStartBroadcastSuccess(false);
            closeBroadcastTaskSuccess();
            hideBroadcastView();
        }
    }

}
