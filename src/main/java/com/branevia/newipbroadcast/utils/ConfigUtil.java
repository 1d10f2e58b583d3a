/*
 * Collects the app's shared constants in one class with no state and no methods. They cover keys
 * for cached and saved values, request description strings and their numeric IDs held as text,
 * skin file names, UDP ports and packet sizes, fragment tags and indexes, and response codes.
 * Every member is a static final String or int set from a literal, so Java copies each value into
 * the classes that use it when they compile. After changing a value, every class that reads it
 * must be rebuilt too, or it keeps the old value.
 */
package com.branevia.newipbroadcast.utils;

/**
 * 功能：常量工具
 */
public class ConfigUtil {

    public static final String LOGIN_TOKEN = "Token";//登录令牌
    public static final String ADMIN_USER = "admin";//是否为管理员用户
    /**
     * UserInfoGreenDaoUtil reads this key and LOGIC_USERID from AppDataCache with getInt to choose
     * the current user's row. The login result must therefore be stored under exactly these
     * strings, or those lookups match no row.
     */
    public static final String LOGIC_SERVERID = "logicServerID";//服务器id
    public static final String ENDPOINTS_ARRAY = "EndPointsArray";//终端数据
    /**
     * The key text is loginUserID, which differs from the constant's own name, so code that writes
     * the key by hand must copy this text rather than the name.
     */
    public static final String LOGIC_USERID = "loginUserID";//登录用户id
    public static final String WEBSOCKET_URL = "Url";//websocket连接地址
    /**
     * Already includes the two slashes, so whatever is appended must begin with the host itself.
     */
    public static final String WEBSOCKET_WS_HEAD = "ws://";//websocket协议头
    public static final String ENDPOINT_ARRAY = "EndpointArray";//终端数据列表
    public static final String ENDPOINTID_ARRAY = "EndpointIDArray";//终端id列表
    public static final String HOST_IP = "hostIp";
    /**
     * Description strings like this one hold spaces and mixed case and are matched as exact text,
     * so a change of one character gives a different value.
     */
    public static final String LOGIN_MSGDSPC = "Mobile Request Login";
    /**
     * IDs like this are kept as strings, not ints, as are the other numeric IDs below, so
     * comparing them needs equals rather than ==.
     */
    public static final String LOGIN_ID = "4000";
    public static final String SERVER_ENDPOINTS_INFO_MSGDSPC = "Mobile Request Server Endpoints Information";//获取终端信息
    public static final String GET_TERMINAL_INFO_ID = "4059";//获取终端信息ID值
    public static final String LOCAL_MP3_PLAY_MSGDSPC = "Mobile Request Local Mp3 Play";
    public static final String SERVER_SOUNDCARD_PLAY_MSGDSPC = "Mobile Request Server SoundCard Play";
    public static final String LOCAL_SOUNDCARD_COLLECT_MSGDSPC = "Mobile Request Local SoundCard Collect";
    /**
     * Four distinct page strings; the TIMETASK one ends in lowercase page while the other three
     * end in Page, so code matching these values must use the constants.
     */
    public static final String MUSICROOM_FRAMENT_PAGE = "MusicRoom_Fragment_Page";
    public static final String BROADCAST_FRAMENT_PAGE = "Broadcast_Fragment_Page";
    public static final String TIMETASK_FRAMENT_PAGE = "TimeTask_Fragment_page";
    public static final String TERMINAL_FRAMENT_PAGE = "Terminal_Fragment_Page";
    public static final String SERVER_GROUP_INFO_MSGDSPC = "Mobile Request Server Group Info";
    public static final String SERVER_SOUNDCARD_INFO_MSGDSPC = "Mobile Request Server SoundCard Information";
    public static final String SERVER_TTS_PLAY_MSGDSPC = "Mobile Request Server TTS Play";
    /**
     * Five skin file names that differ only in the colour word; each is a bare file name ending in
     * .skin, with no directory part.
     */
    public static final String SKIN_RED_NAME = "skin_red_release.skin";
    public static final String SKIN_GREEN_NAME = "skin_green_release.skin";
    public static final String SKIN_BLUE_NAME = "skin_blue_release.skin";
    public static final String SKIN_ORANGE_NAME = "skin_orange_release.skin";
    public static final String SKIN_PURPLE_NAME = "skin_purple_release.skin";
    /**
     * Holds the same port as LOCAL_AUDIO_PCM_PORT_UDP, 5120, but as text with a leading colon;
     * changing one of them without the other makes the two values disagree.
     */
    public static final String LOCAL_BROADCAST_OR_TASK_PORT_TALK = ":5120";//本地UDP广播端口
    public static final String LOCAL_IP = "localIP";
    public static final String LOCAL_MAC = "localMac";
    public static final String ALL_SONG_JS = "ALL_SONG_JS";
    public static final String SONG_TASK_JUMP = "songTaskJump";
    public static final String AUDIO_INFORMATION_MSGDSPC = "Mobile Request Audio Information";
    public static final String GET_AUDIO_INFORMATION = "4058";
    public static final String BROADCAST_TASK_MSGDSPC = "Mobile Request BroadCast Task";
    public static final String TALK_TASK_MSGDSPC = "Request Talk Task";
    public static final String CONTROL_REMOTE_TASK_MSGDSPC = "Mobile Request Control Remote Task";
    public static final String CREATE_REMOTE_TASK_MSGDSPC = "Mobile Request Create Remote Task";
    public static final String DELETE_REMOTE_TASK_MSGDSPC = "Mobile Request Delete Remote Task";
    public static final String DELETE_REMOTE_PLAY_TASK = "5004";
    public static final String GET_REMOTE_PLAY_TASK = "5003";
    public static final String ENVIRONMENT_MONITOR_TASK_MSGDSPC = "Mobile Request Environment Monitor Task";
    public static final String PLAY_REMOTE_TASK_MSGDSPC = "Mobile Request Play Remote Task";
    public static final String SET_ENDPOINT_ALARM_CHANNEL_MSGDSPC = "Mobile Set Endpoint Alarm Channel";
    public static final String SET_ENDPOINT_POWER_MANAGE_MSGDSPC = "Mobile Set Endpoint Power Manage";
    public static final String STOP_TASK_MSGDSPC = "Mobile Request Stop Task";
    public static final String TASK_MONITOR_MSGDSPC = "Mobile Request Task Monitor";
    public static final String TASK_PRIORITY_PARAMETER = "Priority";//优先级
    public static final String TASK_VOLUME_PARAMETER = "Volume";//音量
    public static final String TASK_TYPE_PARAMETER = "TaskType";//类型
    public static final String TASK_NAME_PARAMETER = "TaskName";//任务名
    /**
     * These four TTS keys end in a space, as do REMOTE_ID, END_POINT_GROUP_IDS, END_POINT_IDS,
     * IS_EDIT, PLAY_MODEL and REMOTE_TASK_INFO. The space is part of each key, so the same key
     * typed by hand without it is a different string.
     */
    public static final String TTS_CONTEXT = "tts_context ";
    public static final String TTS_TIMES = "tts_times ";
    public static final String TTS_SPEED = "tts_speed ";
    public static final String TTS_VOICE = "tts_voice ";
    public static final String MUSIC_GROUPIDS = "MusicGroupIDs";//音乐组
    public static final String MUSIC_IDS = "MusicIDs";//音乐源id
    public static final String TASK_ID = "TaskID";//任务Id
    public static final String TASK_STATUS = "TaskStatus";//任务状态
    public static final String CUR_TASKUUID = "taskUUid";//当前任务ID
    public static final String STOPMODE = "StopMode";//停止任务模式：如果为0则正常停止，如果为1代表不播放完完毕
    public static final String REMOTE_ID = "RemoteID ";// 远程任务 ID
    public static final String END_POINT_GROUP_IDS = "EndPointGroupIDs ";//  终端分组 ID
    public static final String END_POINT_IDS = "EndPointIDs ";//终端 ID
    /**
     * This port and the heartbeat port below are ints, unlike the string form with a colon above;
     * 5121 is one above 5120.
     */
    public static final int LOCAL_AUDIO_PCM_PORT_UDP = 5120;//本地端udp端口号
    public static final int LOCAL_HEARTBEAT_PORT_UDP = 5121;//本地端udp心跳端口号
    /**
     * 340 is the sum of SEND_PCM_HEAD_SIZE, 20, and SEND_PCM_DATA_SIZE, 320, both declared just
     * below.
     */
    public static final int RECEIVE_INTERCOM_SIZE = 340;//本地端接收对讲任务大小
    public static final int SEND_PCM_DATA_SIZE = 320;
    public static final int SEND_PCM_HEAD_SIZE = 20;
    public static final String IS_EDIT = "is_edit ";
    public static final String PLAY_MODEL = "play_model ";
    public static final String ENDPOINT_COLLECT_MSGDSPC = "Mobile Request Endpoint Collect";


