/*
 * Wraps one list of RemoteTaskInfoBean; the list is null until it is set, and the getter returns
 * the same reference.
 */
package com.branevia.newipbroadcast.bean;

import java.util.List;

public class GetPlayTaskBean {

    private List<RemoteTaskInfoBean> RemoteTaskInfo;

    public List<RemoteTaskInfoBean> getRemoteTaskInfo() {
        return RemoteTaskInfo;
    }

    public void setRemoteTaskInfo(List<RemoteTaskInfoBean> RemoteTaskInfo) {
        this.RemoteTaskInfo = RemoteTaskInfo;
    }
}
