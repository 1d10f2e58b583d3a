/*
 * Builds and sends the app's outgoing WebSocket requests. A lazily created single instance has one
 * method per server operation. Each method builds a JSON body through WebSocketRequestParam, or
 * sends no body, and passes it to WebSocketTool with a numeric command string and a description.
 * Several bodies also take extra per-endpoint properties from PartitionDialog. createPlayTask is
 * the only method that gathers state itself, reading selected terminals and groups from the
 * greenDAO tables and task settings saved in preferences.
 */
package com.branevia.newipbroadcast.channels.websocket;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.widget.PartitionDialog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import ren.solid.skinloader.util.PreferencesUtils;

public class WebSocketRequest {
    private static WebSocketRequest webSocketRequest;

    /**
     * 获取WebSocketRequest实例
     */
    public static WebSocketRequest getInstance() {
        // Creates the instance on the first call. The inner check repeats the test under the class
        // lock, so threads that waited on the lock reuse the instance already made.
        if (webSocketRequest == null) {
            synchronized (WebSocketRequest.class) {
                if (webSocketRequest == null) {
                    webSocketRequest = new WebSocketRequest();
                }
            }
        }
        return webSocketRequest;
    }

    /**
     * 登录App
     *
     * @param userName     用户名
     * @param userPassword 用户密码
     * @param isForceLogin 是否强制登录
     */
    public void loginApp(String userName, String userPassword, int isForceLogin, String hostIP, String hostMAC) {
        // The body is built from the credentials, the force-login flag and the host IP and MAC
        // passed in, then sent as command 4000.
        JSONObject loginRequestParamJS = WebSocketRequestParam.loginRequestParam(userName, userPassword, isForceLogin, hostIP, hostMAC);
        WebSocketTool.Companion.requestBody(loginRequestParamJS, "4000", "Mobile Request Login");
    }

    /**
     * 刷新当前token
     */
    public void reSetTokenToService() {
        // Sent with no body and an empty description, unlike the other requests.
        WebSocketTool.Companion.requestNoBody("6499", "");
    }

    /**
     * 修改当前用户账号或密码
     *
     * @param isModifyAccount     true:修改账号 false:修改密码
     * @param userUpdateParamJson 对应账号密码更新参数
     */
    public void updateUserAccountOrPassword(boolean isModifyAccount, JSONObject userUpdateParamJson) {
        // One body serves both changes; only the command code (4002 for the name, 4004 for the
        // password) and the description differ.
        WebSocketTool.Companion.requestBody(userUpdateParamJson, isModifyAccount ?
                "4002" : "4004",
                isModifyAccount ? "Mobile Request Modify Name" : "Mobile Request Modify Password");
    }

    /**
     * 退出登录
     */
    public void loginOutApp() {
        WebSocketTool.Companion.requestNoBody("4006", "Mobile Request LogOut");
    }

    /**
     * 获取所有媒体库信息
     */
    public void getAllMediaLibraryInfo() {
        WebSocketTool.Companion.requestNoBody("4058", "Mobile Request Audio Information");
    }

