/*
 * Checks at run time for the microphone and audio-settings permissions and, when either is
 * missing, opens the request screen from the most recent caller's context. One shared instance and
 * one checker are kept in static fields.
 */
package com.branevia.newipbroadcast.audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.pelralia.cameratakedemo.PermissionsActivity;
import com.pelralia.cameratakedemo.PermissionsChecker;

/**
 * Function:
 * 权限申请帮助类
 */

public class PermissionHelper {
    /**
     * Request code passed to PermissionsActivity, so the caller can match the result it returns.
     */
    private static final int REQUEST_PERMISSION = 0x04;
    private static final String[] PERMISSIONS_RECORD_AUDIO = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    @SuppressLint("StaticFieldLeak")
    private static PermissionHelper permissionHelper;
    @SuppressLint("StaticFieldLeak")
    private static PermissionsChecker mPermissionsChecker;
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * The context is the latest caller's, so the request screen opens from it. It must be an
     * Activity, since isHasAudioPermissions casts it to one.
     */
    public static PermissionHelper getInstance(Context tempContext) {
        if (permissionHelper == null) {
            synchronized (PermissionHelper.class) {
                if (permissionHelper == null) {
                    permissionHelper = new PermissionHelper();
                    // The checker keeps the context of the first caller only; later calls replace
                    // just the context field.
                    mPermissionsChecker = new PermissionsChecker(tempContext);
                }
            }
        }
        context = tempContext;
        return permissionHelper;
    }

    public boolean isHasAudioPermissions() {
        // Below Android 6.0 permissions are granted at install, so true is returned without
        // checking. From 6.0 on, a missing permission starts the request screen and returns false
        // at once; the outcome arrives later through the Activity's result callback, not from this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 缺少权限时, 进入权限配置页面
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS_RECORD_AUDIO)) {
                PermissionsActivity.startActivityForResult((Activity) context, REQUEST_PERMISSION, PERMISSIONS_RECORD_AUDIO);
                return false;
            }
        }
        return true;
    }
}
