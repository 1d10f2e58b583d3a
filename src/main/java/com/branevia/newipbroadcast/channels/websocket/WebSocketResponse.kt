/*
 * Parses each incoming text frame from the socket and re-posts it on EventBus as a typed event
 * carrying the reply's result and its raw Para text. The top-level message ID selects the event
 * for request replies. ID 4500 marks a server push whose Para holds an EventID, and that EventID
 * selects from a second set of events. Nothing is returned, so subscribers of each event class
 * consume the outcome. IDs that are not listed are dropped without notice.
 */
package com.branevia.newipbroadcast.channels.websocket

import android.util.Log
import com.google.gson.Gson
import com.branevia.newipbroadcast.bean.CodeBean
import com.branevia.newipbroadcast.event.AddEndPointToTaskEvent
import com.branevia.newipbroadcast.event.ControlPlayTaskEvent
import com.branevia.newipbroadcast.event.CreatePlayTasktEvent
import com.branevia.newipbroadcast.event.DelEndPointToTaskEvent
import com.branevia.newipbroadcast.event.DeleteRemotePlayTaskEvent
import com.branevia.newipbroadcast.event.GetAudioInformationEvent
import com.branevia.newipbroadcast.event.GetPlayTaskListEvent
import com.branevia.newipbroadcast.event.GetProxyServerInfoEvent
import com.branevia.newipbroadcast.event.GetRegiterInfoEvent
import com.branevia.newipbroadcast.event.GetServerSoundCardInfoEvent
import com.branevia.newipbroadcast.event.GetTaskInfoEvent
import com.branevia.newipbroadcast.event.GetTaskPriorityEvent
import com.branevia.newipbroadcast.event.GetTaskStopInfoEvent
import com.branevia.newipbroadcast.event.GetTerminalDefConfigEvent
import com.branevia.newipbroadcast.event.GetTerminalGroupEvent
import com.branevia.newipbroadcast.event.GetTerminalInformationEvent
import com.branevia.newipbroadcast.event.GetTerminalsDeleteEvent
import com.branevia.newipbroadcast.event.GetUserDeleteEvent
import com.branevia.newipbroadcast.event.GetUserUpdateEvent
import com.branevia.newipbroadcast.event.LoginEvent
import com.branevia.newipbroadcast.event.LoginIsExitEvent
import com.branevia.newipbroadcast.event.LoginOutEvent
import com.branevia.newipbroadcast.event.ModifyPasswordEvent
import com.branevia.newipbroadcast.event.ModifyUserNameEvent
import com.branevia.newipbroadcast.event.PlayTaskInformationEvent
import com.branevia.newipbroadcast.event.RemotePlayStatusEvent
import com.branevia.newipbroadcast.event.RequestBroadcastEvent
import com.branevia.newipbroadcast.event.RequestIntercomEvent
import com.branevia.newipbroadcast.event.RequestStopTaskEvent
import com.branevia.newipbroadcast.event.SetEndPointVolumeEvent
import com.branevia.newipbroadcast.event.SetTaskVolumeEvent
import com.branevia.newipbroadcast.event.TaskPlayProgressEvent
import com.branevia.newipbroadcast.event.UpdateRemoteBroadcastEvent
import com.branevia.newipbroadcast.utils.StringUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Holds no state; responseDistribute lives in the companion so MyWebSocketClient.onMessage can
 * call it without an instance.
 */
class WebSocketResponse {