    /**
     * App请求远程播放任务
     */
    public void createPlayTask(Context context) {
        // Endpoint IDs and group IDs are gathered into two comma-separated strings. Group IDs are
        // joined without a trailing comma, while every endpoint ID is followed by one.
        StringBuilder mEndPointIDs = new StringBuilder();
        StringBuilder mEndPointGroupIDs = new StringBuilder();
        // The set merges endpoints reached through selected groups with individually selected
        // terminals, so an endpoint that appears in both is sent once.
        HashSet<Long> set = new HashSet<>();
        List<TerminalBean> mTerminalBeen =
                TerminalGreenDaoUtil.getInstance().queryChildSelectByQueryBuilder(false);
        List<GroupArrayBean> mGroupArrayBeen =
                GroupArrayGreenDaoUtil.getInstance().queryAllGroupSelectByQueryBuilder();
        List<EndpointArrayBean> mEndpointArrayBeen =
                EndpointArrayGreenDaoUtil.getInstance().queryAllEndpointArray();
        // For each group from the group query, its ID is appended, and each endpoint row with a
        // matching group ID adds its endpoint ID to the set.
        if (mGroupArrayBeen != null) {
            for (GroupArrayBean mGroupArrayBean : mGroupArrayBeen) {
                if (mEndPointGroupIDs.length() > 0) {
                    mEndPointGroupIDs.append(",");
                }
                mEndPointGroupIDs.append(mGroupArrayBean.getGroupID());
                for (EndpointArrayBean mEndpointArrayBean : mEndpointArrayBeen) {
                    if (mGroupArrayBean.getGroupID() == mEndpointArrayBean.getGroupID()) {
                        set.add(mEndpointArrayBean.getEndpointID());
                    }
                }
            }
        }
        if (mTerminalBeen != null) {
            for (TerminalBean mTerminalBean : mTerminalBeen) {
                set.add(mTerminalBean.getEndpointID());
            }
        }
        // HashSet order is unspecified, so the order of IDs in the string is arbitrary. Example:
        // groups 3 and 5, endpoint 10 in group 3, and terminals 10 and 12 give group IDs "3,5" and
        // endpoint IDs such as "10,12,".
        Iterator<Long> iterator = set.iterator();
        while (iterator.hasNext()) {
            mEndPointIDs.append(iterator.next()).append(",");
        }

        // The remaining task fields come from preferences. Keys are compared exactly, so they must
        // equal the keys used when the values were saved.
        String task_name = PreferencesUtils.getString(context, "TaskName");
        String task_type = PreferencesUtils.getString(context, "TaskType");
        String task_priority = PreferencesUtils.getString(context, "Priority");
        String task_volume = PreferencesUtils.getString(context, "Volume");
        String music_ids = PreferencesUtils.getString(context, "MusicIDs");
        String play_model = PreferencesUtils.getString(context, "play_model ");
        String tts_context = PreferencesUtils.getString(context, "tts_context ");
        String tts_voice = PreferencesUtils.getString(context, "tts_voice ");
        String tts_speed = PreferencesUtils.getString(context, "tts_speed ");
        String tts_times = PreferencesUtils.getString(context, "tts_times ");

        JSONObject endPointsAdditionalProp = WebSocketRequestParam.getCreatePlayTaskEndPointsAdditionalProp();

        // An empty string is passed in the slot after the music IDs; updateRemoteBroadcastTask
        // fills that slot with music group IDs.
        JSONObject createRemotePlayTaskJs =
                WebSocketRequestParam.createRemotePlayTask(context,
                        task_name,
                        mEndPointIDs.toString(),
                        mEndPointGroupIDs.toString(),
                        music_ids, "", task_priority,
                        task_volume, play_model, task_type,
                        endPointsAdditionalProp, tts_context, tts_speed, tts_times, tts_voice);
        Log.i("lod", "createPlayTask: " + createRemotePlayTaskJs.toString());
        WebSocketTool.Companion.requestBody(createRemotePlayTaskJs,
                "5001", "Mobile Request Create Remote Task");
    }

    /**
     * Rebuilds a full task body from an existing task bean using createRemotePlayTask. Numeric
     * fields become strings through ""+, the Gson-serialized audio properties go where
     * createPlayTask passes the play mode, and the TTS fields are left empty. The body is then
     * wrapped with the remote ID and sent as 5006.
     */
    public void updateRemoteBroadcastTask(Context context,RemoteTaskInfoBean remoteTaskInfoBean){
        JSONObject endPointsAdditionalProp = PartitionDialog.getEndPointsAdditionalPropParam();
        JSONObject createRemotePlayTaskJs = WebSocketRequestParam.createRemotePlayTask(context,
                remoteTaskInfoBean.getTaskName(), remoteTaskInfoBean.getEndPointIDs(),
                remoteTaskInfoBean.getEndPointGroupIDs(), remoteTaskInfoBean.getMusicIDs(),
                remoteTaskInfoBean.getMusicGroupIDs(), ""+remoteTaskInfoBean.getPriority(),
                ""+remoteTaskInfoBean.getVolume(), new Gson().toJson(remoteTaskInfoBean.getAudioProp()),
                ""+remoteTaskInfoBean.getTaskType(),endPointsAdditionalProp,"","","","");
        JSONObject updateRemoteBroadcastJs = WebSocketRequestParam.updateRemoteBroadcast(""+remoteTaskInfoBean.getRemoteID(),createRemotePlayTaskJs);

        WebSocketTool.Companion.requestBody(updateRemoteBroadcastJs,"5006","Mobile Request Update Remote Task");
    }

