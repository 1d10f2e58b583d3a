package com.branevia.newipbroadcast.channels.websocket;

import android.app.Service;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.cache.AppDataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;

public class WebSocketServiceTest extends AppTestBase {

    /** Restarted by the system after the app's process was killed (a sticky service gets no intent), the service connects again. */
    @Test
    public void restartWithoutIntentConnects() throws Exception {
        AppDataCache.getInstance().putString("hostIp", serverIp + ":" + serverPort);
        ServiceController<WebSocketService> service = Robolectric.buildService(WebSocketService.class).create();
        try {
            assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
            waitFor(() -> MyWebSocketClient.Companion.getConnectionSuccessStatus() == 0);
        } finally {
            service.destroy();
        }
    }
}
