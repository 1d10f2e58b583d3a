/*
 * Keeps a static map from a name to an Activity. Callers register activities under names, fetch
 * them by name, and finish one or all of them. The map lives in a static field, so every caller
 * shares it, whichever instance it uses.
 */
package com.branevia.newipbroadcast.utils;

import android.app.Activity;

import com.branevia.newipbroadcast.activity.SearchTerminalActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：专门收集Activity--以及 通过key值取出Activity
 */

public class ActivityCollectorUtil {
    private static ActivityCollectorUtil collectorUtil;
    private static Map<String,Activity> arrayActivity = new HashMap<>();

    public static ActivityCollectorUtil getInstance() {
        if (collectorUtil == null) {
            synchronized (ActivityCollectorUtil.class) {
                if (collectorUtil == null) {
                    collectorUtil = new ActivityCollectorUtil();
                }
            }
        }
        return collectorUtil;
    }

    /**
     * 描述：收集这个APP下所有的Activity
     */
    public void addActivity(String ActivityName, Activity activity) {
        // Registering a second activity under the same name replaces the first one in the map.
        arrayActivity.put(ActivityName, activity);
    }


    /**
     * 描述：关闭指定的所有Activity
     */
    public void closeAllActivity() {
        // Finishes every registered activity, then clears the map, so later lookups return null
        // until activities register again.
        for (String s : arrayActivity.keySet()) {
            Activity activity = arrayActivity.get(s);
            activity.finish();
        }
        arrayActivity.clear();
    }
    /**
     * 描述：获取指定的Activity
     */
    public  <T extends Activity> T getActivity(String ActivityName){
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the caller assigns the result.
        return (T) arrayActivity.get(ActivityName);
    }


    /**
     * 描述：删除一个Activity
     */
    public void removeActivity(Activity activity) {
        if (arrayActivity.containsValue(activity)) {
            // The entry is removed by the activity's fully qualified class name, so it only goes
            // if the activity was added under exactly that name.
            arrayActivity.remove(activity.getClass().getName());
        }
    }

    public void removeSearchActivity() {
        for (int i = 0; i < arrayActivity.size(); i++) {
            // Looks up the entry under the fixed name SearchTerminalActivity; once it is finished
            // and removed, later passes of the loop find null and do nothing.
            Activity activity = arrayActivity.get("SearchTerminalActivity");
            if (activity!=null) {
                if (activity instanceof SearchTerminalActivity) {
                    activity.finish();
                    arrayActivity.remove("SearchTerminalActivity");
                }
            }
        }
    }
}
