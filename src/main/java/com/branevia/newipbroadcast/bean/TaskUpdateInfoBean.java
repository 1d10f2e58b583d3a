/*
 * Holds an update request: a remote id String paired with a nested ReqCreateRemoteTaskBean that
 * carries the task's fields. Only getters and setters are present, and no values are parsed or
 * checked.
 */
package com.branevia.newipbroadcast.bean;

public class TaskUpdateInfoBean {

    /**
     * RemoteID is a String here, unlike the long RemoteID in RemoteTaskInfoBean.
     */
    private String RemoteID;
    /**
     * The nested request is null until setReqCreateRemoteTask is called.
     */
    private ReqCreateRemoteTaskBean reqCreateRemoteTask;

    public String getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(String RemoteID) {
        this.RemoteID = RemoteID;
    }

    public ReqCreateRemoteTaskBean getReqCreateRemoteTask() {
        return reqCreateRemoteTask;
    }

    public void setReqCreateRemoteTask(ReqCreateRemoteTaskBean reqCreateRemoteTask) {
        this.reqCreateRemoteTask = reqCreateRemoteTask;
    }

    /**
     * A static nested class with the same field names as RemoteTaskInfoBean, except that TaskType,
     * Volume and Priority are Strings rather than ints, and it adds EndPointsAdditionalProp. It
     * has no RemoteID and no selection or delete flags.
     */
    public static class ReqCreateRemoteTaskBean {

        private String TaskName;
        private String TaskType;
        private String MusicIDs;
        private String EndPointIDs;
        private String EndPointGroupIDs;
        private String MusicGroupIDs;
        /**
         * Volume and Priority accept any text; nothing here converts them to numbers or checks
         * their range.
         */
        private String Volume;
        private String Priority;
        /**
         * Uses the same AudioPropBean type as RemoteTaskInfoBean, so one settings object can be
         * reused between the two.
         */
        private AudioPropBean AudioProp;
        /**
         * EndPointsAdditionalProp is a single String that is neither parsed nor checked here.
         */
        private String EndPointsAdditionalProp;

        public String getTaskName() {
            return TaskName;
        }

        public void setTaskName(String TaskName) {
            this.TaskName = TaskName;
        }

        public String getTaskType() {
            return TaskType;
        }

        public void setTaskType(String TaskType) {
            this.TaskType = TaskType;
        }

        public String getMusicIDs() {
            return MusicIDs;
        }

        public void setMusicIDs(String MusicIDs) {
            this.MusicIDs = MusicIDs;
        }

        public String getEndPointIDs() {
            return EndPointIDs;
        }

        public void setEndPointIDs(String EndPointIDs) {
            this.EndPointIDs = EndPointIDs;
        }

        public String getEndPointGroupIDs() {
            return EndPointGroupIDs;
        }

        public void setEndPointGroupIDs(String EndPointGroupIDs) {
            this.EndPointGroupIDs = EndPointGroupIDs;
        }

        public String getMusicGroupIDs() {
            return MusicGroupIDs;
        }

        public void setMusicGroupIDs(String MusicGroupIDs) {
            this.MusicGroupIDs = MusicGroupIDs;
        }

        public String getVolume() {
            return Volume;
        }

        public void setVolume(String Volume) {
            this.Volume = Volume;
        }

        public String getPriority() {
            return Priority;
        }

        public void setPriority(String Priority) {
            this.Priority = Priority;
        }

        public AudioPropBean getAudioProp() {
            return AudioProp;
        }

        public void setAudioProp(AudioPropBean AudioProp) {
            this.AudioProp = AudioProp;
        }

        public String getEndPointsAdditionalProp() {
            return EndPointsAdditionalProp;
        }

        public void setEndPointsAdditionalProp(String EndPointsAdditionalProp) {
            this.EndPointsAdditionalProp = EndPointsAdditionalProp;
        }
    }
}