    /**
     * 播放远程任务
     */
    public void startPlayTaskInformation(String RemoteID) {
        JSONObject playTaskInformationJS = WebSocketRequestParam.playTaskInformation(RemoteID);
        WebSocketTool.Companion.requestBody(playTaskInformationJS, "5008", "Mobile Request Play Remote Task");
    }

    /**
     * 操作播放的歌曲
     */
    public void playSongOperating(String taskID, String mControlCode, String ControlValue) {
        // The control code and value are passed through unchanged as strings and sent as 5010.
        JSONObject playSongTaskOperatingJS = WebSocketRequestParam.playSongTaskOperating(taskID, mControlCode, ControlValue);
        WebSocketTool.Companion.requestBody(playSongTaskOperatingJS, "5010", "Mobile Request Control Remote Task");
    }

    /**
     * App停止所有连续任务 广播、对讲、转发等
     */
    public void stopTask(String TaskId) {
        // Uses the same 4063 command as stopCommonTask, but builds the body with setTaskIDJS and
        // sends even when the ID is empty.
        JSONObject stopTaskJS = WebSocketRequestParam.setTaskIDJS(TaskId);
        WebSocketTool.Companion.requestBody(stopTaskJS, "4063", "Mobile Request Stop Task");
    }

    /**
     * App发送订阅播放信息列表
     */
    public void subscribeRemotePlayInfo(String remotePlayTaskID) {
        Log.e("==发送订阅==", remotePlayTaskID);
        // An empty ID is skipped, so no request goes out.
        if (!StringUtil.isEmpty(remotePlayTaskID)) {
            JSONObject setTaskIDJS = WebSocketRequestParam.setTaskIDJS(remotePlayTaskID);
            WebSocketTool.Companion.requestBody(setTaskIDJS, "5012",
                    "Mobile Request Subscribe Remote Play Information");
        }
    }

    public void cancelSubscribeRemotePlayInfo(String remotePlayTaskID) {
        // Uses the same guard and body as subscribeRemotePlayInfo; only the command code, 5014,
        // differs.
        if (!StringUtil.isEmpty(remotePlayTaskID)) {
            JSONObject setTaskIDJS = WebSocketRequestParam.setTaskIDJS(remotePlayTaskID);
            WebSocketTool.Companion.requestBody(setTaskIDJS, "5014",
                    "Mobile Request Subscribe Remote Play Information");
        }
    }

    /**
     * App请求获取服务器的自定义分组信息
     */
    public void getServerGroupInfo() {
        WebSocketTool.Companion.requestNoBody("4073", "Mobile Request Server Group Info");
    }

    /**
     * App请求获取服务器的终端列表
     */
    public void getServerEndpointsInfo() {
        WebSocketTool.Companion.requestNoBody("4059", "Mobile Request Server Endpoints Information");
    }

    /**
     * 开始广播或对讲
     *
     * @param isStartBroadcast true:广播 false:对讲
     */
    public void startBroadcastOrIntercom(boolean isStartBroadcast, String TaskID, String TaskName, String hashKey, String endPointsList, int TaskPriority, int volume) {
        // The same body serves broadcast and intercom; the flag picks only the code (5200 or 5202)
        // and the description. Extra endpoint properties are read from PartitionDialog when this
        // method runs.
        JSONObject endPointsAdditionalProp = PartitionDialog.getEndPointsAdditionalPropParam();
        JSONObject broadcastRequestParamJS = WebSocketRequestParam.startBroadcastRequestParam(TaskID, TaskName, hashKey, endPointsList, endPointsAdditionalProp, TaskPriority, volume);
        WebSocketTool.Companion.requestBody(broadcastRequestParamJS, isStartBroadcast ?
                        "5200" : "5202",
                isStartBroadcast ? "Mobile Request BroadCast Task" : "Request Talk Task");
    }

