/*
 * Builds the JSON request bodies sent over the WebSocket channel: login, live broadcast start and
 * stop, adding or removing terminals, task and terminal volume, terminal settings, remote playback
 * tasks and song control. Each builder creates a fresh JSONObject, fills fixed keys, and prints
 * and swallows any JSONException, so the caller may get a partly filled object. The three builders
 * that carry EndPointsAdditionalProp (start broadcast, add endpoint, create remote task) call
 * PartitionDialog.deleteEndPointAdditionalPropInfo after filling their keys. The caller therefore
 * has to build that object first, through endPointsAdditionalPropParam or
 * getCreatePlayTaskEndPointsAdditionalProp, before calling them.
 */
package com.branevia.newipbroadcast.channels.websocket;

import android.content.Context;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.EndPointAdditionalPropBean;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.PartitionGreenDaoUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.widget.PartitionDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的格式化
 */
public class WebSocketRequestParam {
    /**
     * 登入请求参数
     * @return
     */
    public static JSONObject loginRequestParam(String loginAccount,String loginPassword,int forceLogin,String hostIP,String localMac){
        // The caller passes the password in plain form and it is sent through Md5Tool.getMD5.
        // ForceLogin is passed through as the caller's int.
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("UserName",loginAccount);
            jsonLogin.put("Password",Md5Tool.getMD5(loginPassword));
            jsonLogin.put("ForceLogin",forceLogin);
            // Appending "" turns the epoch milliseconds into a decimal string, so LoginTime is
            // sent as a JSON string rather than a number.
            jsonLogin.put("LoginTime",System.currentTimeMillis()+"");
            jsonLogin.put("Platform","Android");
            jsonLogin.put("HostIP",hostIP);
            jsonLogin.put("MobileMac",localMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     *  创建广播请求参数
     * @param TaskID  任务ID
     * @param taskName 任务名称
     * @param hashKey   创建时产生的Hash值（数据同步）
     * @param endPointsList  终端列表，如：【1,4,55,6,677】
     * @param EndPointsAdditionalProp  广播结果，92到百的扩展属性
     * @param TaskPriority  任务的优先级（0-255），数值越大优先级越高,默认为50
     * @param Volume  任务音量
     * @return
     */
    public static JSONObject startBroadcastRequestParam(String TaskID,String taskName,String hashKey,String endPointsList,JSONObject EndPointsAdditionalProp,int TaskPriority,int Volume){
        // TaskPriority and Volume go in unchecked, so keeping them in range is left to the caller
        // and the server.
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TaskID",TaskID);
            jsonLogin.put("TaskName",taskName);
            jsonLogin.put("HashKey",hashKey);
            jsonLogin.put("EndPointsList",endPointsList);
            // org.json drops a key when put is given null, so null becomes an empty string and the
            // key is always sent. The partition clearing that follows runs only if every put here
            // succeeded, because it sits inside the same try.
            jsonLogin.put("EndPointsAdditionalProp",EndPointsAdditionalProp==null?"":EndPointsAdditionalProp);
            jsonLogin.put("TaskPriority",TaskPriority);
            jsonLogin.put("Volume",Volume);

            //发送上面的请求之后，就将Dialog中存储的分区信息删除，重新置空
            PartitionDialog.deleteEndPointAdditionalPropInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 结束广播请求参数
     * @return
     */
    public static JSONObject stopTaskRequestParam(String TaskID){
        // Produces the same single-key TaskID body as setTaskIDJS.
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TaskID",TaskID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 在广播中追加终端
     * @return
     */
    public static JSONObject addEndpointToTaskRequestParam(String TaskID,String addTerminalList,JSONObject EndPointsAdditionalProp){
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TaskID",TaskID);
            jsonLogin.put("EndPointsList",addTerminalList);
            // Same null-to-empty-string rule as the start request. The PartitionDialog clearing
            // afterwards means the additional-prop object must be built before this call.
            jsonLogin.put("EndPointsAdditionalProp",EndPointsAdditionalProp == null ? "" : EndPointsAdditionalProp);

            //发送上面的请求之后，就将Dialog中存储的分区信息删除，重新置空
            PartitionDialog.deleteEndPointAdditionalPropInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 在广播中删除终端
     * @return
     */
    public static JSONObject delEndpointToTaskRequestParam(String TaskID,String delTerminalList){
        // Unlike the add request, this one sends no EndPointsAdditionalProp and leaves
        // PartitionDialog's stored partition info untouched.
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TaskID",TaskID);
            jsonLogin.put("EndPointsList",delTerminalList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 设置任务音量
     * @return
     */
    public static JSONObject setTaskVolumeRequestParam(String TaskID,int Volume){
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TaskID",TaskID);
            jsonLogin.put("Volume",Volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 设置终端音量
     * @return
     */
    public static JSONObject setEndPointVolumeParam(long TerminalID,int Volume){
        JSONObject jsonLogin=new JSONObject();
        try {
            // TerminalID is a long here, while the task builders take a String TaskID.
            jsonLogin.put("TerminalID",TerminalID);
            jsonLogin.put("Volume",Volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }


    /**
     * 创建(点播)：通知服务器创建任务
     * @param context   上下文
     * @param TaskName   任务类型 0：务，1：制定,之后需要改成任务ID，作为远端播放的唯一标识用
     * @param EndPointIDs  终端I，如:[1,34,555]
     * @param EndPointGroupIDs  分组ID，如：[1,2,3]
     * @param MusicIDs  歌曲ID，如：【1,344,5544】
     * @param MusicGroupIDs  歌曲列表ID，如：【1,2,3】
     * @param Priority  广播任务的优先级（0-255），数值越大优先级越高,默认为50
     * @param Volume  广播任务音量(0-15),默认为1
     * @param AudioProp  音频属性（wav 8000 16bit 20s），默认为空，提前预留字段
     * @param TaskType  任务类型  0：务，1：制定,之后需要改成任务ID，作为远端活动的唯一标识用
     * @param EndPointsAdditionalProp  广播结果，92到百的扩展属性
     * @return
     */
    public static JSONObject createRemotePlayTask(Context context,String TaskName,String EndPointIDs,String EndPointGroupIDs,String MusicIDs,String MusicGroupIDs,String Priority,String Volume,String AudioProp,String TaskType,JSONObject EndPointsAdditionalProp, String tts_context, String tts_speed, String tts_times, String tts_voice){
        // The on-screen TaskType and AudioProp labels are turned into protocol values, and then
        // every field goes out as a string. TaskType must be non-null, and so must AudioProp in
        // remote mode, because equals is called on them.
        JSONObject jsonLogin=new JSONObject();
        try {
            //人为判断
            //1、远端点播 ； 2、远端活动   （远端活动放在自行制定文件那里）
            //在开始的Activity那里，使用的是string作为参数传递
            String remoteAudioProp = null;
            String musicGroupIDs = "";
            // Matching is against localized string resources: music_remote_play becomes "1",
            // music_local_play becomes "3" and music_text_play becomes "4". Any other value is
            // sent unchanged.
            if (TaskType.equals(context.getString(R.string.music_remote_play))) {

                TaskType = "1";//任务类型  0：务，1：制定
                if(AudioProp.equals(context.getString(R.string.cycle_play))){
                    remoteAudioProp = setRemoteMusicPlaybackAudioProp("1"); //播放类型(0－列表播放, 1－循环播放, 2－随机播放)
                }else if(AudioProp.equals(context.getString(R.string.shuffle_playback))){
                    remoteAudioProp = setRemoteMusicPlaybackAudioProp("2"); //播放类型(0－列表播放, 1－循环播放, 2－随机播放)
                }else if(AudioProp.equals(context.getString(R.string.list_play))){
                    remoteAudioProp = setRemoteMusicPlaybackAudioProp("0"); //播放类型(0－列表播放, 1－循环播放, 2－随机播放)
                }
            } else if(TaskType.equals(context.getString(R.string.music_local_play))){
                TaskType = "3";

            }else if(TaskType.equals(context.getString(R.string.music_text_play))){
                TaskType = "4";

                // The helper's parameter order is context, voice, speed, times, which differs from
                // this method's own order, so the arguments are reordered here.
                remoteAudioProp = setTextPlayAudioProp(tts_context,tts_voice, tts_speed, tts_times);
            }

            //对MusicGroupIDs进行处理，去掉最后一个","及其之后的内容；不含","时传空字符串
            if(!StringUtil.isEmpty(MusicGroupIDs) && MusicGroupIDs.contains(",")){
                // Examples: "3,7,12," becomes "3,7,12", "3,7" becomes "3", and "5" stays ""
                // because it has no comma.
                musicGroupIDs = MusicGroupIDs.substring(0,MusicGroupIDs.lastIndexOf(","));
            }

            jsonLogin.put("MusicIDs",MusicIDs);
            jsonLogin.put("MusicGroupIDs",musicGroupIDs);
            jsonLogin.put("TaskType",TaskType);
            jsonLogin.put("TaskName",TaskName);
            jsonLogin.put("EndPointIDs",EndPointIDs);
            jsonLogin.put("Volume",Volume);
            jsonLogin.put("EndPointGroupIDs",EndPointGroupIDs);
            jsonLogin.put("Priority",Priority);
            // The raw AudioProp, which may be a display label, is used only when no mode-specific
            // JSON string was built.
            String audioProp = remoteAudioProp == null ? AudioProp : remoteAudioProp;
            //没有匹配到的播放类型（空或显示文字）不是JSON，发空的音频属性，后面的分区信息照发
            jsonLogin.put("AudioProp",audioProp != null && audioProp.startsWith("{") ? new JSONObject(audioProp) : new JSONObject()); //单次播放，播放时间，播放类型
            jsonLogin.put("EndPointsAdditionalProp",EndPointsAdditionalProp==null?"":EndPointsAdditionalProp);

            //发送上面的请求之后，就将Dialog中存储的分区信息删除，重新置空
            PartitionDialog.deleteEndPointAdditionalPropInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 远端播放:播放类型(0－列表播放, 1－循环播放, 2－随机播放)
     * @return
     */
    public static String setRemoteMusicPlaybackAudioProp(String play_model){
        // Returns a string rather than a JSONObject, and createRemotePlayTask parses it back.
        // play_model is sent as a string, for example "2".
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("play_model",play_model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin.toString();
    }

    /**
     * TTS播放
     * @param tts_context 播放内容
     * @param tts_speed:0-8;  8为最快
     * @param tts_times:1/2/3;
     * @param tts_voice:默认0:小云    1:小燕，台湾女生
     * @return
     */
    public static String setTextPlayAudioProp(String tts_context,String tts_voice,String tts_speed,String tts_times){
        // Same string round-trip as the play-model helper. All four TTS values are stored as
        // strings, exactly as given.
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("tts_context",tts_context);
            jsonLogin.put("tts_voice",tts_voice);
            jsonLogin.put("tts_speed",tts_speed);
            jsonLogin.put("tts_times",tts_times);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin.toString();
    }

    /**
     * 删除远端任务
     * @param RemoteID
     * @return
     */
    public static JSONObject deleteRemotePlayTask(String RemoteID){
        JSONObject jsonLogin=new JSONObject();
        try {
            // The single RemoteID argument is stored under the plural key RemoteIDs, as given.
            jsonLogin.put("RemoteIDs",RemoteID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 更新远端任务
     * @param RemoteID   远程任务ID
     * @return
     */
    public static JSONObject updateRemoteBroadcast(String RemoteID,JSONObject reqCreateRemoteTask){
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("RemoteID",RemoteID);
            // Nests a complete create-task body under reqCreateRemoteTask, typically the result of
            // createRemotePlayTask, which has already cleared PartitionDialog's stored info by
            // then.
            jsonLogin.put("reqCreateRemoteTask",reqCreateRemoteTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 播放任务信息获取
     * @param RemoteID   远程任务ID
     * @return
     */
    public static JSONObject playTaskInformation(String RemoteID){
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("RemoteID",RemoteID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 一个字段：TaskID
     * 远程任务控制操作
     * @return
     */
    public static JSONObject setTaskIDJS(String TaskID){
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TaskID",TaskID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 点播任务对歌曲进行操作
     * @param TaskID   任务ID
     * @param ControlCode  歌曲控制类型（0-暂停， 1-继续，2-停止，3-上一首，4-下一首）
     * @param ControlValue   当歌曲控制操作为1时,可进行10 秒快进、10 秒快退操作，ControlValue 含义为：0-播放暂停，1-播放继续，2-10 秒快进，3-10 秒快退
     * @return
     */
    public static JSONObject playSongTaskOperating(String TaskID,String ControlCode,String ControlValue){
        // ControlCode selects the operation, and ControlValue refines it only when ControlCode is
        // "1". Both are passed as strings.
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TaskID",TaskID);
            jsonLogin.put("ControlCode",ControlCode);
            jsonLogin.put("ControlValue",ControlValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }


    /**
     * 设置终端的八字段
     * @return
     */
    public static JSONObject setEndPointEightZoneParam(long TerminalID,int EightZone){
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TerminalID",TerminalID);
            jsonLogin.put("EightZone",EightZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 设置终端的逃生通道
     * @return
     */
    public static JSONObject setEndPointAlarmCutChannelParam(long TerminalID,int ChannelOpenFlag){
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TerminalID",TerminalID);
            jsonLogin.put("ChannelOpenFlag",ChannelOpenFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 设置终端的电源管理
     * @return
     */
    public static JSONObject setEndPointPowerManageParam(long TerminalID,int OpenMode,String TimeInterval,int PowerOpenFlag){
        // TimeInterval is sent as the caller's string with no parsing or validation.
        JSONObject jsonLogin=new JSONObject();
        try {
            jsonLogin.put("TerminalID",TerminalID);
            jsonLogin.put("OpenMode",OpenMode);
            jsonLogin.put("TimeInterval",TimeInterval);
            jsonLogin.put("PowerOpenFlag",PowerOpenFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonLogin;
    }

    /**
     * 将发布信息传递给服务端
     * @param endPointAdditionalPropList
     * @return
     */
    public static JSONObject endPointsAdditionalPropParam(List<EndPointAdditionalPropBean> endPointAdditionalPropList){
        // Converts partition beans into an object keyed by terminal ID. For example, terminal 12
        // with enable flag 1 and partition code 5 gives
        // "12":{"EnableFlag":1,"EndPointEightZone":5,...} with every light field set to 0. A null
        // or empty list returns null instead of an empty object. Unlike
        // getCreatePlayTaskEndPointsAdditionalProp, this omits the alarm-cut and power flags.
        if (endPointAdditionalPropList != null && endPointAdditionalPropList.size() != 0) {
            JSONObject jsonObjectTotoal = null;
            try {
                jsonObjectTotoal = new JSONObject();
                for (int i = 0; i < endPointAdditionalPropList.size(); i++) {
                    JSONObject jsonObjectItem = new JSONObject();
                    EndPointAdditionalPropBean endPointAdditionalPropInfo = endPointAdditionalPropList.get(i);

                    int enableFlag = endPointAdditionalPropInfo.getEnableFlag();

                    jsonObjectItem.put("EnableFlag",enableFlag);

                    jsonObjectItem.put("EndPointEightZone",endPointAdditionalPropInfo.getPartitionResultCode());
                    jsonObjectItem.put("EndPointLightMode",0);
                    jsonObjectItem.put("EndPointLightModeRedOn",0);
                    jsonObjectItem.put("EndPointLightModeRedOff",0);
                    jsonObjectItem.put("EndPointLightModeGreenOn",0);
                    jsonObjectItem.put("EndPointLightModeGreenOff",0);

                    // Keys are the terminal ID as a string, so a later bean with the same ID
                    // overwrites the earlier entry.
                    jsonObjectTotoal.put(String.valueOf(endPointAdditionalPropInfo.getTerminalID()),jsonObjectItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On failure the partly built object is discarded and the method returns null.
                jsonObjectTotoal = null;
            }
            return jsonObjectTotoal;
        }else {
            return null;
        }
    }

    /**
     * 传给服务器的分区信息
     * @return
     */
    public static JSONObject getCreatePlayTaskEndPointsAdditionalProp(){
        //从数据库从把分区信息获取回来
        List<EndPointAdditionalPropBean> endPointAdditionalPropList =  PartitionGreenDaoUtil.getInstance().queryAllEndPointAdditionalPropInfo();

        // Merges two database sources, keyed by endpoint ID string. The first pass covers the
        // stored endpoints with any active setting. The second pass lays the stored partition
        // beans over them. Example: endpoint 7 has PowerControl 1, ShortCut 0 and EightZone 3, and
        // a partition bean for 7 has enable 1 and code 5. The result for 7 is alarm 0, enable 1,
        // zone 5 and power 1.
        JSONObject jsonObjectTotoal = new JSONObject();

        try {
            //对照终端信息积极电源控制，看看是不是开了电源控制。有则置为1
            List<EndpointArrayBean> endpointArrayBeanList = EndpointArrayGreenDaoUtil.getInstance().queryAllEndpointArray();
            // A null endpoint list skips the first pass, and every partition entry then gets 0 for
            // the alarm and power flags.
            if(endpointArrayBeanList != null){
                for(int i = 0;i < endpointArrayBeanList.size();i++){
                    EndpointArrayBean endpointArrayBean = endpointArrayBeanList.get(i);
                    // Endpoints whose power control, short-cut and eight-zone values are all zero
                    // are left out of the first pass.
                    if(endpointArrayBean.getPowerControl() != 0 || endpointArrayBean.getShortCut() != 0 || endpointArrayBean.getEightZone() != 0){
                        JSONObject jsonObjectItem = new JSONObject();

                        jsonObjectItem.put("AlarmCutChannelOpenFlag",endpointArrayBean.getShortCut());
                        // Entries from the endpoint table are always marked enabled.
                        jsonObjectItem.put("EnableFlag",1);
                        jsonObjectItem.put("EndPointEightZone",endpointArrayBean.getEightZone());
                        jsonObjectItem.put("EndPointPowerOpenFlag",endpointArrayBean.getPowerControl());
                        jsonObjectItem.put("EndPointLightMode",0);
                        jsonObjectItem.put("EndPointLightModeRedOn",0);
                        jsonObjectItem.put("EndPointLightModeRedOff",0);
                        jsonObjectItem.put("EndPointLightModeGreenOn",0);
                        jsonObjectItem.put("EndPointLightModeGreenOff",0);

                        jsonObjectTotoal.put(String.valueOf(endpointArrayBean.getEndpointID()),jsonObjectItem);
                    }
                }
            }

            //数据库中保存的分区信息，逃生通道和电源控制沿用上面该终端已填的值，没有则填充为0
            if(endPointAdditionalPropList != null){
                for(int i = 0;i < endPointAdditionalPropList.size();i++){
                    JSONObject jsonObjectItem = new JSONObject();
                    EndPointAdditionalPropBean endPointAdditionalPropBean = endPointAdditionalPropList.get(i);
                    // The lookup uses the same string key as the first pass. optJSONObject returns
                    // null when that endpoint had no active settings.
                    JSONObject endpointItem = jsonObjectTotoal.optJSONObject(String.valueOf(endPointAdditionalPropBean.getTerminalID()));

                    // getInt is used only when an entry from the first pass exists, and that pass
                    // writes both flags on every entry it creates.
                    jsonObjectItem.put("AlarmCutChannelOpenFlag",endpointItem == null ? 0 : endpointItem.getInt("AlarmCutChannelOpenFlag"));
                    jsonObjectItem.put("EnableFlag", endPointAdditionalPropBean.getEnableFlag());
                    // EnableFlag and the zone come from the partition bean and replace the
                    // endpoint-table values for the same terminal.
                    jsonObjectItem.put("EndPointEightZone",endPointAdditionalPropBean.getPartitionResultCode());
                    jsonObjectItem.put("EndPointPowerOpenFlag",endpointItem == null ? 0 : endpointItem.getInt("EndPointPowerOpenFlag"));
                    jsonObjectItem.put("EndPointLightMode",0);
                    jsonObjectItem.put("EndPointLightModeRedOn",0);
                    jsonObjectItem.put("EndPointLightModeRedOff",0);
                    jsonObjectItem.put("EndPointLightModeGreenOn",0);
                    jsonObjectItem.put("EndPointLightModeGreenOff",0);

                    // Replaces any first-pass entry for this terminal. Terminals that appear only
                    // in the partition list are added here.
                    jsonObjectTotoal.put(String.valueOf(endPointAdditionalPropBean.getTerminalID()),jsonObjectItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Never returns null. The result is an empty object when nothing qualifies, or the entries
        // built so far if a JSONException stopped the loops.
        return jsonObjectTotoal;
    }


}
