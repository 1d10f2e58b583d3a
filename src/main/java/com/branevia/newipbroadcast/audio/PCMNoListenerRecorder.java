/*
 * Holds a static timer that, once started, runs a task every 2000 ms beginning immediately, and a
 * stop method that cancels and drops the timer. At start the local IP is converted to bytes and
 * kept next to a 148-byte buffer, sized as 20 header bytes plus 128 data bytes.
 */
package com.branevia.newipbroadcast.audio;

import com.branevia.newipbroadcast.utils.NetWorkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PCMNoListenerRecorder {
    private static Timer timer;
    //用来缓存数据
    private static byte[] sendData  = new byte[20 + 128];
    private static byte[] localIpByte;
    private static final int SEND_PCM_SIZE = 128; // 发送数据

    public static void startPCMNoListenerRecorder(String localIP) {
        localIpByte = NetWorkUtil.getLocalIpByte(localIP);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

            }
        }, 0, 2000);
    }

    public static void stopPCMNoListenerRecorder() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
