/*
 * Keeps one process-wide WebSocket client in the companion object and wraps JSON requests around
 * it. A caller runs connection() on the singleton instance first, which creates and connects a
 * client only when none exists. closeWebSocketClient() closes that client and clears the
 * reference, so a later connection() builds a new one. requestBody and requestNoBody build the
 * same envelope, store the message ID in MsgID and send only while the client is open; on a closed
 * socket they toast and post ConnectionStatusEvent(1, false). The remaining calls start or stop
 * WebSocketService and its heartbeat through the application context.
 */
package com.branevia.newipbroadcast.channels.websocket

import android.content.Context
import android.content.Intent
import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.application.IPBroadcastApplication
import com.branevia.newipbroadcast.cache.AppDataCache
import com.branevia.newipbroadcast.event.ConnectionStatusEvent
import com.branevia.newipbroadcast.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.java_websocket.client.WebSocketClient
import org.json.JSONObject
import ren.solid.skinloader.application.SkinBaseApplication

class WebSocketTool private constructor(){

    private var context: Context? = IPBroadcastApplication.getContext()

    companion object{
        // Both request builders set this before they try to send, so it holds the last requested
        // ID even when nothing went out; reading it before any request throws
        // UninitializedPropertyAccessException.
        lateinit var MsgID :String

        // Shared by every caller; stays null until connection() runs and returns to null after
        // closeWebSocketClient().
        private var mWebSocketClient: WebSocketClient? = null
        fun getMWebSocketClient(): WebSocketClient? = mWebSocketClient

        // Synchronized lazy init means concurrent first accesses still create only one
        // WebSocketTool.
        val instance: WebSocketTool by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WebSocketTool()
        }

        // 请求数据，包含 body
        fun requestBody(param:JSONObject, msgId: String, msgDesc: String){
            val requestJson = JSONObject()
            requestJson.put("Version","1.0")
            MsgID = msgId
            requestJson.put("MsgID", msgId)
            requestJson.put("MsgDesc", msgDesc)
            requestJson.put("Token", AppDataCache.getInstance().getString("Token"))
            requestJson.put("Para", param)
            requestJson.put("Result", "200")
            requestJson.put("Body","")

            // With no client yet, the request is dropped silently, with no toast and no event.
            mWebSocketClient?.let {
                if (it.isOpen){
                    it.send(requestJson.toString())
                } else {
                    // A closed socket is reported both to the user and, through EventBus, to any
                    // subscriber watching connection state.
                    ToastUtil.show(SkinBaseApplication.context,R.string.login_failed_connect_to_server)
                    EventBus.getDefault().post(ConnectionStatusEvent(1,false))
                }
            }

        }

        // 请求数据，不包含 body
        fun requestNoBody(msgId: String, msgDesc: String){
            val requestJson = JSONObject()
            requestJson.put("Version","1.0")
            MsgID = msgId
            requestJson.put("MsgID", msgId)
            requestJson.put("MsgDesc", msgDesc)
            requestJson.put("Token", AppDataCache.getInstance().getString("Token"))
            // Para is an empty string here, where requestBody puts a JSONObject.
            requestJson.put("Para", "")
            requestJson.put("Result", "200")
            requestJson.put("Body","")

            mWebSocketClient?.let {
                if (it.isOpen){
                    it.send(requestJson.toString())
                }else {
                    ToastUtil.show(SkinBaseApplication.context,R.string.login_failed_connect_to_server)
                    EventBus.getDefault().post(ConnectionStatusEvent(1,false))
                }
            }

        }

        // 开始 websocket 心跳
        fun startWebSocketHeartbeat(){
            WebSocketService.startHeartbeat()
        }

        // 开启 webSocket 服务
        fun startWebSocketService(hostName: String) {
            val intent = Intent(SkinBaseApplication.context, WebSocketService::class.java)
            SkinBaseApplication.context.startService(intent)
        }

        // 关闭 WebSocketService 服务
        fun closeWebSocketService(){
            SkinBaseApplication.context.stopService(
                Intent(
                    SkinBaseApplication.context,
                    WebSocketService::class.java
                )
            )
        }

        // 关闭 webSocketClient
        fun closeWebSocketClient(){
            // Setting the field to null after close lets the guard in connection() create a fresh
            // client next time.
            if (mWebSocketClient != null){
                mWebSocketClient?.close()
                mWebSocketClient = null
            }
        }

    }

    // 与 websocket 建立连接
    fun connection(url: String, data: Map<String, String>?, time: Int){
        // An existing client is kept even if url, data or time differ, so reconnecting with new
        // settings needs closeWebSocketClient() first.
        if (mWebSocketClient == null){
            mWebSocketClient = MyWebSocketClient(url, data, time)
            mWebSocketClient?.connect()
        }

    }


}
