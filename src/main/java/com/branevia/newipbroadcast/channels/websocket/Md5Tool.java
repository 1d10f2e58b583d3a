/*
 * Computes the MD5 digest of a string's UTF-8 bytes and writes it as 32 lowercase hex characters,
 * two for each digest byte.
 */
package com.branevia.newipbroadcast.channels.websocket;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Function:
 * MD5 加密（32位小写十六进制）
 */
public class Md5Tool {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串（UTF-8）的 MD5，null 按 "" 处理
     */
    public static String getMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The high nibble goes first. Masking after the shift drops the sign bits of a
                // negative byte: 0xAB (-85) >> 4 is -6, and & 0x0F gives 10, 'a'.
                chars[i * 2] = HEX[bytes[i] >> 4 & 0x0F];
                chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime has MD5.
            throw new IllegalStateException(e);
        }
    }
}
