/*
 * Keeps one shared client that prepares the zhangke WebSocket library and starts its background
 * service. initConnectWebSocket writes three things into the library's static WebSocketSetting:
 * the connect URL, an AppResponseDispatcher that handles server replies, and the flag for
 * reconnecting when the network changes. It then starts WebSocketService.
 */
package com.branevia.newipbroadcast.channels.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.zhangke.websocket.WebSocketService;
import com.zhangke.websocket.WebSocketSetting;

public class WebSocketClient {
    private Context mContext;

    @SuppressLint("StaticFieldLeak")
    private static WebSocketClient webSocketClient;

    public static synchronized WebSocketClient getInstance() {
        if (webSocketClient == null) {
            synchronized (WebSocketClient.class) {
                if (webSocketClient == null) {
                    webSocketClient = new WebSocketClient();
                }
            }
        }
        return webSocketClient;
    }


    public void initConnectWebSocket(Context mContext, String mUrl) {
        this.mContext = mContext;
        WebSocketSetting.setConnectUrl(mUrl);
        WebSocketSetting.setResponseProcessDelivery(new AppResponseDispatcher());
        // 网络变化时自动重连
        WebSocketSetting.setReconnectWithNetworkChanged(true);
        // The settings are written before the service is started. The intent and the start call
        // both use the application context from IPBroadcastApplication, not the context passed in.
        IPBroadcastApplication.getContext().startService(new Intent(IPBroadcastApplication.getContext(), WebSocketService.class));
    }
}
