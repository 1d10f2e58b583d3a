package com.branevia.newipbroadcast.utils;

import android.os.SystemClock;

/**
 * 功能：防止按钮重复点击
 */
public class ButtonUtils {
    //默认间隔时间（毫秒）
    private static final long DEFAULT_DIFF = 1000;
    //isFastDoubleClick() 共用的按钮ID
    private static final int DEFAULT_BUTTON_ID = -1;
    //最近一次点击的时间，-1 表示还没有点击过
    private static long lastClickTime = -1;
    //最近一次点击的按钮ID
    private static int lastButtonId = DEFAULT_BUTTON_ID;

    /**
     * 距上次（同样调用本方法的）点击不到1秒时返回 true
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_BUTTON_ID, DEFAULT_DIFF);
    }

    /**
     * 同一个按钮在 diff 毫秒内再次点击时返回 true（不记录这次点击）；否则记录本次点击并返回 false
     */
    public static synchronized boolean isFastDoubleClick(int buttonId, long diff) {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        // A clock that went back (timeD < 0) never counts as a fast click.
        if (lastButtonId == buttonId && lastClickTime >= 0 && timeD >= 0 && timeD < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