    companion object {
        //WebScoket返回消息处理
        fun responseDistribute(message: String) {
            // The frame is parsed twice: org.json pulls Para out as text, and Gson fills CodeBean
            // for the ID and result. A frame that is not a JSON object, or that has no Para key,
            // makes JSONObject throw JSONException out of this method before any event is posted.
            var common = JSONObject(message)
            var commonParaStr = common.getString("Para")
            val codeBean = Gson().fromJson(message, CodeBean::class.java)
            // Storing the raw Para on the bean keeps it as text, so each event receives the
            // server's JSON string and its subscriber does the parsing.
            codeBean.commonParaStr = commonParaStr
            // The decision reads WebSocketTool.MsgID, which is shared state and not part of this
            // frame. While it is "4006", every incoming frame, whatever its own ID, goes to the 0
            // branch and posts LoginOutEvent.
            var msgID = if (WebSocketTool.MsgID == "4006") {
                //退出不会请求，主动给个参数
                0
            } else {
                codeBean.msgID
            }
            Log.e("MyWebSocketClient", "收到回复$msgID")
            val para = codeBean.commonParaStr
            var result = codeBean.result
            // Each branch posts one event built from the same result and para pair. For example, a
            // frame whose ID is 4064 posts RequestStopTaskEvent(result, para), while an ID such as
            // 4002 matches nothing and posts no event.
            when (msgID) {

                /** 登录 */
                4001 -> EventBus.getDefault().post(LoginEvent(result, para))

                /** 退出登录 */
                0 -> EventBus.getDefault().post(LoginOutEvent(result, para))

                /** 修改登录账户名称 */
                4003 -> EventBus.getDefault().post(ModifyUserNameEvent(result, para))
                /** 修改登录用户密码 */
                4005 -> EventBus.getDefault().post(ModifyPasswordEvent(result, para))

                /** 调节任务播放音量 */
                4052 -> EventBus.getDefault().post(SetTaskVolumeEvent(result, para))

                /** 调节端点音量 */
                4054 -> EventBus.getDefault().post(SetEndPointVolumeEvent(result, para))

                /** 停止任务 */
                4064 -> EventBus.getDefault().post(RequestStopTaskEvent(result, para))

                /** 为任务添加播放端点 */
                4070 -> EventBus.getDefault().post(AddEndPointToTaskEvent(result, para))

                /** 为任务删除播放端点 */
                4072 -> EventBus.getDefault().post(DelEndPointToTaskEvent(result, para))

                /** 获取消息推送 */
                4500 -> {
                    // An empty Para ends the push with no event; otherwise Para must be a JSON
                    // object, or JSONObject throws.
                    if(!StringUtil.isEmpty(commonParaStr)){
                        var para4500 = JSONObject(commonParaStr)
                        // If Para has no EventID, the value stays 0, which no branch below
                        // matches, so the push is dropped.
                        var eventID = 0
                        if(para4500.has("EventID")){
                            eventID = para4500.getInt("EventID")
                            Log.e("MyWebSocketClient", "22收到回复$eventID")
                        }

                        // Only 1 to 7, 12, 13, 15 and 18 to 24 post an event. Example: a 4500
                        // frame whose Para is {"EventID":22,...} posts TaskPlayProgressEvent with
                        // that whole Para string, EventID included.
                        when(eventID){
                            /** 终端服务器系统信息上传-终端登录重连 */
                            1 -> EventBus.getDefault().post(GetTerminalInformationEvent(result, para))

                            /** 播放任务系统信息更新 */
                            2 -> EventBus.getDefault().post(GetTaskInfoEvent(result, para))

                            /** 播放任务优先级系统信息更新 */
                            3 -> EventBus.getDefault().post(GetTaskPriorityEvent(result, para))

                            /** 终端组系统信息更新 */
                            4 -> EventBus.getDefault().post(GetTerminalGroupEvent(result, para))

                            /** 播放任务暂停/停止系统信息更新 */
                            5 -> EventBus.getDefault().post(GetTaskStopInfoEvent(result, para))

                            /** 服务器声卡系统信息更新 */
                            6 -> EventBus.getDefault().post(GetServerSoundCardInfoEvent(result, para))

                            /** 代理系统信息更新 */
                            7 -> EventBus.getDefault().post(GetProxyServerInfoEvent(result, para))


                            /** 终端信息删除 */
                            12 -> EventBus.getDefault().post(GetTerminalsDeleteEvent(result, para))

                            /** 配置终端信息更新 */
                            13 -> EventBus.getDefault().post(GetTerminalDefConfigEvent(result, para))

                            /** 注册信息更新 */
                            15 -> EventBus.getDefault().post(GetRegiterInfoEvent(result, para))

                            /** 删除登录用户 */
                            18 -> EventBus.getDefault().post(GetUserDeleteEvent(result, para))

                            /** 登录用户在其他地点被踢下 */
                            19 -> EventBus.getDefault().post(LoginIsExitEvent(result, para))

                            /** 服务器任务列表变化通知 */
                            20 -> EventBus.getDefault().post(GetPlayTaskListEvent(result, para))

                            /** 请求所有语音列表 */
                            21 -> EventBus.getDefault().post(GetAudioInformationEvent(result, para))

                            /** 远程播放任务播放进度通知 */
                            22 -> EventBus.getDefault().post(TaskPlayProgressEvent(result, para))

                            /** 远程播放状态监控 */
                            23 -> EventBus.getDefault().post(RemotePlayStatusEvent(result, para))


                            /** 登录操作员用户信息更新通知 */
                            24 -> EventBus.getDefault().post(GetUserUpdateEvent(result, para))
                        }
                    }
                }


                /** 创建播放任务 */
                5002 -> EventBus.getDefault().post(CreatePlayTasktEvent(result, para))

                /** 删除远程任务 */
                5005 -> EventBus.getDefault().post(DeleteRemotePlayTaskEvent(result, para))

                /** 更新远程播放任务 */
                5007 -> EventBus.getDefault().post(UpdateRemoteBroadcastEvent(result, para))

                /** 请求播放任务信息 */
                5009 -> EventBus.getDefault().post(PlayTaskInformationEvent(result, para))

                /** 控制任务播放 */
                5011 -> EventBus.getDefault().post(ControlPlayTaskEvent(result, para))

                /** 远程IP广播请求 */
                5201 -> EventBus.getDefault().post(RequestBroadcastEvent(result, para))

                /** 请求远程对讲(对讲,单向对讲,对讲侦听) */
                5203 -> EventBus.getDefault().post(RequestIntercomEvent(result, para))

            }

        }


    }
}
