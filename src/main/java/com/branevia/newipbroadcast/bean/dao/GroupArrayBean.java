/*
 * Holds one group's ID, name, online count and selection flag as a plain bean, with a full
 * constructor, a no-argument constructor and one getter and setter per field. No method does more
 * than read or write a single field.
 */
package com.branevia.newipbroadcast.bean.dao;

public class GroupArrayBean {


    /**
     * Boxed Long, so it stays null until set, unlike the primitive GroupID, which defaults to 0.
     */
    private Long id;

    private long GroupID;
    private String GroupName;
    private int GroupOnlineNum;
    private boolean isSelected;

    public GroupArrayBean(Long id, long GroupID, String GroupName,
            int GroupOnlineNum, boolean isSelected) {
        this.id = id;
        this.GroupID = GroupID;
        this.GroupName = GroupName;
        this.GroupOnlineNum = GroupOnlineNum;
        this.isSelected = isSelected;
    }

    /**
     * Leaves every field at its Java default: null id and name, 0 for the numbers and false for
     * isSelected.
     */
    public GroupArrayBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupID() {
        return this.GroupID;
    }

    public void setGroupID(long GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return this.GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public int getGroupOnlineNum() {
        return this.GroupOnlineNum;
    }

    public void setGroupOnlineNum(int GroupOnlineNum) {
        this.GroupOnlineNum = GroupOnlineNum;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
