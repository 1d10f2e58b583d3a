/*
 * Carries whether a network change left the device connected; BroadcastRoomFragment refreshes the
 * local IP only on true.
 */
package com.branevia.newipbroadcast.event;

public class NetWorkStateEvent {

    boolean isConnectSuccess;

    public NetWorkStateEvent(boolean isConnectSuccess) {
        this.isConnectSuccess = isConnectSuccess;
    }

    public boolean isConnectSuccess() {
        return isConnectSuccess;
    }

}
