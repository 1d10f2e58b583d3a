/*
 * Holds the stored attributes of one broadcast terminal: its identity and address, its proxy
 * server details, its freeze window, its current task, its volume and two selection flags. It has
 * no logic of its own. An instance is filled either by the 32-argument constructor or by the
 * no-arg constructor followed by setters. BroadcastRoomBroadcastControl reads EndpointType and
 * EightZone to decide whether a broadcast may start. It matches EndpointID against database rows
 * and joins the EndpointIDs into a comma-separated list for the start request.
 */
package com.branevia.newipbroadcast.bean.dao;

import com.branevia.newipbroadcast.bean.BaseBean;

/**
 * Every field is plainly mutable through its setter, and no setter validates, trims or
 * range-checks its argument, so any value a caller passes is stored as is.
 */
public class TerminalBean extends BaseBean {
    /**
     * Boxed Long, so it is null until assigned; EndpointID, by contrast, is a primitive and
     * defaults to 0.
     */
    private Long id ;
    private String AlarmChannel ;//报警通道
    private String Brightness ;//亮度
    private String CallCode ;//呼叫编码
    /**
     * EQ0 to EQ4 are held as raw strings; nothing here parses them or checks their format.
     */
    private String EQ0 ;
    private String EQ1 ;
    private String EQ2 ;
    private String EQ3 ;
    private String EQ4 ;
    /**
     * In BroadcastRoomBroadcastControl, a terminal with EndpointType 10 and EightZone 0 blocks the
     * start of a broadcast, and this value is also saved as the partition result code.
     */
    private int EightZone ;//Zone
    private int EnableFlag ;//终端是否启用
    /**
     * Compared with == against database rows to find the same terminal, and appended to the
     * comma-separated ID list sent when a broadcast starts; an unset value is 0.
     */
    private long EndpointID ;//终端ID
    private String EndpointIP ;//终端IP
    private String EndpointName ;//终端名称
    /**
     * The value 10 is singled out by the partition check in BroadcastRoomBroadcastControl.
     */
    private int EndpointType ;//终端类型
    private String EndpointVersion;
    /**
     * Both freeze times are plain strings; nothing here parses them or checks that the start comes
     * before the end.
     */
    private String FreezeEndTime ;//冻结结束时间
    private String FreezeStartTime ;//冻结开始时间
    private String LightModeID;//灯光模式ID
    private String PowerControl ;
    private String ProxyServerID ;//级联ID
    private String ProxyServerIP;//级联IP
    private String ProxyServerName;//级联名称
    private String ShortOutput ;
    private int Status ;//终端状态
    private String TaskID ;
    private String TaskName ;
    private int TaskType ;
    private String TimeMode ;//时间模式
    private int Volume ;
    /**
     * Both flags default to false and are set only through their setters or the full constructor.
     */
    private boolean isSelected ;
    private boolean isMusicSelected ;

    /**
     * Arguments are assigned by position, and many neighbouring parameters are Strings, so
     * swapping two of them still compiles and stores values in the wrong fields. Note that
     * freezeEndTime comes before freezeStartTime in this list.
     */
    public TerminalBean(Long id, String alarmChannel, String brightness, String callCode, String EQ0, String EQ1, String EQ2, String EQ3, String EQ4, int eightZone, int enableFlag, long endpointID, String endpointIP, String endpointName, int endpointType, String endpointVersion, String freezeEndTime, String freezeStartTime, String lightModeID, String powerControl, String proxyServerID, String proxyServerIP, String proxyServerName, String shortOutput, int status, String taskID, String taskName, int taskType, String timeMode, int volume, boolean isSelected,boolean isMusicSelected) {
        this.id = id;
        // The capitalised fields differ from their parameters only by case, so they need no this.
        // prefix; EQ0 to EQ4 share their parameter names exactly and must use this. to avoid
        // assigning a parameter to itself.
        AlarmChannel = alarmChannel;
        Brightness = brightness;
        CallCode = callCode;
        this.EQ0 = EQ0;
        this.EQ1 = EQ1;
        this.EQ2 = EQ2;
        this.EQ3 = EQ3;
        this.EQ4 = EQ4;
        EightZone = eightZone;
        EnableFlag = enableFlag;
        EndpointID = endpointID;
        EndpointIP = endpointIP;
        EndpointName = endpointName;
        EndpointType = endpointType;
        EndpointVersion = endpointVersion;
        FreezeEndTime = freezeEndTime;
        FreezeStartTime = freezeStartTime;
        LightModeID = lightModeID;
        PowerControl = powerControl;
        ProxyServerID = proxyServerID;
        ProxyServerIP = proxyServerIP;
        ProxyServerName = proxyServerName;
        ShortOutput = shortOutput;
        Status = status;
        TaskID = taskID;
        TaskName = taskName;
        TaskType = taskType;
        TimeMode = timeMode;
        Volume = volume;
        this.isSelected = isSelected;
        this.isMusicSelected =isMusicSelected;
    }

