/*
 * Counts elapsed time for one caller at a time. startChronometer records a base time and schedules
 * a Timer task that fires every second. Each run formats the seconds since the base as HH:MM:SS
 * and hands that text to the callback. closeChronometer cancels the timer and drops the callback
 * and the buffer. All timer state lives in the single shared instance, so starting again replaces
 * the earlier callback.
 */
package com.branevia.newipbroadcast.utils;

import android.os.SystemClock;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：计时器
 */

public class ChronometerUtil {
    private static ChronometerUtil util;
    private Timer chronometerTimer;
    private ChronometerTimerTask chronometerTimerTask;
    /**
     * Taken from SystemClock.elapsedRealtime, so changes to the wall clock do not shift the count.
     */
    private long baseTimer;
    private StringBuilder builder;
    private ChronometerResultCallback mChronometerResultCallback;

    public static ChronometerUtil getInstance() {
        if (util == null) {
            util = new ChronometerUtil();
        }
        return util;
    }

    public void startChronometer(ChronometerResultCallback chronometerResultCallback) {
        mChronometerResultCallback = chronometerResultCallback;
        baseTimer = SystemClock.elapsedRealtime();
        chronometerTimer = new Timer();
        chronometerTimerTask = new ChronometerTimerTask();
        // Delay 0 makes the first callback arrive at once with 00:00:00; after that it repeats
        // every 1000 ms.
        chronometerTimer.schedule(chronometerTimerTask, 0, 1000);
    }

    public void closeChronometer() {
        if (chronometerTimer != null) {
            // Cancelling the Timer stops any further runs; the task is cancelled too, and the
            // fields are nulled so a later start builds fresh objects.
            chronometerTimer.cancel();
            chronometerTimer = null;
        }
        if (chronometerTimerTask != null) {
            chronometerTimerTask.cancel();
            chronometerTimerTask = null;
        }
        if (mChronometerResultCallback != null) {
            mChronometerResultCallback = null;
        }
        if (builder != null) {
            builder.setLength(0);
            builder = null;
        }
    }

    private class ChronometerTimerTask extends TimerTask {
        @Override
        public void run() {
            // Read once: closeChronometer may clear the fields on the UI thread meanwhile.
            StringBuilder builder = ChronometerUtil.this.builder;
            ChronometerResultCallback callback = mChronometerResultCallback;
            if (builder == null) {
                // The buffer is rebuilt after closeChronometer has cleared it, and stored back in
                // the field for later runs.
                builder = ChronometerUtil.this.builder = new StringBuilder();
            }
            long now = SystemClock.elapsedRealtime();
            // Example: 3725 s gives hours 3725/3600 = 1, minutes 125/60 = 2 and seconds 3725%60 =
            // 5, so the text is 01:02:05. From 100 hours on, the "00" pattern prints three digits
            // for the hours.
            int duration = (int) ((now - baseTimer) / 1000);
            DecimalFormat df = new DecimalFormat("00");
            String hh = df.format(duration / 3600);
            String mm = df.format(duration % 3600 / 60);
            String ss = df.format(duration % 60);
            if (builder != null){
                if (builder.length()>0){
                    builder.delete(0, builder.length());
                }
            }
            builder.append(hh).append(":").append(mm).append(":").append(ss);
            if (callback != null) {
                // Runs on the Timer's background thread, so a callback that touches views must
                // hand the work to the main thread.
                callback.resultCallback(builder.toString());
            }
        }
    }

    public interface ChronometerResultCallback {
        void resultCallback(String string);
    }

}
