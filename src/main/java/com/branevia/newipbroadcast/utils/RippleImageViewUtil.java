/*
 * Plays a ripple effect on one ImageView by starting looping scale-and-fade animation sets on it
 * in turn, spaced 700 ms apart by default. startWaveAnimation builds the sets and starts the first
 * at once. It then posts two delayed Handler messages from a background executor. handleMessage
 * starts the later sets unless stopWaveAnimation has set isStopWave. stopWaveAnimation clears the
 * view's animation, cancels the sets and closes the executor.
 */
package com.branevia.newipbroadcast.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 *
 * 水波纹动画的util
 *
 */

public class RippleImageViewUtil {
    /**
     * Set true by stopWaveAnimation so that delayed messages arriving afterwards start nothing;
     * each start resets it to false.
     */
    private boolean isStopWave;
    private static RippleImageViewUtil imageViewUtil;
    // 先加三个个关联的 AnimationSet
    private AnimationSet[] mAnimationSet = new AnimationSet[SIZE];
    /**
     * Every slot holds the same view that was passed to startWaveAnimation.
     */
    private ImageView[] imgs = new ImageView[SIZE];
    /**
     * Read when sets are built and when messages are posted, so a new value from the setter
     * applies from the next start.
     */
    private int show_spacing_time = SHOW_SPACING_TIME;// 每次出现的间隔时间(ms)
    private static final int SIZE = 3;
    private static final int SHOW_SPACING_TIME = 700;
    private static final int MSG_WAVE2_ANIMATION = 1;
    private static final int MSG_WAVE3_ANIMATION = 2;

    public static RippleImageViewUtil getIntance() {
        if (imageViewUtil == null) {
            imageViewUtil = new RippleImageViewUtil();
        }
        return imageViewUtil;
    }

    private void initRippleView(ImageView imageView) {
        // init view
        for (int i = 0; i < SIZE; i++) {
            imgs[i] = imageView;

        }
        // init AnimationSet
        for (int j = 0; j < imgs.length; j++) {
            mAnimationSet[j] = initAnimationSet();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //如果停止了水波纹，状态为true，直接return
            if (isStopWave) {
                return;
            }
            switch (msg.what) {
                case MSG_WAVE2_ANIMATION:
                    imgs[1].startAnimation(mAnimationSet[1]);
                    break;
                case MSG_WAVE3_ANIMATION:
                    imgs[1].startAnimation(mAnimationSet[2]);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Scales from 1x to 2x about the centre while fading from alpha 1.0 to 0.1, over three spacing
     * intervals (700 × 3 = 2100 ms by default), and repeats without end.
     */
    private AnimationSet initAnimationSet() {
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sa.setDuration(show_spacing_time * 3);
        sa.setRepeatCount(-1);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
        aa.setDuration(show_spacing_time * 3);
        aa.setRepeatCount(-1);
        as.addAnimation(sa);
        as.addAnimation(aa);
        return as;
    }

    public void startWaveAnimation(ImageView imageView) {
        isStopWave = false;
        // All three sets are rebuilt on each start, replacing those from an earlier run.
        initRippleView(imageView);
        // start
        //开启第一个波纹动画
        imgs[0].startAnimation(mAnimationSet[0]);
        //延时发送
        ExecutorServiceUtil.getSelectWaveExecutorService().execute(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                Log.e("==开始水波纹动画==", "开始水波纹动画2222");
                // Delays count from when this task runs: with 700 ms the second set starts about
                // 700 ms later and the third about 1400 ms later.
                mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, show_spacing_time);
                mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * show_spacing_time);
            }
        });
    }

    public void stopWaveAnimation() {
        Log.e("==停止水波纹动画==", "停止水波纹动画");
        isStopWave = true;
        mHandler.removeMessages(MSG_WAVE2_ANIMATION);
        for (ImageView img : imgs) {
            // The slots are filled only by startWaveAnimation, so stopping needs a prior start.
            img.clearAnimation();
        }
        for (AnimationSet animationSet : mAnimationSet) {
            animationSet.cancel();
        }
        // Closing the executor does not touch messages already queued on the Handler; isStopWave
        // is what keeps those from starting a set.
        ExecutorServiceUtil.closeWaveExecutorService();
    }

    public int getShow_spacing_time() {
        return show_spacing_time;
    }

    public void setShow_spacing_time(int show_spacing_time) {
        this.show_spacing_time = show_spacing_time;
    }
}
