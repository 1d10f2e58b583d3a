/*
 * Tests the 20-byte header that StreamHeader puts before each PCM audio frame, and the UDP sender
 * UdpPCMMessageUtil. The first test sets StreamHeader's static sequence counter with setNumber. It
 * then checks the header byte by byte, including the checksum, and checks how the counter wraps.
 * The second test uses two loopback sockets to tell a repeating send apart from a frame send. It
 * checks that the repeating send's packet still arrives after a frame has gone out. Both classes
 * hold static or singleton state, so the sender is closed in finally.
 */
package com.branevia.newipbroadcast.audio;

import org.junit.Test;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class StreamHeaderTest {

    /**
     * Each PCM frame's 20-byte header carries the phone's IPv4, port 5120, type 4, marker 0x15, the
     * sequence number, the length 320 and the checksum of bytes 0-17; the sequence goes 59999 then 0.
     */
    @Test
    public void pcmHeaderLayoutAndSequence() {
        byte[] phoneIp = {(byte) 192, (byte) 168, 1, 20};
        // Fixes the counter so this header carries sequence 1 in bytes 8-11.
        StreamHeader.setNumber(1L);
        byte[] header = StreamHeader.getPCMHeader(new byte[20], phoneIp, 5120, 320, 4);
        // Adds every nonzero byte of bytes 0-17: 192+168+1+20=381, port 5120=0x1400 gives 0x14,
        // then 4, 0x15, sequence 1, and length 320=0x0140 gives 0x01 and 0x40. The total is 492
        // (0x01EC), so bytes 18-19 must be 0x01, 0xEC.
        int sum = 192 + 168 + 1 + 20 + 0x14 + 4 + 0x15 + 1 + 0x01 + 0x40;
        assertArrayEquals(new byte[]{(byte) 192, (byte) 168, 1, 20, 0x14, 0x00, 0x04, 0x15, 0, 0, 0, 1, 0, 0, 0, 0,
                0x01, 0x40, (byte) (sum >> 8), (byte) sum}, header);

        // Each header takes the next number, so after 59999 the counter wraps to 0 and then goes
        // on to 1.
        StreamHeader.setNumber(59999L);
        assertEquals(59999, sequence(StreamHeader.getPCMHeader(new byte[20], phoneIp, 5120, 320, 4)));
        assertEquals(0, sequence(StreamHeader.getPCMHeader(new byte[20], phoneIp, 5120, 320, 4)));
        assertEquals(1, sequence(StreamHeader.getPCMHeader(new byte[20], phoneIp, 5120, 320, 4)));
    }

    /**
     * The sender: a repeating send (isData false) keeps its payload and target while frames go out through the
     * sender between its repeats.
     */
    @Test
    public void repeatingSendKeepsItsPacket() throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port, and two separate targets show which send each
        // packet came from.
        try (DatagramSocket repeatTarget = new DatagramSocket(0, local); DatagramSocket frameTarget = new DatagramSocket(0, local)) {
            // The 5 s timeout covers the 3 s repeat, and a missing packet fails the test instead
            // of hanging it.
            repeatTarget.setSoTimeout(5000);
            frameTarget.setSoTimeout(5000);
            UdpPCMMessageUtil.getInstance().sendPCMDataToService(local, repeatTarget.getLocalPort(), new byte[]{1, 2, 3}, 0, false);
            assertArrayEquals(new byte[]{1, 2, 3}, receive(repeatTarget));
            UdpPCMMessageUtil.getInstance().sendPCMDataToService(local, frameTarget.getLocalPort(), new byte[]{9, 9}, 0, true);
            assertArrayEquals(new byte[]{9, 9}, receive(frameTarget));
            assertArrayEquals(new byte[]{1, 2, 3}, receive(repeatTarget)); // the repeat 3 s later
        } finally {
            // Closing the shared singleton in finally still runs when an assertion fails, before
            // any later test uses it.
            UdpPCMMessageUtil.getInstance().closeUdpConnect();
        }
    }

    private static byte[] receive(DatagramSocket socket) throws IOException {
        // A datagram longer than 400 bytes would be cut short, and copyOf keeps only the bytes
        // actually received.
        DatagramPacket packet = new DatagramPacket(new byte[400], 400);
        socket.receive(packet);
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    private static int sequence(byte[] header) {
        // Reads bytes 8-11 big-endian, and & 0xFF stops sign extension of values such as (byte)
        // 0xEA.
        return (header[8] & 0xFF) << 24 | (header[9] & 0xFF) << 16 | (header[10] & 0xFF) << 8 | header[11] & 0xFF;
    }
}
