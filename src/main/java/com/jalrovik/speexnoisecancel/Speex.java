/*
 * Loads the native speexdsp library on class load and declares native noise-cancel init,
 * preprocess and destroy calls.
 */
package com.jalrovik.speexnoisecancel;

public class Speex {

    static {
        System.loadLibrary("speexdsp");
    }

    public native void CancelNoiseInit(int sampleRate, int framesize);

    public native void CancelNoisePreprocess(byte[] audio);

    public native void CancelNoiseDestroy();

}
