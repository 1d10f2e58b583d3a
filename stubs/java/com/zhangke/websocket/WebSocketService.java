// Small working replacement of the zhangke websocket library's com.zhangke.websocket.WebSocketService, written from
// its callers: a started service that connects to WebSocketSetting's URL with the Java-WebSocket client and hands
// each text message to WebSocketSetting's IResponseDispatcher. With reconnectWithNetworkChanged set, a closed
// connection is reopened when the network changes.
package com.zhangke.websocket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class WebSocketService extends Service {
    private static final String TAG = "WebSocketService";

    private WebSocketClient client;
    private BroadcastReceiver networkReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (client == null || client.isClosed()) {
            connect();
        }
        if (WebSocketSetting.isReconnectWithNetworkChanged() && networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final WebSocketClient current = client;
                    if (current != null && current.isClosed()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                current.reconnect();
                            }
                        }).start();
                    }
                }
            };
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return START_STICKY;
    }

    private void connect() {
        String url = WebSocketSetting.getConnectUrl();
        if (url == null) {
            Log.e(TAG, "no connect url set");
            return;
        }
        client = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                Log.i(TAG, "connected to " + url);
            }

            @Override
            public void onMessage(String message) {
                IResponseDispatcher dispatcher = WebSocketSetting.getResponseProcessDelivery();
                if (dispatcher != null) {
                    dispatcher.onMessageResponse(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i(TAG, "closed: " + code + " " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "error", ex);
            }
        };
        client.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