    /**
     * 通用接口，停止功能
     */
    public void stopCommonTask(String taskID) {
        // An empty task ID sends nothing.
        if (!StringUtil.isEmpty(taskID)) {
            JSONObject stopTaskRequestParamJS = WebSocketRequestParam.stopTaskRequestParam(taskID);
            WebSocketTool.Companion.requestBody(stopTaskRequestParamJS, "4063",
                    "Mobile Request Stop Task");
        }
    }

    /**
     * 向已有的广播任务中添加终端
     */
    public void setBroadcastAddTerminalTask(String TaskID, String EndPointIDs) {
        // Only adding endpoints carries the PartitionDialog extra properties; removal under 4071
        // sends just the task and endpoint IDs.
        JSONObject endPointsAdditionalProp = PartitionDialog.getEndPointsAdditionalPropParam();
        JSONObject addEndpointToTaskRequestParamJS = WebSocketRequestParam.addEndpointToTaskRequestParam(TaskID, EndPointIDs, endPointsAdditionalProp);
        WebSocketTool.Companion.requestBody(addEndpointToTaskRequestParamJS, "4069",
                "Mobile Request Add Endpoint To Task");
    }

    /**
     * 向已有的广播任务中删除终端
     */
    public void setBroadcastDelTerminalTask(String TaskID, String EndPointIDs) {
        JSONObject delEndpointToTaskRequestParamJS = WebSocketRequestParam.delEndpointToTaskRequestParam(TaskID, EndPointIDs);
        WebSocketTool.Companion.requestBody(delEndpointToTaskRequestParamJS, "4071",
                "Mobile Request Remove Endpoint To Task");
    }

    /**
     * 修改当前广播任务的音量
     *
     * @param TaskID      任务ID
     * @param volumeValue 音量值
     */
    public void setTaskVolume(String TaskID, int volumeValue) {
        // The volume is sent as the int given, with no range check here.
        JSONObject taskVolumeParamJS = WebSocketRequestParam.setTaskVolumeRequestParam(TaskID, volumeValue);
        WebSocketTool.Companion.requestBody(taskVolumeParamJS, "4052",
                "Mobile Set Task Volume");
    }

    /**
     * 调音接口中调终端音量
     */
    public void setTerminalVolume(long EndpointID, int Volume) {
        // EndpointID is a long here, while task IDs elsewhere in this class are strings.
        JSONObject endPointVolumeParamJS = WebSocketRequestParam.setEndPointVolumeParam(EndpointID, Volume);
        WebSocketTool.Companion.requestBody(endPointVolumeParamJS, "4054",
                "Mobile Set Endpoint Volume");
    }

    /**
     * 获取所有的远程任务信息
     */
    public void getAllRemoteTaskInfo() {
        WebSocketTool.Companion.requestNoBody("5003",
                "Mobile Request All Remote Task Information");
    }

    /**
     * 获取当前播放的远程任务
     */
    public void getCurExecuteRemotePlayTask() {
        WebSocketTool.Companion.requestNoBody("5016",
                "Mobile Request Current Execute Remote Play Task");
    }

    /**
     * 删除远程播放的任务
     *
     * @param remoteID 任务ID，去掉最后一个逗号及其后内容后发送
     */
    public void setDeleteRemotePlayTask(String remoteID) {
        // remoteID must contain a comma; otherwise lastIndexOf returns -1 and substring(0, -1)
        // throws StringIndexOutOfBoundsException. Example: "12,34," sends "12,34", and "12,34"
        // sends "12".
        int lastCommaIndex = remoteID.lastIndexOf(",");
        JSONObject setRemoteIDJS = WebSocketRequestParam.deleteRemotePlayTask(remoteID.substring(0, lastCommaIndex));
        WebSocketTool.Companion.requestBody(setRemoteIDJS, "5004",
                "Mobile Request Delete Remote Task");
    }

    /**
     * 调音接口中调终端八分区
     */
    public void setEndpointEightZone(long EndpointID, int Eightzone) {
        // Eightzone goes into the body as given and is sent as 4055, next to the 4054 endpoint
        // volume command.
        JSONObject endPointEightZoneParamJS = WebSocketRequestParam.setEndPointEightZoneParam(EndpointID, Eightzone);
        WebSocketTool.Companion.requestBody(endPointEightZoneParamJS, "4055",
                "Mobile Set Endpoint EightZone");
    }

}
