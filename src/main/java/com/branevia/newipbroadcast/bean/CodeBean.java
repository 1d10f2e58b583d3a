/*
 * Holds a message envelope: a version, a message id, a token, a body, a result code, a description
 * and an extra parameter string. Only getters and setters are present.
 */
package com.branevia.newipbroadcast.bean;

public class CodeBean {

    private String Version;
    private int MsgID;
    private String Token;
    /**
     * The body is kept as a String; anything nested inside it is not parsed here.
     */
    private String Body;
    /**
     * Result and MsgID are ints that read 0 until they are set.
     */
    private int Result;
    private String MsgDesc;
    private String commonParaStr;

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String MsgDesc) {
        this.MsgDesc = MsgDesc;
    }

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int MsgID) {
        this.MsgID = MsgID;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public String getCommonParaStr() {
        return commonParaStr;
    }

    public void setCommonParaStr(String commonParaStr) {
        this.commonParaStr = commonParaStr;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }
}