    public static final String ADD_ENDPOINT_TO_TASK_MSGDSPC = "Mobile Request Add Endpoint To Task";
    public static final String REMOVE_ENDPOINT_TO_TASK_MSGDSPC = "Mobile Request Remove Endpoint To Task";
    public static final String LOGIN_OUT_ID = "4006";
    public static final String LOGIN_OUT_MSGDSPC = "Mobile Request LogOut";
    public static final String UPDATE_USER_ID = "4002";
    public static final String UPDATE_USER_PASSWORD_ID = "4004";
    public static final String SAVE_SERVICE_IP = "saveServiceIp";
    /**
     * Differs from SAVE_SERVICE_IP only in the case of the last two letters, so the two constants
     * name separate keys wherever keys are compared exactly.
     */
    public static final String SAVE_SERVICE_IP2 = "saveServiceIP";
    public static final String SAVE_PORT = "savePort";
    public static final String SAVE_ACCOUNT = "saveAccount";
    public static final String SAVE_PASSWORD = "savePassword";
    public static final String PLAY_TASK_INFORMATION = "5008";
    public static final String PLAY_SONG_OPERATING = "5010";
    public static final String TASK_PLAY_PROGRESS_MSGDSPC = "Mobile Request Subscribe Remote Play Information";
    public static final String TASK_PLAY_PROGRESS_ID = "5012";
    public static final String TASK_STOP_PROGRESS_ID = "5014";
    /**
     * STOP_TASK and REQUEST_STOP_TASK_ID both hold 4063, so code that branches on the ID cannot
     * tell them apart, and either constant matches it.
     */
    public static final String STOP_TASK = "4063";
    public static final String RECEIVE_TERMINAL_INFO_ID = "4500";
    public static final String REQUEST_BROADCAST_TASK_ID = "5200";
    public static final String REQUEST_STOP_TASK_ID = "4063";
    public static final String SET_ENDPOINT_VOLUME_ID = "4054";
    public static final String SET_TASK_VOLUME_ID = "4052";
    public static final String SET_ENDPOINT_EIGHTZONE_ID = "4055";
    public static final String SET_ENDPOINT_ALARMCUTCHANNEL_ID = "4056";
    public static final String SET_ENDPOINT_POWERMANAGE_ID = "4057";
    public static final String SET_ENDPOINT_VOLUME_MSGDSPC = "Mobile Set Endpoint Volume";
    public static final String SET_TASK_VOLUME_MSGDSPC = "Mobile Set Task Volume";
    public static final String SET_ENDPOINT_EIGHTZONE_MSGDSPC = "Mobile Set Endpoint EightZone";//八音区
    public static final String REQUEST_INTERCOM_TASK_ID = "5202";
    public static final String PERFORMING_TASK_MSGDSPC = "Mobile Request Current Execute Remote Play Task";
    public static final String PERFORMING_TASK_ID = "5016";
    public static final String ALL_REMOTE_TASK_INFO_MSGDSPC = "Mobile Request All Remote Task Information";
    public static final String ISUPDATE_PASSWORD_SUCCESS = "isUpdatePasswordSuccess";
    public static final String UPDATE_REMOTE_TASK_MSGDSPC = "Mobile Request Update Remote Task";
    public static final String ISSINGLESELECT = "isSingleSelect";
    public static final String GET_ADD_TERMINAL_INFO_ID = "4069";//添加终端到当前任务
    public static final String GET_DEL_TERMINAL_INFO_ID = "4071";//删除终端到当前任务
    public static final String GROUP_ARRAY = "GroupArray";
    public static final String GROUP_INFO = "GroupInfo";
    public static final String GET_GROUP_INFO_ID = "4073";//获取组


