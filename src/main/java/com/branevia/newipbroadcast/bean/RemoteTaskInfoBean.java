/*
 * Holds one remote playback task: a long id, a name, several id lists kept as Strings, a priority,
 * a type, a volume and optional AudioPropBean settings. Two booleans, isSelect and isDeleteStatus,
 * sit beside the task fields. It is Serializable through BaseBean.
 */
package com.branevia.newipbroadcast.bean;

public class RemoteTaskInfoBean extends BaseBean{
    /**
     * RemoteID is a long here, while TaskUpdateInfoBean keeps its RemoteID as a String.
     */
    private long RemoteID;
    private String TaskName;
    /**
     * Each id list is one String; nothing in this class splits or checks it.
     */
    private String MusicIDs;
    private String EndPointIDs;
    private int Priority;
    private int TaskType;
    private int Volume;
    private String EndPointGroupIDs;
    private String MusicGroupIDs;
    /**
     * AudioPropBean also extends BaseBean, so this field does not stop the object from being
     * serialized; it is null until it is set.
     */
    private AudioPropBean AudioProp;
    /**
     * Both flags read false until they are set; their setters drop the "is" prefix, as in
     * setSelect and setDeleteStatus.
     */
    private boolean isSelect;
    private boolean isDeleteStatus;

    public AudioPropBean getAudioProp() {
        return AudioProp;
    }

    public void setAudioProp(AudioPropBean AudioProp) {
        this.AudioProp = AudioProp;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
    }

    public String getEndPointGroupIDs() {
        return EndPointGroupIDs;
    }

    public void setEndPointGroupIDs(String EndPointGroupIDs) {
        this.EndPointGroupIDs = EndPointGroupIDs;
    }
    public String getEndPointIDs() {
        return EndPointIDs;
    }

    public void setEndPointIDs(String EndPointIDs) {
        this.EndPointIDs = EndPointIDs;
    }

    public String getMusicGroupIDs() {
        return MusicGroupIDs;
    }

    public void setMusicGroupIDs(String MusicGroupIDs) {
        this.MusicGroupIDs = MusicGroupIDs;
    }
    public String getMusicIDs() {
        return MusicIDs;
    }

    public void setMusicIDs(String MusicIDs) {
        this.MusicIDs = MusicIDs;
    }
    public int getPriority() {
        return Priority;
    }

    public void setPriority(int Priority) {
        this.Priority = Priority;
    }
    public long getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(long RemoteID) {
        this.RemoteID = RemoteID;
    }
    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int Volume) {
        this.Volume = Volume;
    }

}
