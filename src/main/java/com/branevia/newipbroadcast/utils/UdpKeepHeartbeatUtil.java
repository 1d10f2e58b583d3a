/*
 * Sends a fixed UDP datagram to a host and port every two seconds, starting one second after
 * sendHeartBeatMessage is called, through one local socket bound on first send. The schedule runs
 * on ExecutorServiceUtil's shared heartbeat pool. closeUdpHearBeat shuts that pool down before
 * closing and dropping the socket. One shared instance is reached through getUdpKeepHeartbeatUtil.
 */
package com.branevia.newipbroadcast.utils;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * udp定时发送
 */
public class UdpKeepHeartbeatUtil {
    private static UdpKeepHeartbeatUtil msUdpKeepHeartbeatUtil ;
    private DatagramSocket mDatagramSocket ;
    private DatagramPacket mDatagramPacket ;
    public static synchronized UdpKeepHeartbeatUtil getUdpKeepHeartbeatUtil(){
        return SingleUdpMessage.getInstance();
    }

    /**
     * Creates the instance on first use and returns that same object afterwards.
     */
    private static class SingleUdpMessage{
        public static UdpKeepHeartbeatUtil getInstance(){
            if (msUdpKeepHeartbeatUtil == null){
                synchronized (UdpKeepHeartbeatUtil.class){
                    if (msUdpKeepHeartbeatUtil == null){
                        msUdpKeepHeartbeatUtil = new UdpKeepHeartbeatUtil();
                    }
                }
            }
            return msUdpKeepHeartbeatUtil;
        }

    }

    /**
     * Each call adds another fixed-rate task to the same pool, so two calls send two datagram
     * streams. The first run binds the socket to localPort, and every later run reuses it,
     * whatever its own localPort.
     */
    public void sendHeartBeatMessage(final String hostIp, final int port, final byte[] bytes, final int localPort) {
        ExecutorServiceUtil.getUdpKeepHeartbeatExecutorService().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDatagramSocket == null) {
                        mDatagramSocket = new DatagramSocket(localPort);
                    }
                    // The host name is resolved on every send; an IOException from resolving or
                    // sending is only printed, so later runs still happen.
                    DatagramPacket dp = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(hostIp), port);
                    Log.i("logddddd", "run: "+ Arrays.toString(bytes));
                    mDatagramSocket.send(dp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 1, 2, TimeUnit.SECONDS);

    }

    public void closeUdpHearBeat(){
        // The pool is shut down first, which stops further runs before the socket is closed.
        ExecutorServiceUtil.closeUdpHeartbeatExecutorService();
        if (mDatagramSocket != null){
            try {
                mDatagramSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field lets the next send bind a new socket to its localPort.
            mDatagramSocket = null;
        }
    }
}
