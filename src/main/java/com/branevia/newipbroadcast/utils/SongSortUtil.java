/*
 * Handles comma-separated song ID strings and formats play times. getList splits and trims the
 * IDs; sortNumString reuses it, sorts the pieces with a comparator backed by toNumber, and joins
 * them again. The two time formatters turn a count of seconds into zero-padded text.
 */
package com.branevia.newipbroadcast.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 功能：歌曲ID列表和播放时间的处理
 */
public class SongSortUtil {

    /**
     * 逗号分隔的ID字符串转成列表，跳过空项，例如 "3,7," -> [3, 7]；null 或 "" 返回空列表
     */
    public static List<String> getList(String ids) {
        List<String> list = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return list;
        }
        // Each piece is trimmed, so " 3, 7 " gives [3, 7]; empty pieces from doubled or trailing
        // commas are dropped, and duplicates are kept.
        for (String id : ids.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                list.add(trimmed);
            }
        }
        return list;
    }

    /**
     * 逗号分隔的ID按数字从小到大排序，例如 "12,3,7," -> "3,7,12,"（保留结尾的逗号）；null 或 "" 原样返回
     */
    public static String sortNumString(String ids) {
        if (ids == null || ids.isEmpty()) {
            return ids;
        }
        List<String> list = getList(ids);
        // Collections.sort is stable, so pieces of equal value such as "7" and "07" keep their
        // input order.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                Long n1 = toNumber(o1);
                Long n2 = toNumber(o2);
                if (n1 != null && n2 != null) {
                    return n1.compareTo(n2);
                }
                // Non-numeric pieces go after the numbers, ordered as text.
                if (n1 != null) {
                    return -1;
                }
                if (n2 != null) {
                    return 1;
                }
                // Example: "b,10,a,2" becomes "2,10,a,b".
                return o1.compareTo(o2);
            }
        });
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(list.get(i));
        }
        // The trailing comma comes back only if the input had one and something is left, so ",,,"
        // becomes "".
        if (ids.trim().endsWith(",") && builder.length() > 0) {
            builder.append(",");
        }
        return builder.toString();
    }

    private static Long toNumber(String str) {
        try {
            // Long.parseLong accepts a leading sign, so "+5" counts as 5; values outside the long
            // range count as non-numeric.
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 秒数转成 "分:秒"，例如 185 -> "03:05"
     */
    public static String getMinuteTime(int duration) {
        // Negative input is clamped to 0, and minutes are not capped at 59: 3725 gives "62:05".
        int seconds = Math.max(duration, 0);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒数转成 "分:秒"，一小时以上为 "时:分:秒"
     */
    public static String getTurnSeconds(long seconds) {
        long time = Math.max(seconds, 0);
        long hour = time / 3600;
        long minute = time % 3600 / 60;
        long second = time % 60;
        // The hour field appears only from 3600 up: 3725 gives "01:02:05", 185 gives "03:05".
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
