/*
 * Base for recorders that gives a loudness estimate from 16-bit PCM buffers and manages one
 * acoustic echo canceler per instance. It extends Observable, and subclasses supply getRealVolume.
 */
package com.branevia.newipbroadcast.audio;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;

import java.util.Observable;

abstract public class BaseRecorder extends Observable {
    public int mVolume;
    private AcousticEchoCanceler m_canceler;
    //获取实时最大分贝
    abstract public int getRealVolume();

//  计算实时分贝值
    protected double calculateVolume(byte[] buffer) {
        // Reads little-endian 16-bit samples, maps values from 0x8000 up to a magnitude via 0xffff
        // - temp, sums them and divides by twice the byte length. E.g. bytes {0x10,0x00,0xF0,0xFF}
        // give samples 16 and 15, sum 31, 31/4/2 = 3.875, and 10·log10(4.875) ≈ 6.88. The buffer
        // length must be even or buffer[i + 1] overruns; an empty buffer gives NaN.
        double sumVolume = 0.0;
        double avgVolume = 0.0;
        double volume = 0.0;
        for (int i = 0; i < buffer.length; i += 2) {
            int v1 = buffer[i] & 0xFF;
            int v2 = buffer[i + 1] & 0xFF;
            int temp = v1 + (v2 << 8);// 小端
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sumVolume += Math.abs(temp);
        }

        avgVolume = sumVolume / buffer.length/2;// 平均值
        volume = Math.log10(1 + avgVolume) * 10;
        return volume;
    }

    public static boolean isDeviceSupport() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * 获取音频会话ID
     */
    public int getSessionId(AudioRecord mAudioRecord) {

            return mAudioRecord.getAudioSessionId();

    }

    /**
     * 初始化回声消除
     *
     * @param session
     * @return true	成功
     * @return false	失败或已初始化
     */
    public boolean initAEC(int session) {
        boolean result = false;
        // Only the first call on an instance creates the canceler; later calls return false.
        if (m_canceler != null) {
            return false;
        }
            m_canceler = AcousticEchoCanceler.create(session);
            m_canceler.setEnabled(true);
            result = m_canceler.getEnabled();
        return result;

    }

    /**
     * 释放回声消除资源
     */
    public void releaseAEC() {
        if (m_canceler != null) {
            m_canceler.setEnabled(false);
            m_canceler.release();
        }
    }

}
