/*
 * Sends PCM data through one lazily built instance, either as single datagrams or as a heartbeat
 * repeated every 3000 ms, and receives raw datagrams into a fixed buffer. The socket, the reusable
 * packet dp and the static timer are created together on the first send after the instance is
 * created or after a close. receivePCMDataFormService reads from that same socket, so a send must
 * come first. closeUdpConnect clears all of this state, so the next send binds again.
 */
package com.branevia.newipbroadcast.audio;

import com.branevia.newipbroadcast.utils.ConfigUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class UdpPCMMessageUtil {
    private DatagramSocket mDatagramSocket = null;

    /**
     * The buffer size comes from ConfigUtil.RECEIVE_INTERCOM_SIZE; every receive writes into this
     * one array.
     */
    private byte[] bytes = new byte[ConfigUtil.RECEIVE_INTERCOM_SIZE];

    private static Timer timer;
    private static final int SEND_INTERVAL_TIME = 3000;

    private static TimerTask task;
    /**
     * dp is the packet reused for the isData sends; it is rebuilt only when the timer is null.
     */
    private DatagramPacket dp = null;

    private static class SingleUdpMessage {
        private static UdpPCMMessageUtil instance = new UdpPCMMessageUtil();
    }

    public static UdpPCMMessageUtil getInstance() {

        return SingleUdpMessage.instance;
    }

    /**
     * isData true sends once on the caller's thread through the reused packet dp; false schedules a
     * resend every 3000 ms of a packet of its own, which later calls leave as it is.
     */
    public void sendPCMDataToService(final InetAddress ip, final int port, byte[] bytes, final int localPort, boolean isData) {
        try {
            // localPort is read only here, when the timer is null.
            if (timer == null) {
                mDatagramSocket = new DatagramSocket(localPort);
                dp = new DatagramPacket(bytes, bytes.length);
                timer = new Timer();
            }
            // dp is pointed at the caller's array, address and port before either branch runs, so
            // dp always matches the last call.
            dp.setData(bytes);
            dp.setLength(bytes.length);
            dp.setAddress(ip);
            dp.setPort(port);


            if (isData) {
                mDatagramSocket.send(dp);
            } else {
                // Each heartbeat call adds a new task to the same timer; earlier heartbeats keep
                // running until closeUdpConnect cancels the timer.
                final DatagramPacket heartbeat = new DatagramPacket(bytes.clone(), bytes.length, ip, port);
                task = new TimerTask() {
                    @Override
                    public void run() {

                        try {
                            mDatagramSocket.send(heartbeat);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The first send happens at once, then every 3000 ms.
                timer.schedule(task, 0, SEND_INTERVAL_TIME);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * receive udp data from service
     */
    public byte[] receivePCMDataFormService(int port) {
        // The returned array is the shared buffer at its full size, not trimmed to the datagram
        // length, and the next receive overwrites it.
        DatagramPacket dp = new DatagramPacket(bytes, bytes.length);
        dp.setPort(port);
        try {
            mDatagramSocket.receive(dp);

        } catch (Exception e) {
            // If receive fails, the buffer is still returned, holding whatever the last receive
            // left in it.
            e.printStackTrace();
        }
        return dp.getData();
    }

    public void closeUdpConnect() {
        if (mDatagramSocket != null) {
            try {
                mDatagramSocket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // dp is dropped along with the socket so that the next send recreates both.
            dp = null;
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
