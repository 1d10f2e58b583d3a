/*
 * Holds one task's data as a plain bean. It covers four ID-list strings, priority, remote ID,
 * name, type and volume, plus two boolean flags, play_model and the tts_* strings. It also holds a
 * task ID, play status, song position, song name and count. Access goes through one getter and
 * setter per field, except that each boolean flag has two accessor pairs sharing the same field.
 */
package com.branevia.newipbroadcast.bean.dao;

public class RemoteTaskInfoGreenDao {

    /**
     * The four ID-list fields are plain Strings; this class neither splits nor checks their
     * contents.
     */
    private String EndPointGroupIDs;
    private String EndPointIDs;
    private String MusicGroupIDs;
    private String MusicIDs;
    private int Priority;
    /**
     * Primitive long with the same name as RemotePlayStatus.RemoteID; it is 0 after the
     * no-argument constructor.
     */
    private long RemoteID;
    private String TaskName;
    private int TaskType;
    private int Volume;
    /**
     * Read and written by both isDeleteStatus()/setDeleteStatus() and
     * getIsDeleteStatus()/setIsDeleteStatus(), so a value set through one pair is seen through the
     * other.
     */
    private boolean isDeleteStatus;
    /**
     * Shared in the same way by isSelect()/setSelect() and getIsSelect()/setIsSelect().
     */
    private boolean isSelect;
    //远程播放
    private String play_model;
    private String tts_voice;
    private String tts_times;
    private String tts_speed;
    private String tts_context;
    /**
     * A String, unlike the numeric RemoteID, and also a String in RemotePlayStatus, where a field
     * of the same name exists.
     */
    private String TaskID;
    /**
     * Any int is accepted, since this class defines no set of allowed values.
     */
    private int playStatus;
    //播放列表,播放到第几首歌曲了
    private int playSongPosition = -1;
    //歌曲名
    private String songName;
    //播放次数
    private int songNum;

    /**
     * Leaves playSongPosition at its initializer value of -1 and every other field at its Java
     * default (null, 0 or false).
     */
    public RemoteTaskInfoGreenDao() {
    }

    /**
     * Takes all 21 fields in declaration order and replaces the -1 initializer with the given
     * position. The two booleans are the tenth and eleventh arguments, between Volume and
     * play_model.
     */
    public RemoteTaskInfoGreenDao(String EndPointGroupIDs, String EndPointIDs,
            String MusicGroupIDs, String MusicIDs, int Priority, long RemoteID,
            String TaskName, int TaskType, int Volume, boolean isDeleteStatus,
            boolean isSelect, String play_model, String tts_voice, String tts_times,
            String tts_speed, String tts_context, String TaskID, int playStatus,
            int playSongPosition, String songName, int songNum) {
        this.EndPointGroupIDs = EndPointGroupIDs;
        this.EndPointIDs = EndPointIDs;
        this.MusicGroupIDs = MusicGroupIDs;
        this.MusicIDs = MusicIDs;
        this.Priority = Priority;
        this.RemoteID = RemoteID;
        this.TaskName = TaskName;
        this.TaskType = TaskType;
        this.Volume = Volume;
        this.isDeleteStatus = isDeleteStatus;
        this.isSelect = isSelect;
        this.play_model = play_model;
        this.tts_voice = tts_voice;
        this.tts_times = tts_times;
        this.tts_speed = tts_speed;
        this.tts_context = tts_context;
        this.TaskID = TaskID;
        this.playStatus = playStatus;
        this.playSongPosition = playSongPosition;
        this.songName = songName;
        this.songNum = songNum;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getSongNum() {
        return this.songNum;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }

    public String getTaskID() {
        return this.TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public int getPlayStatus() {
        return this.playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlaySongPosition() {
        return this.playSongPosition;
    }

    /**
     * No range check is made, so any int is stored, including -1.
     */
    public void setPlaySongPosition(int playSongPosition) {
        this.playSongPosition = playSongPosition;
    }

    public String getEndPointGroupIDs() {
        return this.EndPointGroupIDs;
    }

    public void setEndPointGroupIDs(String EndPointGroupIDs) {
        this.EndPointGroupIDs = EndPointGroupIDs;
    }

    public String getEndPointIDs() {
        return this.EndPointIDs;
    }

    public void setEndPointIDs(String EndPointIDs) {
        this.EndPointIDs = EndPointIDs;
    }

    public String getMusicGroupIDs() {
        return this.MusicGroupIDs;
    }

    public void setMusicGroupIDs(String MusicGroupIDs) {
        this.MusicGroupIDs = MusicGroupIDs;
    }

    public String getMusicIDs() {
        return this.MusicIDs;
    }

    public void setMusicIDs(String MusicIDs) {
        this.MusicIDs = MusicIDs;
    }

    public int getPriority() {
        return this.Priority;
    }

    public void setPriority(int Priority) {
        this.Priority = Priority;
    }

    public long getRemoteID() {
        return this.RemoteID;
    }

    public void setRemoteID(long RemoteID) {
        this.RemoteID = RemoteID;
    }

    public String getTaskName() {
        return this.TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public int getTaskType() {
        return this.TaskType;
    }

    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }

    public int getVolume() {
        return this.Volume;
    }

    public void setVolume(int Volume) {
        this.Volume = Volume;
    }

    public boolean isDeleteStatus() {
        return this.isDeleteStatus;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean getIsDeleteStatus() {
        return this.isDeleteStatus;
    }

    public void setIsDeleteStatus(boolean isDeleteStatus) {
        this.isDeleteStatus = isDeleteStatus;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getPlay_model() {
        return this.play_model;
    }

    public void setPlay_model(String play_model) {
        this.play_model = play_model;
    }

    public String getTts_voice() {
        return this.tts_voice;
    }

    public void setTts_voice(String tts_voice) {
        this.tts_voice = tts_voice;
    }

    public String getTts_times() {
        return this.tts_times;
    }

    public void setTts_times(String tts_times) {
        this.tts_times = tts_times;
    }

    public String getTts_speed() {
        return this.tts_speed;
    }

    public void setTts_speed(String tts_speed) {
        this.tts_speed = tts_speed;
    }

    public String getTts_context() {
        return this.tts_context;
    }

    public void setTts_context(String tts_context) {
        this.tts_context = tts_context;
    }
}
