/*
 * Plain data holder with a nullable Long id, a terminal ID and two int codes. It extends BaseBean
 * and is one of the entity classes that DaoSession registers a DAO for.
 */
package com.branevia.newipbroadcast.bean.dao;

import com.branevia.newipbroadcast.bean.BaseBean;

public class EndPointAdditionalPropBean extends BaseBean{
    /**
     * id is boxed so it can be null, while terminalID, enableFlag and partitionResultCode are 0
     * after the no-argument constructor.
     */
    private Long id;
    private long terminalID;
    private int enableFlag;
    private int partitionResultCode;

    public EndPointAdditionalPropBean(Long id, long terminalID, int enableFlag,
            int partitionResultCode) {
        this.id = id;
        this.terminalID = terminalID;
        this.enableFlag = enableFlag;
        this.partitionResultCode = partitionResultCode;
    }

    public EndPointAdditionalPropBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(long terminalID) {
        this.terminalID = terminalID;
    }

    public int getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public int getPartitionResultCode() {
        return partitionResultCode;
    }

    public void setPartitionResultCode(int partitionResultCode) {
        this.partitionResultCode = partitionResultCode;
    }
}
