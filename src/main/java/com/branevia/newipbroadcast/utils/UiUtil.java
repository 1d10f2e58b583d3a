/*
 * Static helpers that style the views of a terminal screen. They tint drawables with colours
 * resolved through SkinControl, and they map terminal state, endpoint type and task type codes to
 * icons, strings and settings. setCurTaskTypeName is the main entry: for each task type it sets
 * the label text and shows or hides two layouts. For type 10 it fills the second layout from two
 * GreenDao-backed tables, and for type 16 with state 2 it starts a frame animation. That animation
 * and a rotation animation live in static fields shared by every caller, so each start must be
 * paired with the matching stop before other views can pick them up fresh.
 */
package com.branevia.newipbroadcast.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.dao.RemotePlayStatus;
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskInfoGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskStateGreenDaoUtil;

import java.util.List;

public class UiUtil {

    /**
     * Loaded on the first startRotateAnim and reused for every ImageView passed in afterwards,
     * until stopRotateAnim sets it back to null.
     */
    private static Animation rotateAnim = null;
    /**
     * Captured from the first ImageView given to startBroadcastDrawable. While it is non-null,
     * later starts replay this same drawable even if a different ImageView is passed, until
     * stopBroadcastDrawable clears it.
     */
    private static AnimationDrawable drawable;

