// Small working replacement of the skin loader's ren.solid.skinloader.util.PreferencesUtils, written from its callers:
// string values kept in one SharedPreferences file.
package ren.solid.skinloader.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static final String PREFERENCE_NAME = "ren_solid_skin";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores value under key; returns whether it was written. */
    public static boolean putString(Context context, String key, String value) {
        return preferences(context).edit().putString(key, value).commit();
    }

    /** The value stored under key, or null when there is none. */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }
}
