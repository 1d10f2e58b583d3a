package com.branevia.newipbroadcast.utils;

import java.util.Locale;

/**
 * 功能：字节/十六进制转换
 */
public class ByteUtil {

    /**
     * 数字转成4位十六进制字符串，不足补0，例如 5120 -> "1400"，320 -> "0140".
     * Only the low 16 bits are kept.
     */
    public static String numToHex16(int num) {
        return String.format(Locale.US, "%04x", num & 0xFFFF);
    }
}
