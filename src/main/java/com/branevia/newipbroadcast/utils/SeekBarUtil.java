/*
 * Reports a seek bar's final progress once, when the user lifts a finger, through an
 * ISeekBarListener. A lazily created, synchronized singleton provides the setters; each wraps the
 * listener in its own OnStopListener and installs it on the bar, replacing any change listener the
 * bar had.
 */
package com.branevia.newipbroadcast.utils;

import android.widget.SeekBar;

/**
 * 功能：进度条拖动监听，松手时回调一次当前进度
 * The three setters are independent: each seek bar keeps the listener it was given, so bars on
 * different screens never report to each other's listener.
 */
public class SeekBarUtil {
    private static SeekBarUtil seekBarUtil;

    /**
     * Receives the bar and its progress at the moment tracking stops.
     */
    public interface ISeekBarListener {
        void onISeekBarResult(SeekBar seekBar, int progressChanged);
    }

    public static synchronized SeekBarUtil getInstance() {
        if (seekBarUtil == null) {
            seekBarUtil = new SeekBarUtil();
        }
        return seekBarUtil;
    }

    public void setIOnSeekBarChangeListener(SeekBar seekBar, ISeekBarListener listener) {
        seekBar.setOnSeekBarChangeListener(new OnStopListener(listener));
    }

    public void setIOnSeekBarChangeListener2(SeekBar seekBar, ISeekBarListener listener) {
        seekBar.setOnSeekBarChangeListener(new OnStopListener(listener));
    }

    public void setIOnSeekBarChangeListener3(SeekBar seekBar, ISeekBarListener listener) {
        seekBar.setOnSeekBarChangeListener(new OnStopListener(listener));
    }

    /**
     * 松手（onStopTrackingTouch）时把进度交给监听
     */
    private static class OnStopListener implements SeekBar.OnSeekBarChangeListener {
        private final ISeekBarListener listener;

        OnStopListener(ISeekBarListener listener) {
            this.listener = listener;
        }

        /**
         * Changes during a drag and changes made in code are ignored; only the end of a touch
         * reports.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A null listener is accepted and simply reports nothing.
            if (listener != null) {
                listener.onISeekBarResult(seekBar, seekBar.getProgress());
            }
        }
    }
}
