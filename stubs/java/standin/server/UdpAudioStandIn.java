/*
 * Stand-in for the broadcast server, for running the app here; not the real server.
 * UDP audio side: receives the client's PCM frames (20-byte header + 320 bytes, see
 * audio/StreamHeader.java and audio/PCMRecorder.java), counts them per task, and for an intercom
 * sends one tone frame back to the sender (the client's socket on port 5120) per frame received.
 */
package standin.server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.LinkedHashMap;
import java.util.Map;

class UdpAudioStandIn {

    /** What the receiver needs to know of the running tasks. */
    interface TaskLookup {
        /** TaskID of the broadcast/intercom task the frames of this sender belong to, or null. */
        String taskFor(String senderIp, String headerIp);

        boolean isIntercom(String taskId);

        void log(String line);
    }

    private final DatagramSocket socket;
    private final TaskLookup lookup;
    private final Map<String, Long> received = new LinkedHashMap<>();
    private final Map<String, Long> sent = new LinkedHashMap<>();
    private final Map<String, Long> logged = new LinkedHashMap<>();
    private volatile boolean running = true;
    private long sequence = 1;
    private double phase;

    UdpAudioStandIn(String host, int port, TaskLookup lookup) throws SocketException {
        this.lookup = lookup;
        // No SO_REUSEADDR: a second receiver on the port must fail, not share the frames silently.
        this.socket = new DatagramSocket(new InetSocketAddress(host, port));
        Thread t = new Thread(this::receiveLoop, "standin-udp");
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return socket.getLocalPort();
    }

    void close() {
        running = false;
        socket.close();
    }

    synchronized long received(String taskId) {
        Long n = received.get(taskId);
        return n == null ? 0 : n;
    }

    synchronized long sent(String taskId) {
        Long n = sent.get(taskId);
        return n == null ? 0 : n;
    }

    /** Logs the counts that changed since the last call (called once a second). */
    synchronized void logCounts() {
        for (Map.Entry<String, Long> e : received.entrySet()) {
            if (!e.getValue().equals(logged.get(e.getKey()))) {
                lookup.log("udp task " + e.getKey() + ": " + e.getValue() + " frames received, "
                        + sent(e.getKey()) + " sent back");
                logged.put(e.getKey(), e.getValue());
            }
        }
    }

    private void receiveLoop() {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (Exception e) {
                if (running) lookup.log("udp receive failed: " + e);
                continue;
            }
            if (p.getLength() != 340) {
                lookup.log("udp: ignored packet of " + p.getLength() + " bytes from " + p.getSocketAddress());
                continue;
            }
            String headerIp = (buf[0] & 0xFF) + "." + (buf[1] & 0xFF) + "." + (buf[2] & 0xFF) + "." + (buf[3] & 0xFF);
            String taskId;
            boolean intercom;
            synchronized (lookup) {
                taskId = lookup.taskFor(p.getAddress().getHostAddress(), headerIp);
                intercom = taskId != null && lookup.isIntercom(taskId);
            }
            if (taskId == null) taskId = "(no task)";
            synchronized (this) {
                received.put(taskId, received(taskId) + 1);
            }
            if (intercom) sendBack(taskId, p.getAddress(), p.getPort(), buf);
        }
    }

    /** One 10 ms frame of a 440 Hz tone, header laid out as StreamHeader.getPCMHeader does it. */
    private void sendBack(String taskId, InetAddress addr, int port, byte[] clientHeader) {
        byte[] out = new byte[340];
        System.arraycopy(clientHeader, 0, out, 0, 6);
        out[6] = 0x04;
        out[7] = 0x15;
        long seq;
        synchronized (this) {
            seq = sequence;
            sequence = sequence == 59999 ? 0 : sequence + 1;
            for (int i = 0; i < 160; i++) {
                short s = (short) (3000 * Math.sin(phase));
                phase += 2 * Math.PI * 440 / 16000;
                out[20 + 2 * i] = (byte) s;
                out[21 + 2 * i] = (byte) (s >> 8);
            }
        }
        // The client drops frames whose first PCM byte is 0x00 or 0xFF (PCMRecorder.receiveAudio).
        if (out[20] == 0 || out[20] == -1) out[20] = 1;
        out[8] = (byte) (seq >> 24);
        out[9] = (byte) (seq >> 16);
        out[10] = (byte) (seq >> 8);
        out[11] = (byte) seq;
        out[16] = 0x01;
        out[17] = 0x40;
        int sum = 0;
        for (int i = 0; i < 18; i++) sum += out[i] & 0xFF;
        out[18] = (byte) (sum >> 8);
        out[19] = (byte) sum;
        try {
            socket.send(new DatagramPacket(out, out.length, addr, port));
            synchronized (this) {
                sent.put(taskId, sent(taskId) + 1);
            }
        } catch (Exception e) {
            lookup.log("udp send to " + addr + ":" + port + " failed: " + e);
        }
    }
}
