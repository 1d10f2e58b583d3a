/*
 * Opens the system date dialog for a "yyyy-MM-dd HH:mm" value and returns the chosen result
 * through ResultHandler. The constructor fixes the context, the callback and the allowed range;
 * the other setters only store options on the instance. show parses all three strings with one
 * formatter, so each must follow that exact pattern.
 */
package com.branevia.newipbroadcast.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 自定义日期时间选择器（只保留 CommonControl.initCustomDatePicker 用到的部分）。
 * Holds the range ("yyyy-MM-dd HH:mm") and the options that CommonControl sets; show opens the
 * system date dialog within that range.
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

    /**
     * 显示选择器：初始为 time，日期限于 startDate 到 endDate（格式均为 yyyy-MM-dd HH:mm）。
     * 只选年月日，时和分沿用 time，选定后以同一格式回调。
     */
    public void show(String time) {
        // A fixed locale keeps parsing and formatting independent of the device locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        final Calendar selected = Calendar.getInstance();
        try {
            // Starting from the parsed time keeps its hour and minute, which the dialog cannot
            // change: with 14:30 in time, the picked day is returned with 14:30.
            selected.setTime(sdf.parse(time));
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Calendar and DatePicker both count months from 0, so the month passes
                    // through unchanged.
                    selected.set(year, month, dayOfMonth);
                    handler.handle(sdf.format(selected.getTime()));
                }
            }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
            // The bounds are epoch milliseconds parsed from startDate and endDate; if any of the
            // three strings fails to parse, the ParseException is logged and no dialog appears.
            dialog.getDatePicker().setMinDate(sdf.parse(startDate).getTime());
            dialog.getDatePicker().setMaxDate(sdf.parse(endDate).getTime());
            dialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
