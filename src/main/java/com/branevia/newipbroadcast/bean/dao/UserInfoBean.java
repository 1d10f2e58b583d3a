package com.branevia.newipbroadcast.bean.dao;

import com.branevia.newipbroadcast.bean.BaseBean;

/**
 * One stored login user, keyed by LogicServerID and LoginUserID. UserHeadAddress is the absolute
 * path of the user's head image file, or null when none was chosen.
 */
public class UserInfoBean extends BaseBean {

    private Long id;
    private int LogicServerID;
    private int LoginUserID;
    private String UserAccount;
    private String UserPassword;
    private String UserHeadAddress;

    /**
     * Argument order matches the column order read by UserInfoBeanDao.readEntity.
     */
    public UserInfoBean(Long id, int LogicServerID, int LoginUserID, String UserAccount,
            String UserPassword, String UserHeadAddress) {
        this.id = id;
        this.LogicServerID = LogicServerID;
        this.LoginUserID = LoginUserID;
        this.UserAccount = UserAccount;
        this.UserPassword = UserPassword;
        this.UserHeadAddress = UserHeadAddress;
    }

    /**
     * Leaves id null, so insert assigns one.
     */
    public UserInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLogicServerID() {
        return this.LogicServerID;
    }

    public void setLogicServerID(int LogicServerID) {
        this.LogicServerID = LogicServerID;
    }

    public int getLoginUserID() {
        return this.LoginUserID;
    }

    public void setLoginUserID(int LoginUserID) {
        this.LoginUserID = LoginUserID;
    }

    public String getUserAccount() {
        return this.UserAccount;
    }

    public void setUserAccount(String UserAccount) {
        this.UserAccount = UserAccount;
    }

    public String getUserPassword() {
        return this.UserPassword;
    }

    public void setUserPassword(String UserPassword) {
        this.UserPassword = UserPassword;
    }

    public String getUserHeadAddress() {
        return this.UserHeadAddress;
    }

    public void setUserHeadAddress(String UserHeadAddress) {
        this.UserHeadAddress = UserHeadAddress;
    }
}
