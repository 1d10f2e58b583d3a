/*
 * Pairs a task id String with an int status; it has only getters and setters.
 */
package com.branevia.newipbroadcast.bean;

public class PlaySongTaskBean{

    private String TaskID;
    private int TaskStatus;

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int TaskStatus) {
        this.TaskStatus = TaskStatus;
    }
}
