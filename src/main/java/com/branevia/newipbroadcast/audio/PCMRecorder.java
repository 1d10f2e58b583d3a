/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM and streams it over UDP to the server in
 * fixed-size packets, each a StreamHeader header followed by one data chunk. startAudio starts
 * recording and the PcmRunnable send thread; for intercom it also starts a thread that plays PCM
 * received from the server through an AudioTrack. Both threads loop on the same volatile stop and
 * pause flags held by PcmRunnable, so setPause, seStop and resolveStopRecord control them
 * together. Failures are reported once per recorder to the caller's Handler as
 * ERROR_PRMISSION_TYPE or ERROR_SEND_TYPE.
 */
package com.branevia.newipbroadcast.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;

import java.net.InetAddress;
import java.util.Arrays;

public class PCMRecorder extends BaseRecorder {

    private AudioRecord mAudioRecord = null;

    /**
     * Upper bound applied by getVolume.
     */
    private static final int MAX_VOLUME = 2000;
    // 采样率
    private static final int DEFAULT_SAMPLING_RATE = 16000;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private PcmRunnable pcmRunnable;
    private int mBufferSize;
    private byte[] mPCMBuffer;
    private String hostIp;
    private byte[] localIpByte;
    /**
     * Reused for every packet: header bytes first, then one chunk of PCM data.
     */
    private byte[] sendData = new byte[ConfigUtil.SEND_PCM_HEAD_SIZE + ConfigUtil.SEND_PCM_DATA_SIZE];
    /**
     * Number of data chunks in one read buffer, i.e. the packets sent per AudioRecord read.
     */
    private int size;
    public static final int ERROR_PRMISSION_TYPE = 22;
    public static final int ERROR_SEND_TYPE = 23;
    /**
     * Set on the first reported error, so later failures post no further messages.
     */
    private boolean mSendError;
    private Handler errorHandler;


    public PCMRecorder(String hostIp, String localIp, Handler errorHandler) {
        this.hostIp = hostIp;
        this.errorHandler = errorHandler;
        initAudioRecorder(localIp);

    }

