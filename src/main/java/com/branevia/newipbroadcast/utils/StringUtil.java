package com.branevia.newipbroadcast.utils;

/**
 * 功能：字符串工具
 */
public class StringUtil {

    /**
     * null 或 "" 时返回 true（只有空格的字符串不算空）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
