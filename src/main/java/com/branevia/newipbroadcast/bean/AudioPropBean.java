/*
 * Holds five text-to-speech and playback settings as plain Strings with getters and setters; it is
 * Serializable through BaseBean.
 */
package com.branevia.newipbroadcast.bean;

public class AudioPropBean extends BaseBean {

    private String tts_voice;
    /**
     * Times and speed are kept as text; nothing here parses or checks them.
     */
    private String tts_times;
    private String tts_speed;
    private String tts_context;
    private String play_model;

    public String getTts_voice() {
        return tts_voice;
    }

    public void setTts_voice(String tts_voice) {
        this.tts_voice = tts_voice;
    }

    public String getTts_times() {
        return tts_times;
    }

    public void setTts_times(String tts_times) {
        this.tts_times = tts_times;
    }

    public String getTts_speed() {
        return tts_speed;
    }

    public void setTts_speed(String tts_speed) {
        this.tts_speed = tts_speed;
    }

    public String getTts_context() {
        return tts_context;
    }

    public void setTts_context(String tts_context) {
        this.tts_context = tts_context;
    }

    public String getPlay_model() {
        return play_model;
    }

    public void setPlay_model(String play_model) {
        this.play_model = play_model;
    }
}
