/*
 * Holds a remote ID, a play status code, a task ID string and a volume as a plain bean.
 * RemotePlayStatusDao stores it with RemoteID as the table's primary key.
 */
package com.branevia.newipbroadcast.bean.dao;

/**
 * 远程播放的播放状态
 */
public class RemotePlayStatus {

    /**
     * Primitive long, so it is never null. RemotePlayStatusDao binds it as "_id" on every insert,
     * with 0 when it was never set.
     */
    private long RemoteID;
    private int PlayStatus;
    private String TaskID;
    private int Volume;

    public RemotePlayStatus(long RemoteID, int PlayStatus, String TaskID, int Volume) {
        this.RemoteID = RemoteID;
        this.PlayStatus = PlayStatus;
        this.TaskID = TaskID;
        this.Volume = Volume;
    }

    public RemotePlayStatus() {
    }


    public long getRemoteID() {
        return this.RemoteID;
    }

    public void setRemoteID(long RemoteID) {
        this.RemoteID = RemoteID;
    }

    public int getPlayStatus() {
        return this.PlayStatus;
    }

    public void setPlayStatus(int PlayStatus) {
        this.PlayStatus = PlayStatus;
    }

    public String getTaskID() {
        return this.TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public int getVolume() {
        return this.Volume;
    }

    public void setVolume(int Volume) {
        this.Volume = Volume;
    }
}