    /**
     * Leaves object fields null, numeric fields 0 and both flags false, for callers that fill the
     * bean through setters.
     */
    public TerminalBean(){

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlarmChannel() {
        return AlarmChannel;
    }

    public void setAlarmChannel(String alarmChannel) {
        AlarmChannel = alarmChannel;
    }

    public String getBrightness() {
        return Brightness;
    }

    public void setBrightness(String brightness) {
        Brightness = brightness;
    }

    public String getCallCode() {
        return CallCode;
    }

    public void setCallCode(String callCode) {
        CallCode = callCode;
    }

    public String getEQ0() {
        return EQ0;
    }

    public void setEQ0(String EQ0) {
        this.EQ0 = EQ0;
    }

    public String getEQ1() {
        return EQ1;
    }

    public void setEQ1(String EQ1) {
        this.EQ1 = EQ1;
    }

    public String getEQ2() {
        return EQ2;
    }

    public void setEQ2(String EQ2) {
        this.EQ2 = EQ2;
    }

    public String getEQ3() {
        return EQ3;
    }

    public void setEQ3(String EQ3) {
        this.EQ3 = EQ3;
    }

    public String getEQ4() {
        return EQ4;
    }

    public void setEQ4(String EQ4) {
        this.EQ4 = EQ4;
    }

    public int getEightZone() {
        return EightZone;
    }

    public void setEightZone(int eightZone) {
        EightZone = eightZone;
    }

    public int getEnableFlag() {
        return EnableFlag;
    }

    public void setEnableFlag(int enableFlag) {
        EnableFlag = enableFlag;
    }

    public long getEndpointID() {
        return EndpointID;
    }

    public void setEndpointID(long endpointID) {
        EndpointID = endpointID;
    }

    public String getEndpointIP() {
        return EndpointIP;
    }

    public void setEndpointIP(String endpointIP) {
        EndpointIP = endpointIP;
    }

    public String getEndpointName() {
        return EndpointName;
    }

    public void setEndpointName(String endpointName) {
        EndpointName = endpointName;
    }

    public int getEndpointType() {
        return EndpointType;
    }

    public void setEndpointType(int endpointType) {
        EndpointType = endpointType;
    }

    public String getEndpointVersion() {
        return EndpointVersion;
    }

    public void setEndpointVersion(String endpointVersion) {
        EndpointVersion = endpointVersion;
    }

    public String getFreezeEndTime() {
        return FreezeEndTime;
    }

    public void setFreezeEndTime(String freezeEndTime) {
        FreezeEndTime = freezeEndTime;
    }

    public String getFreezeStartTime() {
        return FreezeStartTime;
    }

    public void setFreezeStartTime(String freezeStartTime) {
        FreezeStartTime = freezeStartTime;
    }

    public String getLightModeID() {
        return LightModeID;
    }

    public void setLightModeID(String lightModeID) {
        LightModeID = lightModeID;
    }

    public String getPowerControl() {
        return PowerControl;
    }

    public void setPowerControl(String powerControl) {
        PowerControl = powerControl;
    }

    public String getProxyServerID() {
        return ProxyServerID;
    }

    public void setProxyServerID(String proxyServerID) {
        ProxyServerID = proxyServerID;
    }

    public String getProxyServerIP() {
        return ProxyServerIP;
    }

    public void setProxyServerIP(String proxyServerIP) {
        ProxyServerIP = proxyServerIP;
    }

    public String getProxyServerName() {
        return ProxyServerName;
    }

    public void setProxyServerName(String proxyServerName) {
        ProxyServerName = proxyServerName;
    }

    public String getShortOutput() {
        return ShortOutput;
    }

    public void setShortOutput(String shortOutput) {
        ShortOutput = shortOutput;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }

    public String getTimeMode() {
        return TimeMode;
    }

    public void setTimeMode(String timeMode) {
        TimeMode = timeMode;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    /**
     * The flag accessors are named getIsSelected and setIsSelected rather than isSelected, so
     * callers must look them up by these exact names.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Follows the same getIs naming as getIsSelected.
     */
    public boolean getIsMusicSelected() {
        return isMusicSelected;
    }

    public void setIsMusicSelected(boolean isMusicSelected) {
        this.isMusicSelected = isMusicSelected;
    }
}
