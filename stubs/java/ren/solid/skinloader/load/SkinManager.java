// Small working replacement of the skin loader's ren.solid.skinloader.load.SkinManager, written from its callers.
// The skin packages the app ships are placeholders without resources of their own, so colours and drawables
// always come from the app's resources; what a skin changes is the theme the app picks from the skin's file name
// (SkinControl, SkinUtil). The package in use is remembered through SkinConfig.
package ren.solid.skinloader.load;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.File;

import ren.solid.skinloader.config.SkinConfig;
import ren.solid.skinloader.listener.ILoaderListener;

public class SkinManager {
    private static SkinManager instance;

    private Context context;
    /** Path of the loaded skin package, null while the default skin is in use. */
    private String skinPath;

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
        if (!SkinConfig.DEFALT_SKIN.equals(saved) && new File(saved).isFile()) {
            skinPath = saved;
        } else {
            skinPath = null;
        }
    }

    /** Uses the skin package at path: onStart, then onSuccess once it is in use, or onFailed if it can't be read. */
    public void load(String path, ILoaderListener callback) {
        if (callback != null) {
            callback.onStart();
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || !file.canRead()) {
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
        SkinConfig.saveSkinPath(context, SkinConfig.DEFALT_SKIN);
    }

    /** Path of the skin package in use, null with the default skin. */
    public String getSkinPath() {
        return skinPath;
    }

    public boolean isExternalSkin() {
        return skinPath != null;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** type tells a mipmap (0) from a drawable (1) in the skin package; the app's own resource id serves both. */
    public Drawable getDrawable(int type, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