    /**
     * 动态给textView添加left,top,right,bottom 顺时针
     * @param index
     * @param tv
     * @param drawableId
     */
    public static void setTextViewDrawable(Context context,int index, TextView tv, int drawableId) {
        // If SkinControl returns null, the text view is left untouched and keeps any icon it
        // already had, even for an out-of-range index.
        Drawable drawable = SkinControl.getInstance().getRealDrawableId(context,0, drawableId);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
            // would have zero size and not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            switch (index) {
                case 0:
                    tv.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 1:
                    tv.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 2:
                    tv.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
                    tv.setCompoundDrawables(null, null, null, drawable);
                    break;
                // Any index outside 0 to 3 clears all four compound icons, but only when the
                // drawable resolved above is non-null.
                default:
                    tv.setCompoundDrawables(null, null, null, null);
                    break;
            }
        }
    }

    /**
     * Rebuilds the seek bar's progress drawable from the first three layers of
     * progress_holo_light, giving each a flat colour. SRC mode makes the filter colour replace the
     * layer's own pixels.
     */
    public static void setSeekBarDrawable(Context context,SeekBar seekBar){
        // The current drawable is kept only for its bounds, which are copied onto the replacement
        // below. A newly built LayerDrawable has empty bounds until the next layout pass.
        Drawable durationDrawable = seekBar.getProgressDrawable();
        Drawable layerDrawableBase = context.getResources().getDrawable(R.drawable.progress_holo_light);
        // The cast and the three getDrawable calls require the resource to be a layer list with at
        // least three layers: background at 0, progress at 1 and secondary progress at 2.
        LayerDrawable layerDrawable = (LayerDrawable) layerDrawableBase;
        Drawable[] drawables = new Drawable[3];
        Drawable backgroundDrawable = layerDrawable.getDrawable(0);
        Drawable progressDrawable = layerDrawable.getDrawable(1);
        Drawable secondaryProgress = layerDrawable.getDrawable(2);

        //给进度条设置上了主题的颜色
        int progressColor = SkinControl.getInstance().getRealColorId(context,R.color.white);
        progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC);

        backgroundDrawable.setColorFilter(context.getResources().getColor(R.color.gray_seek_bar_bg),PorterDuff.Mode.SRC);

        int progressSecondaryColor = SkinControl.getInstance().getRealColorId(context,R.color.text_blue_common);
        secondaryProgress.setColorFilter(progressSecondaryColor,PorterDuff.Mode.SRC);

        drawables[0] = backgroundDrawable;
        drawables[1] = progressDrawable;
        drawables[2] = secondaryProgress;

        LayerDrawable layerDrawable1 = new LayerDrawable(drawables);

        seekBar.setProgressDrawable(layerDrawable1);
        // Without copying the old bounds, the new layers would not draw until the seek bar laid
        // itself out again.
        seekBar.getProgressDrawable().setBounds(durationDrawable.getBounds());
        seekBar.invalidate();
    }



    /**
     * Replaces the button background with button_shape_blue, filled in the skinned colour by the
     * SRC filter.
     */
    public static void setButtonDrawable(Context context,Button button){
        Drawable drawableBase = context.getResources().getDrawable(R.drawable.button_shape_blue);
        int backGround =  SkinControl.getInstance().getRealColorId(context,R.color.button_frame_blue);
        drawableBase.setColorFilter(backGround,PorterDuff.Mode.SRC);
        button.setBackground(drawableBase);
    }

    /**
     * Codes 0, 1 and 2 select offline, online and busy icons. Any other value leaves the current
     * image in place.
     */
    public static void setTerminalIcon(Context context, ImageView iv, int state){
        switch (state) {
            case 0:         //离线
                iv.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_lx_n));
                break;
            case 1:         //在线
                iv.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_zaixian_n));
                break;
            case 2:         //忙线
                iv.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_ml_n));
                break;
        }
    }

    /**
     * Uses the same state codes as setTerminalIcon, but puts the icon left of the text through
     * setTextViewDrawable, so the drawable is resolved through SkinControl rather than loaded
     * directly.
     */
    public static void setTerminalState(Context context,TextView terminal_detail_name, int state){
        switch (state) {
            case 0:         //离线
                setTextViewDrawable(context,0, terminal_detail_name, R.mipmap.icon_lx_n);
                break;
            case 1:         //在线
                setTextViewDrawable(context,0, terminal_detail_name, R.mipmap.icon_zaixian_n);
                break;
            case 2:         //忙线
                setTextViewDrawable(context,0, terminal_detail_name, R.mipmap.icon_ml_n);
                break;
        }
    }

    /**
     * Codes 1 to 12 each get their own label. Every other value, including 0, falls back to the
     * general terminal label, the same as 1.
     */
    public static void setCurEndpointTypeName(int endpointType, TextView tv){        //终端类型
        switch (endpointType){
            case 1:
                tv.setText(R.string.terminal_general_terminal);          //普通终端
                break;
            case 2:
                tv.setText(R.string.terminal_intercom_terminal);         //对讲终端
                break;
            case 3:
                tv.setText(R.string.terminal_coding_terminal);           //编码器
                break;
            case 4:
                tv.setText(R.string.terminal_backup_terminal);           //定时备份
                break;
            case 5:
                tv.setText(R.string.terminal_time_task_backup_terminal);    //定时任务备份终端
                break;
            case 6:
                tv.setText(R.string.terminal_server_terminal);           //服务器
                break;
            case 7:
                tv.setText(R.string.terminal_lighting_terminal);         //照明终端
                break;
            case 8:
                tv.setText(R.string.terminal_clock_terminal);            //时钟终端
                break;
            case 9:
                tv.setText(R.string.terminal_conversion_terminal);       //转换适配器
                break;
            case 10:
                tv.setText(R.string.terminal_partition_terminal);        //分区器
                break;
            case 11:
                tv.setText(R.string.terminal_virtual_terminal);          //虚拟终端
                break;
            case 12:
                tv.setText(R.string.terminal_mobile_terminal);           //移动终端
                break;
            default:
                tv.setText(R.string.terminal_general_terminal);
                break;
        }
    }

    /**
     * True only for endpoint type 10; every other code gives false.
     */
    public static boolean getIsCanSetTerminalType(int endpointType){
        if (endpointType == 10){
            return true;
        }
        return false;
    }

    /**
     * Endpoint type 6 maps to 2 and every other value maps to 1, so for example 10 gives 1.
     */
    public static int getSetTerminalType(int endpointType){
        int tempEndpointType;
        switch (endpointType){
            case 6:
                tempEndpointType = 2;
                break;
            default:
                tempEndpointType = 1;
                break;
        }
        return tempEndpointType;
    }


    /**
     * Only types 10 and 11 show layout, and only type 16 with state 2 shows layoutBroadcast; every
     * other handled type hides both. A type outside 0 to 23, or type 16 with a state other than 2,
     * changes nothing, so the previous text, layouts and animation stay as they were.
     */
    public static void setCurTaskTypeName(Context context,int state,String taskID,int taskType,TextView tv, RelativeLayout layoutBroadcast, RelativeLayout layout){
        switch (taskType){
            case 0:         //无任务
                setTerminalTypeFormTaskType(R.string.terminal_state_no_task,tv,layoutBroadcast,layout);
                // Gravity and the bottom icon are set only for the no-task case; the other cases
                // that set a text put back the default gravity and no icon.
                tv.setGravity(Gravity.CENTER);

                //如果任务类型是0 也就是无任务的话
                UiUtil.setTextViewDrawable(context, 3, tv, R.mipmap.terminal_no_task);
                break;
            case 1:         //侦听任务
                setTerminalTypeFormTaskType(R.string.terminal_listen_task,tv,layoutBroadcast,layout);
                break;
            case 2:         //侦听环境
                setTerminalTypeFormTaskType(R.string.terminal_listen_ambient,tv,layoutBroadcast,layout);
                break;
            case 3:         //新终端上线
                setTerminalTypeFormTaskType(R.string.terminal_new_terminal_on_line,tv,layoutBroadcast,layout);
                break;
            case 4:         //点播
                setTerminalTypeFormTaskType(R.string.terminal_on_demand,tv,layoutBroadcast,layout);
                break;
            case 5:         //客户端点播
                setTerminalTypeFormTaskType(R.string.terminal_client_play,tv,layoutBroadcast,layout);
                break;
            case 6:         //采集
                setTerminalTypeFormTaskType(R.string.terminal_collection,tv,layoutBroadcast,layout);
                break;
            case 7:         //声卡采集
                setTerminalTypeFormTaskType(R.string.terminal_sound_card_collection,tv,layoutBroadcast,layout);
                break;
            case 8:         //防拆报警
                setTerminalTypeFormTaskType(R.string.terminal_tamper_alarm,tv,layoutBroadcast,layout);
                break;
            case 9:         //短路输入
                setTerminalTypeFormTaskType(R.string.terminal_short_circuit_input,tv,layoutBroadcast,layout);
                break;
            case 10:        //远程点歌
                // Types 10 and 11 repeat the helper's steps inline but leave layout visible. Type
                // 11 does not refresh layout's children, so they show whatever a type 10 call last
                // put there.
                tv.setText(R.string.terminal_remote_playback);
                tv.setGravity(Gravity.TOP | Gravity.START);
                tv.setCompoundDrawables(null, null, null, null);
                layoutBroadcast.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                UiUtil.stopBroadcastDrawable();

                getCurSongTaskLocalInfo(taskID,taskType,layout);
                break;
            case 11:        //文字点播
                tv.setText(R.string.terminal_text_playback);
                tv.setGravity(Gravity.TOP | Gravity.START);
                tv.setCompoundDrawables(null, null, null, null);
                layoutBroadcast.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                UiUtil.stopBroadcastDrawable();
                break;
            case 12:        //控制任务播放
                setTerminalTypeFormTaskType(R.string.terminal_control_task_play,tv,layoutBroadcast,layout);
                break;
            case 13:        //定时响铃
                setTerminalTypeFormTaskType(R.string.terminal_timed_bell,tv,layoutBroadcast,layout);
                break;
            case 14:        //定时任务
                setTerminalTypeFormTaskType(R.string.terminal_timed_task,tv,layoutBroadcast,layout);
                break;
            case 15:        //终端报警
                setTerminalTypeFormTaskType(R.string.terminal_terminal_alarm,tv,layoutBroadcast,layout);
                break;
            case 16:        //广播
                if (state == 2){
                    tv.setText(R.string.terminal_ip_broadcast);
                    tv.setGravity(Gravity.TOP | Gravity.START);
                    tv.setCompoundDrawables(null, null, null, null);
                    layoutBroadcast.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    // Child 1 of layoutBroadcast must be an ImageView whose drawable is an
                    // AnimationDrawable, or the casts here and in startBroadcastDrawable throw.
                    ImageView terminal_detail_broadcasting_iv = (ImageView) layoutBroadcast.getChildAt(1);        //广播的imageView播放动画
                    UiUtil.startBroadcastDrawable(terminal_detail_broadcasting_iv);
                }
                break;
            case 17:        //告警音
                setTerminalTypeFormTaskType(R.string.terminal_warning_tone,tv,layoutBroadcast,layout);
                break;
            case 18:        //电话广播
                setTerminalTypeFormTaskType(R.string.terminal_telephone_broadcast,tv,layoutBroadcast,layout);
                break;
            case 19:        //对讲任务
                setTerminalTypeFormTaskType(R.string.terminal_intercom_task,tv,layoutBroadcast,layout);
                break;
            case 20:        //紧急对讲
                setTerminalTypeFormTaskType(R.string.terminal_urgent_intercom,tv,layoutBroadcast,layout);
                break;
            case 21:        //火警报警
                setTerminalTypeFormTaskType(R.string.terminal_fire_alarm,tv,layoutBroadcast,layout);
                break;
            case 22:        //定时巡更
                setTerminalTypeFormTaskType(R.string.terminal_timing_patrol,tv,layoutBroadcast,layout);
                break;
            case 23:        //反听任务
                setTerminalTypeFormTaskType(R.string.terminal_audition_task,tv,layoutBroadcast,layout);
                break;
        }
    }

    /**
     * Hides both layouts and stops the broadcast animation, so only the text remains visible, with
     * the default gravity and no icon.
     */
    private static void setTerminalTypeFormTaskType(int type,TextView tv, RelativeLayout layoutBroadcast, RelativeLayout layout){
        tv.setText(type);
        tv.setGravity(Gravity.TOP | Gravity.START);
        tv.setCompoundDrawables(null, null, null, null);
        layoutBroadcast.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        // Switching to any task type handled by this helper therefore halts and releases the
        // cached broadcast animation.
        UiUtil.stopBroadcastDrawable();
    }

    /**
     * Loads every row of both tables and compares each status with each task info. When a status
     * has the given task ID and shares its remote ID with a task info, that task info fills child
     * 0 (icon) and child 1 (name) of layout. If several pairs match, the last one wins; if none
     * match, the layout keeps its old contents.
     */
    private static void getCurSongTaskLocalInfo(String taskID,int taskType, RelativeLayout layout) {
        List<RemotePlayStatus> remotePlayStatusList = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState();
        List<RemoteTaskInfoGreenDao> remoteTaskInfoList = RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask();

        for (RemotePlayStatus remotePlayStatus:
             remotePlayStatusList) {
            for (RemoteTaskInfoGreenDao remoteTaskInfo:
                 remoteTaskInfoList) {
                // A status row with a null task ID throws here, because equals is called on it.
                if (remotePlayStatus.getRemoteID() == remoteTaskInfo.getRemoteID() && remotePlayStatus.getTaskID().equals(taskID)){
                    ImageView terminal_detail_music_iv = (ImageView) layout.getChildAt(0);
                    TextView terminal_detail_music_task_name_tv = (TextView) layout.getChildAt(1);
                    // The icon follows the stored task info's own type, not the terminal task type
                    // passed in.
                    UiUtil.setSongTaskIcon(terminal_detail_music_iv,remoteTaskInfo.getTaskType());
                    terminal_detail_music_task_name_tv.setText(remoteTaskInfo.getTaskName());
                }
            }

        }
    }

    /**
     * False only for task types 16 and 19; true for every other code.
     */
    public static boolean isStartNoCheckTask(int nCurTaskType) {
        boolean isStartNoCheckTask = true;
        if (nCurTaskType == 16 || nCurTaskType == 19) {
            isStartNoCheckTask = false;
        }
        return isStartNoCheckTask;
    }

    /**
     * On the first call the view's drawable is cast to AnimationDrawable and cached. Later calls
     * ignore iv until the cache has been cleared by stopBroadcastDrawable.
     */
    private static void startBroadcastDrawable(ImageView iv) {
        if (drawable == null){
            drawable = (AnimationDrawable) iv.getDrawable();
        }
        drawable.start();
    }

    /**
     * Clearing the field lets the next start capture the drawable of whichever view is passed
     * then. Calling this with nothing cached does nothing.
     */
    public static void stopBroadcastDrawable() {
        if (drawable != null){
            drawable.stop();
            drawable = null;
        }
    }

    /**
     * The animation is built once and given a linear interpolator, so the rotation runs at
     * constant speed with no easing at the start or end of each cycle.
     */
    public static void startRotateAnim(Context context, ImageView imageView) {
        if (rotateAnim == null) {
            Log.e("devlog88", "动画匀速运动");
            rotateAnim = AnimationUtils.loadAnimation(context, R.anim.img_animation_ab);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
        }
        imageView.startAnimation(rotateAnim);
    }

    /**
     * Does nothing, not even clearAnimation on the view, if rotateAnim is already null. Because
     * every view shares the one Animation, cancel stops it for all views that were started with
     * it.
     */
    public static void stopRotateAnim(ImageView imageView) {
        if (rotateAnim != null) {
            Log.e("devlog", "关闭动画");
            imageView.clearAnimation();
            rotateAnim.cancel();
            rotateAnim = null;
        }
    }


    /**
     * Glide is bound to the application context, so the load is not tied to an activity's
     * lifecycle. Task types other than 1 and 4 leave the image unchanged.
     */
    public static void setSongTaskIcon(ImageView imageView,int taskType){
        switch (taskType){
            case 1:     //侦听
                Glide.with(IPBroadcastApplication.getContext()).load(R.mipmap.img_yuanc_n).into(imageView);
                break;
            case 4:     //点播
                Glide.with(IPBroadcastApplication.getContext()).load(R.mipmap.img_bendi_n).into(imageView);
                break;
        }
    }

    /**
     * Needed because the decoration's constructor is private.
     */
    public static MusicListItemDecoration setRecyclerViewItemDecoration(int space){
        return new MusicListItemDecoration(space);
    }

    public static class MusicListItemDecoration extends RecyclerView.ItemDecoration{

        private int space;

        private MusicListItemDecoration(int space){
            this.space = space;
        }

        /**
         * Each item gets space pixels on all four sides, so neighbouring items end up 2 × space
         * apart while the outer edges get space once. For example, space = 8 gives 16 px between
         * items and 8 px at the edges.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // When the parent has no attached children at that moment, outRect is left as passed
            // in, so the item gets no added spacing.
            if (parent.getChildCount() == 0) {
                return;
            }

            outRect.top = space;
            outRect.bottom = space;
            outRect.left = space;
            outRect.right = space;

        }
    }
}
