/*
 * Holds one terminal or group entry: a name, a group type name, a state, a type, an IP, edit and
 * selection flags, endpoint and group ids, a group flag and a linked TerminalBean. Only getters
 * and setters are present. Unlike RemoteTaskInfoBean, it does not extend BaseBean.
 */
package com.branevia.newipbroadcast.bean;

import com.branevia.newipbroadcast.bean.dao.TerminalBean;

public class TaskDetailTerminalBean{
    private String name;
    private String groupTypeName;
    private int terminalState;
    private int terminalType;
    private String terminalIP;
    /**
     * isEdit, isSelect and isGroupType all read false until they are set.
     */
    private boolean isEdit;
    private boolean isSelect;
    /**
     * Both ids are longs, and their setters take lowercase parameters that they assign to these
     * fields.
     */
    private long EndPointGroupID;
    private long EndPointID;
    private boolean isGroupType;

    /**
     * The TerminalBean is stored as the reference it is given and is null until it is set.
     */
    private TerminalBean terminalBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public int getTerminalState() {
        return terminalState;
    }

    public void setTerminalState(int terminalState) {
        this.terminalState = terminalState;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerminalIP() {
        return terminalIP;
    }

    public void setTerminalIP(String terminalIP) {
        this.terminalIP = terminalIP;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    /**
     * The getter for isSelect is named getIsSelect, while isEdit and isGroupType use is-style
     * getters; callers must use this name.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getEndPointGroupID() {
        return EndPointGroupID;
    }

    public void setEndPointGroupID(long endPointGroupID) {
        EndPointGroupID = endPointGroupID;
    }

    public long getEndPointID() {
        return EndPointID;
    }

    public void setEndPointID(long endPointID) {
        EndPointID = endPointID;
    }

    public boolean isGroupType() {
        return isGroupType;
    }

    public void setGroupType(boolean groupType) {
        isGroupType = groupType;
    }

    public TerminalBean getTerminalBean() {
        return terminalBean;
    }

    public void setTerminalBean(TerminalBean terminalBean) {
        this.terminalBean = terminalBean;
    }
}
