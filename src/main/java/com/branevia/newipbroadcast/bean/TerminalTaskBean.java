/*
 * Holds one terminal play-task message as plain data: an event ID and a message description at the
 * top, a list of task records, and inside each task a list of the endpoints it names. The nesting
 * runs TerminalTaskBean to TaskInfoArrayBean to EndpointIpListBean. Every level has only fields
 * with getters and setters, with no checks or derived values. Unset fields keep Java defaults, so
 * ints read 0 and strings and lists read null until they are set.
 */
package com.branevia.newipbroadcast.bean;

import java.util.List;

/**
 * 终端播放任务信息实体类
 */

public class TerminalTaskBean extends BaseBean{

    private int EventID;
    private String MsgDesc;
    /**
     * The getter and setter pass this list reference through as is, so a caller that edits the
     * returned list changes this bean's contents. The list is null, not empty, when it was never
     * set.
     */
    private List<TaskInfoArrayBean> TaskInfoArray;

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

    public List<TaskInfoArrayBean> getTaskInfoArray() {
        return TaskInfoArray;
    }

    public void setTaskInfoArray(List<TaskInfoArrayBean> TaskInfoArray) {
        this.TaskInfoArray = TaskInfoArray;
    }

    /**
     * Static nested class, so an instance can be built on its own without an enclosing
     * TerminalTaskBean.
     */
    public static class TaskInfoArrayBean {

        /**
         * IsMonitor is an int rather than a boolean, so any value, not only 0 and 1, is stored and
         * read back unchanged.
         */
        private int IsMonitor;
        private String MonitorTaskID;
        /**
         * The begin time stays a String; nothing here parses or checks its format, so any date
         * handling is left to callers.
         */
        private String TaskBeginTime;
        private String TaskID;
        private String TaskIniator;
        private int TaskIniatorID;
        private String TaskName;
        private int TaskStatus;
        private int TaskType;
        private String TaskUserName;
        private int TaskVolume;
        /**
         * Like TaskInfoArray above, the stored list is returned directly and is null until set.
         */
        private List<EndpointIpListBean> EndpointIpList;

        public int getIsMonitor() {
            return IsMonitor;
        }

        public void setIsMonitor(int IsMonitor) {
            this.IsMonitor = IsMonitor;
        }

        public String getMonitorTaskID() {
            return MonitorTaskID;
        }

        public void setMonitorTaskID(String MonitorTaskID) {
            this.MonitorTaskID = MonitorTaskID;
        }

        public String getTaskBeginTime() {
            return TaskBeginTime;
        }

        public void setTaskBeginTime(String TaskBeginTime) {
            this.TaskBeginTime = TaskBeginTime;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
        }

        public String getTaskIniator() {
            return TaskIniator;
        }

        public void setTaskIniator(String TaskIniator) {
            this.TaskIniator = TaskIniator;
        }

        public int getTaskIniatorID() {
            return TaskIniatorID;
        }

        public void setTaskIniatorID(int TaskIniatorID) {
            this.TaskIniatorID = TaskIniatorID;
        }

        public String getTaskName() {
            return TaskName;
        }

        public void setTaskName(String TaskName) {
            this.TaskName = TaskName;
        }

        public int getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(int TaskStatus) {
            this.TaskStatus = TaskStatus;
        }

        public int getTaskType() {
            return TaskType;
        }

        public void setTaskType(int TaskType) {
            this.TaskType = TaskType;
        }

        public String getTaskUserName() {
            return TaskUserName;
        }

        public void setTaskUserName(String TaskUserName) {
            this.TaskUserName = TaskUserName;
        }

        public int getTaskVolume() {
            return TaskVolume;
        }

        public void setTaskVolume(int TaskVolume) {
            this.TaskVolume = TaskVolume;
        }

        public List<EndpointIpListBean> getEndpointIpList() {
            return EndpointIpList;
        }

        public void setEndpointIpList(List<EndpointIpListBean> EndpointIpList) {
            this.EndpointIpList = EndpointIpList;
        }

        public static class EndpointIpListBean {

            private int EndPointID;
            private String EndPointPrimaryKey;

            public int getEndPointID() {
                return EndPointID;
            }

            public void setEndPointID(int EndPointID) {
                this.EndPointID = EndPointID;
            }

            public String getEndPointPrimaryKey() {
                return EndPointPrimaryKey;
            }

            public void setEndPointPrimaryKey(String EndPointPrimaryKey) {
                this.EndPointPrimaryKey = EndPointPrimaryKey;
            }
        }
    }
}
