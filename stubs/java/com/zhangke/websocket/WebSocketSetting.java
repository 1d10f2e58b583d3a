// Small working replacement of the zhangke websocket library's com.zhangke.websocket.WebSocketSetting (1.x static
// API), written from its callers: what WebSocketService connects to and whom it hands the messages.
package com.zhangke.websocket;

public class WebSocketSetting {
    private static String connectUrl;
    private static IResponseDispatcher responseDispatcher;
    private static boolean reconnectWithNetworkChanged;

    public static void setConnectUrl(String url) {
        connectUrl = url;
    }

    public static String getConnectUrl() {
        return connectUrl;
    }

    public static void setResponseProcessDelivery(IResponseDispatcher dispatcher) {
        responseDispatcher = dispatcher;
    }

    public static IResponseDispatcher getResponseProcessDelivery() {
        return responseDispatcher;
    }

    /** Reconnect a closed connection when the network comes back. */
    public static void setReconnectWithNetworkChanged(boolean reconnect) {
        reconnectWithNetworkChanged = reconnect;
    }

    public static boolean isReconnectWithNetworkChanged() {
        return reconnectWithNetworkChanged;
    }
}
