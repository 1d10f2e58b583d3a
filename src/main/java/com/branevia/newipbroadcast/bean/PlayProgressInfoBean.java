/*
 * Holds an event id and a description, plus a nested ReportBean that reports the playback of one
 * task: task id, status, current time, index, total time and music name. Only getters and setters
 * are present, with no conversion between fields.
 */
package com.branevia.newipbroadcast.bean;

public class PlayProgressInfoBean {

    private int EventID;
    private String MsgDesc;
    private ReportBean Report;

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

    public ReportBean getReport() {
        return Report;
    }

    public void setReport(ReportBean Report) {
        this.Report = Report;
    }

    /**
     * A static nested class, so a ReportBean can be built and filled without a
     * PlayProgressInfoBean.
     */
    public static class ReportBean {

        private String TaskID;
        private int PlayStatus;
        /**
         * CurrentTime and TotalTime are doubles; the code gives them no unit and does not check
         * that current time stays within total time.
         */
        private double CurrentTime;
        /**
         * PlayIndex is an int that reads 0 until it is set.
         */
        private int PlayIndex;
        private double TotalTime;
        private String MusicName;

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
        }

        public int getPlayStatus() {
            return PlayStatus;
        }

        public void setPlayStatus(int PlayStatus) {
            this.PlayStatus = PlayStatus;
        }

        public double getCurrentTime() {
            return CurrentTime;
        }

        public void setCurrentTime(double CurrentTime) {
            this.CurrentTime = CurrentTime;
        }

        public int getPlayIndex() {
            return PlayIndex;
        }

        public void setPlayIndex(int PlayIndex) {
            this.PlayIndex = PlayIndex;
        }

        public double getTotalTime() {
            return TotalTime;
        }

        public void setTotalTime(double TotalTime) {
            this.TotalTime = TotalTime;
        }

        public String getMusicName() {
            return MusicName;
        }

        public void setMusicName(String MusicName) {
            this.MusicName = MusicName;
        }
    }
}
