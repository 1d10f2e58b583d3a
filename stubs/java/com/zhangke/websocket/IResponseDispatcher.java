// Small working replacement of the zhangke websocket library's com.zhangke.websocket.IResponseDispatcher, written
// from its callers: receives every text message WebSocketService gets from the server.
package com.zhangke.websocket;

public interface IResponseDispatcher {
    void onMessageResponse(String text);
}
