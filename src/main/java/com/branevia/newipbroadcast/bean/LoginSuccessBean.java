/*
 * Holds the values returned by a login: a database name, a server id, a result code, a user id, an
 * endpoint id and a token. Only getters and setters are present.
 */
package com.branevia.newipbroadcast.bean;

public class LoginSuccessBean {

    private String DataBase;
    private int LogicServerID;
    /**
     * The int fields read 0 until they are set.
     */
    private int LoginResult;
    private int LoginUserID;
    /**
     * This field is the only long in the class; its setter takes a lowercase parameter and assigns
     * it to this field.
     */
    private long MobileEndpointID;
    private String Token;

    public String getDataBase() {
        return DataBase;
    }

    public void setDataBase(String DataBase) {
        this.DataBase = DataBase;
    }

    public int getLogicServerID() {
        return LogicServerID;
    }

    public void setLogicServerID(int LogicServerID) {
        this.LogicServerID = LogicServerID;
    }

    public int getLoginResult() {
        return LoginResult;
    }

    public void setLoginResult(int LoginResult) {
        this.LoginResult = LoginResult;
    }

    public int getLoginUserID() {
        return LoginUserID;
    }

    public void setLoginUserID(int LoginUserID) {
        this.LoginUserID = LoginUserID;
    }

    public long getMobileEndpointID() {
        return MobileEndpointID;
    }

    public void setMobileEndpointID(long mobileEndpointID) {
        MobileEndpointID = mobileEndpointID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
