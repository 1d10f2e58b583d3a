/*
 * Keeps one lazily built instance that sends a datagram repeatedly every 3000 ms, receives text
 * replies, and tears both down. The first send after the instance is created, or after a close,
 * binds the socket to localPort and starts the static timer. Later sends reuse both.
 * receiveUdpFromService reads from that same socket, so it needs a send to have run first.
 * closeUPdHeartbeat clears the socket, the timer and the task, so the next send binds again.
 */
package com.branevia.newipbroadcast.audio;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class UdpMessageUtil {
    private DatagramSocket mDatagramSocket = null;

    /**
     * This receive buffer is reused for each call; a datagram longer than 1024 bytes is cut to
     * fit.
     */
    private byte[] bytes = new byte[1024];
    private static Timer timer;
    private static final int SEND_INTERVAL_TIME = 3000;
    private static TimerTask task ;

    private UdpMessageUtil() {

    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static class SingleUdpMessage {
        private static UdpMessageUtil instance = new UdpMessageUtil();
    }

    public static UdpMessageUtil getInstance() {

        return SingleUdpMessage.instance;
    }

    public void sendUdpDataToService(String ip, final int port, final byte[] bytes, final int localPort) {
        try {

            // The timer being null is the signal to bind; once the timer exists, localPort is
            // ignored and the existing socket is used.
            if (timer == null) {
                mDatagramSocket = new DatagramSocket(localPort);
                timer = new Timer();
            }
            // The packet keeps a reference to the caller's array, so changing that array changes
            // what later ticks send.
            final DatagramPacket dp = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ip), port);
           // Each call schedules one more task on the shared timer; the task field keeps only the
           // latest one, and earlier tasks keep firing until the timer is cancelled.
           task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (mDatagramSocket == null){
                            mDatagramSocket = new DatagramSocket(localPort);
                        }
                        mDatagramSocket.send(dp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The first send happens at once, with delay 0, then every 3000 ms.
            timer.schedule(task, 0, SEND_INTERVAL_TIME);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * receive udp data from service
     */
    public String receiveUdpFromService(int port) {
        // This empty string is returned when receive throws, including when no socket has been
        // bound yet.
        String s = "";
        DatagramPacket dp = new DatagramPacket(bytes, bytes.length);
        // receive replaces this port with the sender's port.
        dp.setPort(port);
        try {
            mDatagramSocket.receive(dp);
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
        // Only getLength bytes are decoded, using the platform default charset.
        s = new String(dp.getData(), 0, dp.getLength());


        return s;
    }

    public void closeUPdHeartbeat() {
        if (mDatagramSocket != null) {
            try {
                mDatagramSocket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mDatagramSocket = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }


}
