package com.branevia.newipbroadcast.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 功能：屏幕尺寸工具
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dipToPx(Context context, int dpValue) {
        return (int) (dpValue * getDisplayMetrics(context).density + 0.5f);
    }

    /**
     * A null context (e.g. a detached fragment's) falls back to the system metrics.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
