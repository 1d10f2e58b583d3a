/*
 * Fills 20-byte stream headers: bytes 0-3 hold the destination address, 4-5 the port, 6 the data
 * type, 7 a fixed byte, 8-11 a counter, 12-15 zero or a frame count, 16-17 a length, and 18-19 the
 * sum of bytes 0-17. getPCMHeader writes into an array the caller passes in and advances the
 * static counter number. getMP3Header allocates a new array and advances the static counter index.
 * Both builders are static synchronized, so each one reads and bumps its counter while holding the
 * class lock.
 */
package com.branevia.newipbroadcast.audio;

import com.branevia.newipbroadcast.utils.ByteUtil;

public final class StreamHeader {
    /**
     * Counter for getPCMHeader, starting at 1; setNumber can replace it between calls.
     */
    private static long number = 1;


    private static int index = 0;


    /**
     * audio header information
     */
    public static synchronized byte[] getPCMHeader(byte[] header, byte[] destAddr, int destPort,int pcmDataLen, int dataType) {

        // The check runs before the write, so the first cycle emits 1 to 59999; after that 60000
        // becomes 0 and later cycles emit 0 to 59999.
        if (number == 60000) {
            number = 0;
        }
        // header needs at least 20 elements and destAddr at least 4; header is overwritten in
        // place and the same array is returned.
        header[0] = destAddr[0];
        header[1] = destAddr[1];
        header[2] = destAddr[2];
        header[3] = destAddr[3];

        // The hex text is split after its first two characters, and each part is parsed as base 16
        // into bytes 4 and 5.
        String portHex = ByteUtil.numToHex16(destPort);

        header[4] = Integer.valueOf(portHex.substring(0, 2), 16).byteValue();
        header[5] = Integer.valueOf(portHex.substring(2, portHex.length()), 16).byteValue();


        // The decimal digits of dataType are parsed as hex, so dataType 10 writes 0x10 (16) and 12
        // writes 0x12 (18).
        header[6] = Integer.valueOf(String.valueOf(dataType), 16).byteValue();
        header[7] = Integer.valueOf("15", 16).byteValue();

        header[8] = (byte) (number >> 24 & 0xFF);
        header[9] = (byte) (number >> 16 & 0xFF);
        header[10] = (byte) (number >> 8 & 0xFF);
        header[11] = (byte) (number & 0xFF);

        header[15] = 0;
        header[14] = 0;
        header[13] = 0;
        header[12] = 0;

        String dataHex = ByteUtil.numToHex16(pcmDataLen);
        header[16] = Integer.valueOf(dataHex.substring(0, 2), 16).byteValue();
        header[17] = Integer.valueOf(dataHex.substring(2, dataHex.length()), 16).byteValue();


        // Eighteen bytes of at most 255 each sum to at most 4590, so bytes 18-19 hold the full
        // sum; 4590 is 0x11EE, written as 0x11 then 0xEE.
        int validation = 0;
        // checksum over the first 18 bytes, read as unsigned
        for (int i = 0; i < 18; i++) {
            validation += header[i] < 0 ? header[i] + 256 : header[i];
        }



        header[18] = (byte) ((validation & 0xFF00) >> 8);
        header[19] = (byte) (validation & 0xFF);

        number++;
        return header;
    }

    /**
     * audio header information
     *
     * @param destAddr    destination address
     * @param destPort    destination port
     * @param dataType    data type
     * @param frameLength frame length
     * @param frameCount  frame count
     * @return the 20-byte header
     */
    public static synchronized byte[] getMP3Header(byte[] destAddr, int destPort, int dataType, int frameLength, int frameCount) {

        // Unlike getPCMHeader, this method returns a new array on each call.
        byte[] header = new byte[20];
        // The clamp holds index at frameLength once it is reached: with frameLength 100, the call
        // at 100 sends 100 and leaves 101, the next call clamps back to 100, so 100 repeats.
        if (index > frameLength) {
            index = frameLength;
        }
        header[0] = destAddr[0];
        header[1] = destAddr[1];
        header[2] = destAddr[2];
        header[3] = destAddr[3];


        // Only the low 16 bits of destPort are kept, high byte first.
        header[4] = (byte) ((destPort & 0xFF00) >> 8);
        header[5] = (byte) (destPort & 0xFF);

        // dataType is cast straight to a byte here, not reread as hex as in getPCMHeader.
        header[6] = (byte) dataType;


        header[7] = (byte) 255;


        header[8] = (byte) ((index & 0xFF000000) >> 24);
        header[9] = (byte) ((index & 0xFF0000) >> 16);
        header[10] = (byte) ((index & 0xFF00) >> 8); //65280
        header[11] = (byte) (index & 0xFF);


        // Bytes 12-15, which getPCMHeader zeroes, carry frameCount big-endian here.
        header[12] = (byte) ((frameCount & 0xFF000000) >> 24);
        header[13] = (byte) ((frameCount & 0xFF0000) >> 16); //16711680
        header[14] = (byte) ((frameCount & 0xFF00) >> 8);  //65280
        header[15] = (byte) (frameCount & 0xFF);


        header[16] = (byte) ((frameLength & 0xFF00) >> 8);  //65280
        header[17] = (byte) (frameLength & 0xFF);


        int validation = 0;

        for (int i = 0; i < 18; i++) {//1 - 18

            validation += header[i] < 0 ? header[i] + 256 : header[i];
        }

        header[18] = (byte) ((validation & 0xFF00) >> 8);
        header[19] = (byte) (validation & 0xFF);

        index++;
        return header;
    }


    public static void setNumber(long numbers) {
        number = numbers;
    }

    public static long getNumber() {
        return number;
    }
}
