/*
 * Holds an event id, a description and the id of a task; it has only getters and setters.
 */
package com.branevia.newipbroadcast.bean;

public class TaskStopInfoBean {

    private int EventID;
    private String MsgDesc;
    /**
     * TaskID is a String here, while RemoteTaskInfoBean keeps its RemoteID as a long, so comparing
     * the two needs a conversion.
     */
    private String TaskID;

    public int getEventID() {
        return EventID;
    }

    public void setEventID(int EventID) {
        this.EventID = EventID;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String MsgDesc) {
        this.MsgDesc = MsgDesc;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }
}
