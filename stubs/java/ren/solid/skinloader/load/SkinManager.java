// Small working replacement of the skin loader's ren.solid.skinloader.load.SkinManager, written from its callers.
// A skin package here is a properties file (src/main/assets/*.skin) of the colours it changes, keyed by the app's
// colour resource entry name ("button_frame_blue=#1F7A51"); getColor answers from the loaded package and falls back to
// the app's own colour. Drawables always come from the app's resources. The package in use is remembered through
// SkinConfig and read again at start.
package ren.solid.skinloader.load;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import ren.solid.skinloader.config.SkinConfig;
import ren.solid.skinloader.listener.ILoaderListener;

public class SkinManager {
    private static SkinManager instance;

    private Context context;
    /** Path of the loaded skin package, null while the default skin is in use. */
    private String skinPath;
    /** Colours of the loaded skin package by resource entry name; empty with the default skin. */
    private final Map<String, Integer> colors = new HashMap<>();

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /** Called by SkinBaseApplication: restores the skin package remembered from the last run, if it still exists. */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        String saved = SkinConfig.getCustomSkinPath(context);
        if (!SkinConfig.DEFALT_SKIN.equals(saved) && readColors(new File(saved))) {
            skinPath = saved;
        } else {
            skinPath = null;
            colors.clear();
        }
    }

    /** Uses the skin package at path: onStart, then onSuccess once it is in use, or onFailed if it can't be read. */
    public void load(String path, ILoaderListener callback) {
        if (callback != null) {
            callback.onStart();
        }
        File file = path == null ? null : new File(path);
        if (file == null || !readColors(file)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        skinPath = file.getAbsolutePath();
        SkinConfig.saveSkinPath(context, skinPath);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Back to the built-in skin, also after a restart. */
    public void restoreDefaultTheme() {
        skinPath = null;
        colors.clear();
        SkinConfig.saveSkinPath(context, SkinConfig.DEFALT_SKIN);
    }

    /** Path of the skin package in use, null with the default skin. */
    public String getSkinPath() {
        return skinPath;
    }

    public boolean isExternalSkin() {
        return skinPath != null;
    }

    /** The skin's colour for the resource's entry name, or the app's own colour where the skin has none. */
    public int getColor(int resId) {
        Integer color = colors.get(context.getResources().getResourceEntryName(resId));
        return color != null ? color : ContextCompat.getColor(context, resId);
    }

    /** Reads the colours of a skin package into colors; false (colors unchanged) if it can't be read or parsed. */
    private boolean readColors(File file) {
        Properties skin = new Properties();
        Map<String, Integer> read = new HashMap<>();
        try (InputStream in = new FileInputStream(file)) {
            skin.load(in);
            for (String name : skin.stringPropertyNames()) {
                read.put(name, Color.parseColor(skin.getProperty(name).trim()));
            }
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
        colors.clear();
        colors.putAll(read);
        return true;
    }

    /** type tells a mipmap (0) from a drawable (1) in the skin package; the app's own resource id serves both. */
    public Drawable getDrawable(int type, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
