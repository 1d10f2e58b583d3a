/*
 * Holds one audio entry as a plain bean: its ID, name, directory ID, duration and selection flag.
 * MusicArrayGreenDaoDao builds instances through the five-argument constructor or fills them
 * through the setters when reading rows. It reads them through the getters when binding.
 */
package com.branevia.newipbroadcast.bean.dao;

/**
 * greenDao数据
 */
public class MusicArrayGreenDao {

    private int AudioId;
    private String AudioName;
    private int DirID;
    private int Duration;
    private boolean isSelected;

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    /**
     * Takes its arguments in column order (AudioId, AudioName, DirID, Duration, isSelected), the
     * order in which readEntity passes them.
     */
    public MusicArrayGreenDao(int audioId, String audioName, int dirID, int Duration, boolean isSelected) {
        this.AudioId = audioId;
        this.AudioName = audioName;
        this.DirID = dirID;
        this.Duration = Duration;
        this.isSelected = isSelected;
    }

    public MusicArrayGreenDao() {
    }


    public int getAudioId() {
        return this.AudioId;
    }

    public void setAudioId(int AudioId) {
        this.AudioId = AudioId;
    }

    public String getAudioName() {
        return this.AudioName;
    }

    public void setAudioName(String AudioName) {
        this.AudioName = AudioName;
    }

    public int getDirID() {
        return this.DirID;
    }

    public void setDirID(int DirID) {
        this.DirID = DirID;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
