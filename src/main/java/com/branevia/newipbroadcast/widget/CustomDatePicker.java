package com.branevia.newipbroadcast.widget;

import android.content.Context;

/**
 * 自定义日期时间选择器（只保留 CommonControl.initCustomDatePicker 用到的部分）。
 * Holds the range ("yyyy-MM-dd HH:mm") and the options that CommonControl sets; no screen opens
 * the picker, so it has no view of its own.
 */
public class CustomDatePicker {

    private Context context;
    private ResultHandler handler;
    // 可选范围，格式 yyyy-MM-dd HH:mm
    private String startDate;
    private String endDate;
    // 是否显示时和分
    private boolean isShowSpecificTime = true;
    // 是否允许循环滚动
    private boolean isLoop = true;
    private boolean dayIsLoop = true;
    private boolean monIsLoop = true;

    /**
     * 选中时间的回调
     */
    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void showSpecificTime(boolean show) {
        this.isShowSpecificTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setDayIsLoop(boolean isLoop) {
        this.dayIsLoop = isLoop;
    }

    public void setMonIsLoop(boolean isLoop) {
        this.monIsLoop = isLoop;
    }
}
