/*
 * Singleton front end for PCMRecorder that builds a recorder on demand, starts it in broadcast or
 * intercom mode and tears it down. Recorder errors arrive on a Handler; each one shows a warning
 * toast, asks the server to stop the current broadcast or intercom task, and stops recording.
 * stopRecordAduio closes the UDP connection and drops the recorder, so the next initPCMToSend
 * builds a fresh one with the currently cached host. setStreamVolume prepares the audio output for
 * two-way speech.
 */
package com.branevia.newipbroadcast.audio;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.TerminalDetailBroadcastControl;
import com.branevia.newipbroadcast.channels.TerminalDetailIntercomControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.utils.ToastUtil;

public class PCMRecorderHelper {
    private PCMRecorder recorder;
    private static PCMRecorderHelper pcmRecorderHelper;

    /**
     * Creates the single instance on first use, under the class lock.
     */
    public static PCMRecorderHelper getInstance() {
        if (pcmRecorderHelper == null) {
            synchronized (PCMRecorderHelper.class) {
                if (pcmRecorderHelper == null) {
                    pcmRecorderHelper = new PCMRecorderHelper();
                }
            }
        }
        return pcmRecorderHelper;
    }

    @SuppressLint("HandlerLeak")
    public void initPCMToSend(final Context context, String localIp, boolean isBroadcastSend) {
        if(recorder==null) {
            String hostIp = AppDataCache.getInstance().getString("hostIp");
            // The Handler uses the Looper of the thread that calls initPCMToSend, so that thread
            // must have one, usually the main thread; the toasts and task-stopping then run there.
            recorder = new PCMRecorder(hostIp, localIp, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("pds", "广播msg" + msg.what);
                    switch (msg.what) {
                        case PCMRecorder.ERROR_PRMISSION_TYPE:
                            ToastUtil.show(context, context.getString(R.string.terminal_permission_warn_mic), Toast.LENGTH_LONG);
                            checkStopBroadcastOrIntercomTask();
                            break;
                        case PCMRecorder.ERROR_SEND_TYPE:
                            ToastUtil.show(context, context.getString(R.string.terminal_permission_warn_net), Toast.LENGTH_LONG);
                            checkStopBroadcastOrIntercomTask();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Broadcast mode only sends; any other mode also plays audio received from the server.
        recorder.startAudio(!isBroadcastSend);
    }

    private void checkStopBroadcastOrIntercomTask() {
        // If both controls report a successful start, the intercom task ID wins because it is
        // checked last; if neither does, null is passed to stopCommonTask.
        String terminalTaskID = null;
        //广播 ？
        if (TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()) {
            terminalTaskID = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
        }
        //对讲 ？
        if (TerminalDetailIntercomControl.getInstance().isStartIntercomSuccess()) {
            terminalTaskID = TerminalDetailIntercomControl.getInstance().getTerminalTaskID();
        }
        WebSocketRequest.getInstance().stopCommonTask(terminalTaskID);
        stopRecordAduio();
    }

    /**
     * 是否暂停音频录入
     */
    public void pauseRecordAudio(boolean isPause) {
        if (recorder != null)
            recorder.setPause(isPause);
    }

    /**
     * 停止录制
     */
    public void stopRecordAduio() {
        // The UDP connection is closed before the recorder is stopped.
        UdpPCMMessageUtil.getInstance().closeUdpConnect();
        if (recorder != null) {
            recorder.resolveStopRecord();
            recorder = null;
        }
    }

    public void sendInitDataToService(Context context) {
        String hostIp = AppDataCache.getInstance().getString("saveServiceIp");
        String localIp = AppDataCache.getInstance().getString("localIP");
        String localMac = AppDataCache.getInstance().getString("localMac");
        setStreamVolume(context);
    }

    public void setStreamVolume(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
        if (mAudioManager != null) {
            // Sets music volume to half the maximum with integer division, e.g. 15 gives 7, then
            // switches to communication mode with the speakerphone on.
            int maxVolume = mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);
        }
    }
}
