/*
 * Holds one endpoint record: a nullable Long id, the endpoint and group IDs, three int settings
 * and a selection flag. The fields are set either all at once through the seven-argument
 * constructor or one by one through the setters. DaoSession registers this class as an entity with
 * its own DAO.
 */
package com.branevia.newipbroadcast.bean.dao;

/**
 * 终端信息
 */

public class EndpointArrayBean {
    /**
     * Only id is boxed and can be null. A bean from the no-argument constructor has 0 in every
     * numeric field and isSelected false.
     */
    private Long id;
    private int EightZone;
    private long EndpointID;
    private long GroupID;
    private int PowerControl;
    private int ShortCut;
    private boolean isSelected;

    /**
     * Arguments follow the field order declared above. EndpointID and GroupID are both long, so
     * swapping them compiles but stores the two values crossed.
     */
    public EndpointArrayBean(Long id, int EightZone, long EndpointID,
            long GroupID, int PowerControl, int ShortCut, boolean isSelected) {
        this.id = id;
        this.EightZone = EightZone;
        this.EndpointID = EndpointID;
        this.GroupID = GroupID;
        this.PowerControl = PowerControl;
        this.ShortCut = ShortCut;
        this.isSelected = isSelected;
    }

    public EndpointArrayBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getEightZone() {
        return EightZone;
    }

    public void setEightZone(int EightZone) {
        this.EightZone = EightZone;
    }

    public long getEndpointID() {
        return EndpointID;
    }

    public void setEndpointID(long EndpointID) {
        this.EndpointID = EndpointID;
    }

    public long getGroupID() {
        return GroupID;
    }

    public void setGroupID(long GroupID) {
        this.GroupID = GroupID;
    }

    public int getPowerControl() {
        return PowerControl;
    }

    public void setPowerControl(int PowerControl) {
        this.PowerControl = PowerControl;
    }

    public int getShortCut() {
        return ShortCut;
    }

    public void setShortCut(int ShortCut) {
        this.ShortCut = ShortCut;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