    /**
     * 录播器初始化变量
     */
    private void initAudioRecorder(String localIp) {
        // The platform minimum is rounded up past the next multiple of the chunk size so the
        // buffer splits into whole packets. With a minimum of 1000 bytes and a 320-byte chunk,
        // (1000 / 320 + 1) * 320 = 1280 and size becomes 4. An exact multiple such as 960 still
        // gains a chunk, giving 1280.
        mBufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE,
                DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);
        // 计算每次发送数据的个数
        mBufferSize = (mBufferSize / ConfigUtil.SEND_PCM_DATA_SIZE + 1) * ConfigUtil.SEND_PCM_DATA_SIZE;
        size = mBufferSize / ConfigUtil.SEND_PCM_DATA_SIZE;
        localIpByte = NetWorkUtil.getLocalIpByte(localIp);
        Log.i("lood", "initAudioRecorder: "+localIp);
        // The AudioRecord is built with the rounded size, so one read can fill mPCMBuffer
        // completely.
        mAudioRecord = new AudioRecord(DEFAULT_AUDIO_SOURCE,
                DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT, mBufferSize);
        mPCMBuffer = new byte[mBufferSize];
        pcmRunnable = new PcmRunnable();
    }

    /**
     * 开始录制音频
     */
    public void startAudio(boolean isReceive) {
        // Sets StreamHeader's number to 1 and clears both flags before any thread starts, so a
        // stop or pause left over from an earlier run doesn't end the new threads at once.
        StreamHeader.setNumber(1L);
        pcmRunnable.setMStop(false);
        pcmRunnable.setMPause(false);
        // When recording cannot start (e.g. no microphone permission), ERROR_PRMISSION_TYPE is
        // posted once, yet the send thread below still starts.
        try {
            mAudioRecord.startRecording();
        } catch (Exception e) {
            mSendError = true;
            errorHandler.sendEmptyMessage(ERROR_PRMISSION_TYPE);
        }
        if (isReceive) { //如果是收音对讲 可以播放收到的音频
            receiveAudio();
        }
        new Thread(pcmRunnable).start();

    }

    /**
     * 接收数据并写入播放器
     */
    private void receiveAudio() {
        // Plays 16 kHz mono 16-bit PCM in stream mode; from each received packet, the 320 data
        // bytes that follow its first 20 bytes are written to the track.
        final AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, DEFAULT_SAMPLING_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 320, AudioTrack.MODE_STREAM);
        final byte[] playData = new byte[320];
        audioTrack.play();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends with the send thread's stop flag, then stops and releases the track. While
                // paused it keeps looping without receiving.
                while (!pcmRunnable.isMStop()) {
                    if (!pcmRunnable.isMPause()) {
                        try {
                            byte[] receive = UdpPCMMessageUtil.getInstance().receivePCMDataFormService(ConfigUtil.LOCAL_AUDIO_PCM_PORT_UDP);
                            System.arraycopy(receive, 20, playData, 0, 320);
                            // Packets whose first data byte is 0 or -1 are dropped instead of
                            // played.
                            if (playData[0] != -1 && playData[0] != 0){
                                Log.e("hxm", playData[0] + "=====" + playData.length + "接收数据并写入到播放器:::" + Arrays.toString(playData));
                                audioTrack.write(playData, 0, playData.length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                audioTrack.stop();
                audioTrack.release();
            }
        }).start();
    }


    public void setPause(boolean pause) {
        pcmRunnable.setMPause(pause);
    }

    /**
     * Only sets the flag; unlike resolveStopRecord, it neither clears pause nor schedules release
     * of the AudioRecord.
     */
    public void seStop(boolean stop) {
        pcmRunnable.setMStop(stop);
    }

    /**
     * Checks for null and clears the field, so it does nothing if the send thread has already
     * released the recorder.
     */
    private void recyleAudio() {
        try {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getRealVolume() {
        return mVolume;
    }


    /**
     * Caps the value at MAX_VOLUME, e.g. 2500 reads as 2000.
     */
    public int getVolume() {
        if (mVolume < MAX_VOLUME) {
            return mVolume;
        }
        return MAX_VOLUME;
    }

    public void resolveStopRecord() {
        Log.e("hxm", "停止了———");
        pcmRunnable.setMStop(true);
        pcmRunnable.setMPause(false);
        //延迟500ms释放对象
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay gives the send and receive loops time to see the stop flag
                // before the AudioRecord is released.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
               recyleAudio();
            }
        }).start();

    }

    /**
     * 接收音频到数据向服务传递
     */
    private class PcmRunnable implements Runnable {

        private volatile boolean mPause;
        private volatile boolean mStop;

        private boolean isMPause() {
            return mPause;
        }

        private void setMPause(boolean mPause) {
            this.mPause = mPause;
        }

        private boolean isMStop() {
            return mStop;
        }

        private void setMStop(boolean mStop) {
            this.mStop = mStop;
        }

        @Override
        public void run() {
            try {
                // The server address is the text before the last colon of hostIp (host:port form).
                // A hostIp without a colon makes substring throw; the catch below logs it and the
                // thread ends without sending.
                InetAddress host = InetAddress.getByName(hostIp.substring(0, hostIp.lastIndexOf(":")));
                Log.i("fojefe", "run: "+host);
                byte[] headerContain = new byte[ConfigUtil.SEND_PCM_HEAD_SIZE];
                while (!mStop) {
                    if (!mPause) {
                        int readSize = mAudioRecord
                                .read(mPCMBuffer, 0, mBufferSize);

                        // A read error reports a permission problem once, then the loop keeps
                        // retrying the read.
                        if (readSize == AudioRecord.ERROR_INVALID_OPERATION
                                || readSize == AudioRecord.ERROR_BAD_VALUE) {
                            if (errorHandler != null && !mSendError){
                                mSendError = true;
                                errorHandler.sendEmptyMessage(ERROR_PRMISSION_TYPE);
                            }
                            continue;
                        }

                        if (readSize > 0) {
                            // Splits the buffer into size packets: chunk i starts at i *
                            // SEND_PCM_DATA_SIZE and is copied in after the header space in
                            // sendData. A fresh header from StreamHeader is then written in front
                            // before the packet goes to SERVICE_PCM_PORT_UDP.
                            for (int i = 0; i < size; i++) {
                                //复制指定长度 数据
                                System.arraycopy(mPCMBuffer, i * ConfigUtil.SEND_PCM_DATA_SIZE, sendData, ConfigUtil.SEND_PCM_HEAD_SIZE, ConfigUtil.SEND_PCM_DATA_SIZE);
                                //生成包头
                                byte[] header = StreamHeader.getPCMHeader(headerContain, localIpByte, ConfigUtil.LOCAL_AUDIO_PCM_PORT_UDP, ConfigUtil.SEND_PCM_DATA_SIZE, 4);
                                System.arraycopy(header, 0, sendData, 0, ConfigUtil.SEND_PCM_HEAD_SIZE);
                                UdpPCMMessageUtil.getInstance().sendPCMDataToService(host, ConfigUtil.SERVICE_PCM_PORT_UDP, sendData, ConfigUtil.LOCAL_AUDIO_PCM_PORT_UDP, true);
                                //以下为每两个数据包之间间隔应该为2.5ms - 20ms左右
                                Thread.sleep(7);
                            }
                        } else {
                            // Reached for a zero or other negative read size.
                            if (errorHandler != null && !mSendError){
                                mSendError = true;
                                errorHandler.sendEmptyMessage(ERROR_SEND_TYPE);
                            }
                        }

                    }
                }
                // 停止录制和释放资源
                if (mAudioRecord != null) {
                    mAudioRecord.stop();
                    mAudioRecord.release();
                    mAudioRecord = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
