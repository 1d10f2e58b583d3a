/*
 * Static helpers that ask Android about this app: whether a named service class is among the
 * running services, the app label, and a version string read from the package info.
 */
package com.branevia.newipbroadcast.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 功能：应用信息工具
 */
public class AppUtil {
    /**
     * WebSocket 后台服务的完整类名
     */
    public static final String SERVICE_NAME = "com.branevia.newipbroadcast.channels.websocket.WebSocketService";

    /**
     * 判断服务是否正在运行
     *
     * @param className 服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null class name answers false instead of throwing.
        if (activityManager == null || className == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service the system will report; newer Android
        // versions report only the caller's own services here.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matches the full class name, so SERVICE_NAME must equal the service class exactly,
            // package included.
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应用名称（manifest 中的 label）
     */
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * 版本信息，例如 "V1.0"；没有版本名时返回 ""
     */
    public static String getAppInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Example: versionName "1.0" gives "V1.0", and a null name gives "" rather than
            // "Vnull".
            return packageInfo.versionName == null ? "" : "V" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
