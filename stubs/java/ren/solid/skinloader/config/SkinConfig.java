// Small working replacement of the skin loader's ren.solid.skinloader.config.SkinConfig, written from its callers:
// remembers the path of the skin package in use across restarts.
package ren.solid.skinloader.config;

import android.content.Context;

import ren.solid.skinloader.util.PreferencesUtils;

public class SkinConfig {
    /** Value of the custom skin path while the built-in (default) skin is in use. */
    public static final String DEFALT_SKIN = "cn_feng_skin_default";
    private static final String PREF_CUSTOM_SKIN_PATH = "cn_feng_skin_custom_path";

    /** Path of the skin package in use, or DEFALT_SKIN; never null. */
    public static String getCustomSkinPath(Context context) {
        String path = PreferencesUtils.getString(context, PREF_CUSTOM_SKIN_PATH);
        return path == null || path.isEmpty() ? DEFALT_SKIN : path;
    }

    public static void saveSkinPath(Context context, String path) {
        PreferencesUtils.putString(context, PREF_CUSTOM_SKIN_PATH, path);
    }
}
