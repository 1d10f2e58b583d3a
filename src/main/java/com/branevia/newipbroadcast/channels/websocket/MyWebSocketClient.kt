/*
 * Receives WebSocket callbacks from the java_websocket client and turns them into app-wide state:
 * a companion-level connection flag and last-pong timestamp that WebSocketService's heartbeat
 * reads, plus ConnectionStatusEvent posts on EventBus. Text frames go straight to
 * WebSocketResponse.responseDistribute. Opening the socket also starts the heartbeat and, when a
 * token is cached, calls reSetTokenToService.
 */
package com.branevia.newipbroadcast.channels.websocket

import android.util.Log
import com.branevia.newipbroadcast.cache.AppDataCache
import com.branevia.newipbroadcast.event.ConnectionStatusEvent
import com.branevia.newipbroadcast.utils.StringUtil
import java.net.URI
import org.greenrobot.eventbus.EventBus
import org.java_websocket.WebSocket
import org.java_websocket.WebSocketListener
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.framing.Framedata
import org.java_websocket.handshake.ServerHandshake

open class MyWebSocketClient(serverUri: String, httpHeaders: Map<String, String>?, connectTimeout: Int) :
    WebSocketClient(URI(serverUri), Draft_6455(), httpHeaders, connectTimeout), WebSocketListener {

    /**
     * These live in the companion, so every instance shares them and a replacement client keeps
     * the same flag and timestamp.
     */
    companion object {
        //通道状态，1：其他状态；0：连接成功状态
        var connectionSuccessStatus = 1
        //收到Pong的时间
        var pongBackHeartbeatTime = 0L
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        Log.e("MyWebSocketClient", "==连接成功==")
        WebSocketTool.startWebSocketHeartbeat()

        connectionSuccessStatus = 0

        EventBus.getDefault().post(ConnectionStatusEvent(connectionSuccessStatus, false))

        // Only a non-empty cached Token triggers reSetTokenToService after each successful open.
        if (!StringUtil.isEmpty(AppDataCache.getInstance().getString("Token"))){
            WebSocketRequest.getInstance().reSetTokenToService()
        }
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        super.onClosing(code, reason, remote)
        Log.e("MyWebSocketClient", "==关闭===")
        // Zeroing the timestamp makes testingHeartbeatTime skip its timeout check until a pong
        // arrives on the next connection.
        pongBackHeartbeatTime = 0L
        // Posting only on the change from 0 to 1 means a close that follows an error, or a
        // repeated close, reports the drop once.
        if (connectionSuccessStatus == 0) {
            connectionSuccessStatus = 1
            EventBus.getDefault().post(ConnectionStatusEvent(connectionSuccessStatus, false))
        }
    }

    override fun onMessage(message: String) {
        WebSocketResponse.responseDistribute(message)
    }

    override fun onError(ex: Exception) {
        ex.printStackTrace()
        if (connectionSuccessStatus == 0) {
            connectionSuccessStatus = 1
            Log.e("MyWebSocketClient", "==通道关闭===")
            EventBus.getDefault().post(ConnectionStatusEvent(connectionSuccessStatus, false))
        }
    }

    override fun onWebsocketPong(conn: WebSocket?, f: Framedata?) {
        super.onWebsocketPong(conn, f)
        Log.i("MyWebSocketClient", "收到Pong")
        pongBackHeartbeatTime = System.currentTimeMillis()
    }

    override fun onWebsocketPing(conn: WebSocket?, f: Framedata?) {
        super.onWebsocketPing(conn, f)
        Log.i("MyWebSocketClient", "收到Ping")
    }

}
