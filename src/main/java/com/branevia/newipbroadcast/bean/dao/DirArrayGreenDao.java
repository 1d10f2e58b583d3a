/*
 * Holds one directory row for the DIR_ARRAY_GREEN_DAO table: an ID, a name and two selection
 * flags. The all-fields constructor takes them in column order, and the DAO uses it when reading
 * rows.
 */
package com.branevia.newipbroadcast.bean.dao;

/**
 * 文件夹目录
 */

public class DirArrayGreenDao {
    private int DirID;
    private String DirName;
    //是否被选中，默认false
    private boolean isSelected;
    /**
     * Two accessor pairs, isCheckSelected/setCheckSelected and
     * getIsCheckSelected/setIsCheckSelected, read and write this same field, so each pair sees the
     * other's changes. Like isSelected, it is false after the no-argument constructor.
     */
    private boolean isCheckSelected;

    public DirArrayGreenDao(int DirID, String DirName, boolean isSelected,
            boolean isCheckSelected) {
        this.DirID = DirID;
        this.DirName = DirName;
        this.isSelected = isSelected;
        this.isCheckSelected = isCheckSelected;
    }

    public DirArrayGreenDao() {
    }

    public boolean isCheckSelected() {
        return isCheckSelected;
    }

    public void setCheckSelected(boolean checkSelected) {
        isCheckSelected = checkSelected;
    }

    public int getDirID() {
        return this.DirID;
    }
    public void setDirID(int DirID) {
        this.DirID = DirID;
    }
    public String getDirName() {
        return this.DirName;
    }
    public void setDirName(String DirName) {
        this.DirName = DirName;
    }
    public boolean getIsSelected() {
        return this.isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public boolean getIsCheckSelected() {
        return this.isCheckSelected;
    }
    public void setIsCheckSelected(boolean isCheckSelected) {
        this.isCheckSelected = isCheckSelected;
    }
}
