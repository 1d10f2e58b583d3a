/*
 * Gives each new task a random type-4 UUID string as its ID.
 */
package com.branevia.newipbroadcast.utils;

import java.util.UUID;

/**
 * 功能：任务ID生成
 */
public class TypeUtil {

    /**
     * 生成新的任务ID（UUID 字符串）
     */
    public static String createTaskUUID() {
        return UUID.randomUUID().toString();
    }
}
