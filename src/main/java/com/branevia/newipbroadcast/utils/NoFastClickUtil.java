/*
 * Throttles clicks across the whole app with one static timestamp, so a click on any button counts
 * against every other button.
 */
package com.branevia.newipbroadcast.utils;

/**
 *
 * 防止按钮快速点击的工具类
 *
 */
public class NoFastClickUtil {
    //最近一次点击的时间
    private static long lastClickTime = 0;

    /**
     * 判断是否允许点击（距上次点击超过间隔时间）
     */
    public static boolean isAllowClick() {
        long currentTime = System.currentTimeMillis();
        int SPACE_TIME = 1500;
        boolean isValiate = (currentTime - lastClickTime > SPACE_TIME);
        // Stored even when the click is refused, so taps kept under 1500 ms apart go on being
        // refused.
        lastClickTime = currentTime;
        return isValiate;
    }
}
