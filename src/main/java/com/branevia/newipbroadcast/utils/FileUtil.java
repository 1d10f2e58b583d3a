/*
 * Deletes a file or a whole directory tree, removing children depth-first so that each directory
 * is emptied before its own delete.
 */
package com.branevia.newipbroadcast.utils;

import java.io.File;

/**
 * 功能：文件工具
 */
public class FileUtil {

    /**
     * 删除文件；目录连同其内容一起删除。A null, empty or missing path does nothing.
     */
    public static void deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null for an unreadable directory; its contents are then left, and
            // the directory's own delete fails without notice.
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }
}
