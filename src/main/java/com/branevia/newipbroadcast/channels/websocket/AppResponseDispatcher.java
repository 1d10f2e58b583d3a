/*
 * Forwards each text message handed to this dispatcher, unchanged, to WebSocketResponse's
 * companion distributor.
 */
package com.branevia.newipbroadcast.channels.websocket;

import com.zhangke.websocket.IResponseDispatcher;

/**
 * WebSocketService 收到的消息交给 WebSocketResponse 分发
 */
public class AppResponseDispatcher implements IResponseDispatcher {
    @Override
    public void onMessageResponse(String text) {
        WebSocketResponse.Companion.responseDistribute(text);
    }
}
