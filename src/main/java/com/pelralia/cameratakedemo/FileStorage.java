package com.pelralia.cameratakedemo;

import android.content.Context;

import java.io.File;

/**
 * 拍照、裁剪用的临时文件目录
 */
public class FileStorage {
    private static final String ICON_DIR = "icon";

    /**
     * 临时目录（外部缓存目录下的 icon，没有外部存储时用内部缓存目录）；不存在时创建。
     * The whole directory may be deleted once a photo is done with.
     */
    public static String getIconDirPath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File iconDir = new File(cacheDir, ICON_DIR);
        if (!iconDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            iconDir.mkdirs();
        }
        return iconDir.getAbsolutePath();
    }
}