    public static final String MODIFY_PWD_MSGDSPC = "Mobile Request Modify Password";
    public static final String MODIFY_USER_MSGDSPC = "Mobile Request Modify Name";
    public static final String TASK_PLAY = "TASK_PLAY";
    public static final String GET_RESULT = "GET_RESULT";
    public static final String UPDATE_REMOTE_BROADCAST = "5006";
    public static final String TASK_DATA = "TASK_DATA";
    public static final String REMOTE_TASK_INFO = "remoteTaskInfoStr ";
    public static final String TASK_TRANSFER = "CHOOSE_TYPE";
    /**
     * Index values overlap across screens. 1 is both TERMINAL_SELECT_FRAGMENT_INDEX and
     * MUSICROOM_FRAGMENT_INDEX. 2 is both MUSICROOM_CONTENT_FRAGMENT_INDEX and
     * BROADCAST_FRAGMENT_INDEX. 3 is both BROADCAST_ROOM_FRAGMENT_INDEX and
     * TIMETASK_FRAGMENT_INDEX. Two equal constants cannot be separate case labels in one switch,
     * because Java rejects duplicate labels.
     */
    public static final int TERMINAL_FRAGMENT_INDEX = 0;
    public static final int TERMINAL_SELECT_FRAGMENT_INDEX = 1;
    public static final int MUSICROOM_FRAGMENT_INDEX = 1;
    public static final int MUSICROOM_CONTENT_FRAGMENT_INDEX = 2;
    public static final int MUSICROOM_CONTENT_TEXT_FRAGMENT_INDEX = 4;
    public static final int BROADCAST_FRAGMENT_INDEX = 2;
    public static final int BROADCAST_ROOM_FRAGMENT_INDEX = 3;
    public static final int TIMETASK_FRAGMENT_INDEX = 3;
    /**
     * Plain int codes, so they can serve as switch case labels. Every value in this group is
     * distinct: 200, then 601 through 607, then 900, 902 and 904.
     */
    public static final int REQUEST_SUCCESS_CODE = 200;//请求成功
    public static final int REQUEST_ENCRYPT_NO_EXIST_CODE = 601;//没有请求令牌
    public static final int REQUEST_ENCRYPT_FAIL_CODE = 602;//请求令牌失效
    public static final int REQUEST_UNREGISTERED_CODE = 603;//软件未注册
    public static final int REQUEST_PERMANENT_REGISTRATION_CODE = 604;//软件永久注册
    public static final int REQUEST_EXPIRE_CODE = 605;//软件过期
    public static final int REQUEST_SYSTEM_TIME_ERR_CODE = 606;//系统时间异常
    public static final int REQUEST_EFFECTIVE_TIME_CODE = 607;//软件以生效
    public static final int REQUEST_USER_ERROR_CODE = 900;//用户错误
    public static final int REQUEST_CREATE_TOKEN_ERR_CODE = 902;//创建令牌失败
    public static final int REQUEST_USER_EXIST_CODE = 904; //用户或者令牌过期


    public static final String TASK_TYPE = "TASK_TYPE";
    /**
     * Ints from 4 to 9, unlike the string TASK_TYPE above. TASK_NAME is the int 5, not a key like
     * TASK_NAME_PARAMETER, so the compiler rejects it where a String is required.
     */
    public static final int TASK_NAME = 5;
    public static final int TASK_LEVEL = 6;
    public static final int TASK_TYPE_CHOSE = 4;
    public static final int ADD_SONG = 7;
    public static final int CHANGE_SONG_INFORMATION = 8;
    public static final int SEARCH_SONG = 9;


    /**
     * Another ID held as a string. The server ports that follow, 51201 and 51340, are ints
     * distinct from the local ports 5120 and 5121.
     */
    public static final String REQUEST_CREATE_REMOTE_PLAY_TASK = "5001";
    //服务器心跳UDP端口
    public static final int SERVICE_HEARTBEAT_PORT_UDP = 51201;
    //服务器PCM广播UDP端口
    public static final int SERVICE_PCM_PORT_UDP = 51340;
    /**
     * Key string for passing a terminal bean; it is matched as exact text, like the other keys.
     */
    public static final String TERMINAL_BEAN = "terminalBean";

}
