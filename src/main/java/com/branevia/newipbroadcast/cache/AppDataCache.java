package com.branevia.newipbroadcast.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:
 * 本地缓存（SharedPreferences 键值存储）
 * The context is the application context, so getInstance must not be called before the
 * application's onCreate.
 */
public class AppDataCache {
    private static final String CACHE_NAME = "ip_broadcast_cache";
    private static AppDataCache appDataCache;

    private final SharedPreferences preferences;

    /**
     * In-memory copy of the remembered server IPs, loaded once from the cache. saveDataToList
     * adds to it and saves it; putList does not touch it, so a row deleted through putList is
     * removed from here by the caller itself.
     */
    public ArrayList<String> saveServiceIP;

    private AppDataCache(Context context) {
        this.preferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        this.saveServiceIP = getList(ConfigUtil.SAVE_SERVICE_IP2);
    }

    public static synchronized AppDataCache getInstance() {
        if (appDataCache == null) {
            appDataCache = new AppDataCache(IPBroadcastApplication.getContext());
        }
        return appDataCache;
    }

    /**
     * 读取字符串，没有时返回 ""（不会返回 null）
     */
    public String getString(String key) {
        try {
            String value = preferences.getString(key, "");
            return value == null ? "" : value;
        } catch (ClassCastException e) {
            return "";
        }
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 读取整数，没有时返回 0; a value stored under the key with another type also reads as 0.
     */
    public int getInt(String key) {
        try {
            return preferences.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * 读取布尔值，没有时返回 false
     */
    public boolean getBoolean(String key) {
        try {
            return preferences.getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 读取字符串列表（JSON 保存）。Every call returns a new list, empty when nothing is stored.
     */
    public ArrayList<String> getList(String key) {
        ArrayList<String> list = null;
        String json = getString(key);
        if (!json.isEmpty()) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<String>() : list;
    }

    public void putList(String key, List<String> list) {
        putString(key, new Gson().toJson(list == null ? new ArrayList<String>() : list));
    }

    /**
     * 保存登录成功的服务器IP（不重复），存到 "saveServiceIP"
     */
    public void saveDataToList(String ip) {
        if (ip == null || ip.isEmpty()) {
            return;
        }
        if (!saveServiceIP.contains(ip)) {
            saveServiceIP.add(ip);
        }
        putList(ConfigUtil.SAVE_SERVICE_IP2, saveServiceIP);
    }
}
