/*
 * Chooses the activity theme from the loaded skin file and shows or hides a brand logo on a screen
 * based on the cached service_theme value. It also resolves colors and drawables from the external
 * skin when one is loaded, and otherwise from the app's own resources. Other classes go through
 * the last two methods so their images follow the active skin; the top bar's default avatar is one
 * example.
 */
package com.branevia.newipbroadcast.channels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.utils.StringUtil;

import ren.solid.library.utils.FileUtils;
import ren.solid.skinloader.load.SkinManager;

/**
 * @describe 换肤及服务器品牌化处理工具类
 * @项目名称 NewIPBroadcast
 */

public class SkinControl {
    @SuppressLint("StaticFieldLeak")
    private static SkinControl skinControl;

    public static SkinControl getInstance() {
        if (skinControl == null) {
            synchronized (SkinControl.class) {
                skinControl = new SkinControl();
            }
        }
        return skinControl;
    }

    /**
     * 根据当前皮肤文件设置主题
     */
    public void initStyleTheme(Context mActivity) {
        // No skin path means the built-in theme. setTheme affects only views inflated after it, so
        // this has to run before the layout is set.
        String curSkinPath = SkinManager.getInstance().getSkinPath();
        if (StringUtil.isEmpty(curSkinPath)) {
            mActivity.setTheme(R.style.AppTheme);
        } else {
            String fileName = FileUtils.getFileName(curSkinPath);
            // The test asks whether a known file name contains fileName, checking green, red,
            // orange and purple in that order; the first hit wins. A name matching none of them
            // leaves the theme as it was.
            if ("skin_green_release.skin".contains(fileName)) {
                mActivity.setTheme(R.style.AppTheme_green);
            } else if ("skin_red_release.skin".contains(fileName)) {
                mActivity.setTheme(R.style.AppTheme_red);
            } else if ("skin_orange_release.skin".contains(fileName)) {
                mActivity.setTheme(R.style.AppTheme_orange);
            } else if ("skin_purple_release.skin".contains(fileName)) {
                mActivity.setTheme(R.style.AppTheme_purple);
            }
        }
    }

    /**
     * 服务器品牌化处理
     */
    public void setAppBrandFormService(Context mActivity) {
        // Needs an Activity context whose layout has both login_logo views; the cast fails for any
        // other kind of context.
        Activity activity = (Activity) mActivity;
        LinearLayout login_logo_ll = activity.findViewById(R.id.login_logo_ll);
        ImageView login_logo_iv = activity.findViewById(R.id.login_logo_iv);

        // An empty value, "0", "2" or any unlisted value hides the logo; "1", "3", "4" and "5"
        // each show it with their own drawable. Case "0" falls through into "2".
        String service_theme = AppDataCache.getInstance().getString("service_theme");
        if (StringUtil.isEmpty(service_theme)) {
            login_logo_ll.setVisibility(View.GONE);
        } else {
            switch (service_theme) {
                case "0":
                    // 原生APP，隐藏
                case "2":
                    // 空白APP，隐藏
                    login_logo_ll.setVisibility(View.GONE);
                    break;
                case "1":
                    // 品牌APP，显示
                    login_logo_ll.setVisibility(View.VISIBLE);
                    login_logo_iv.setImageResource(R.drawable.icon_crx);
                    break;
                case "3":
                    // 品牌APP，显示
                    login_logo_ll.setVisibility(View.VISIBLE);
                    login_logo_iv.setImageResource(R.drawable.icon_3a);
                    break;
                case "4":
                    // 品牌APP，显示
                    login_logo_ll.setVisibility(View.VISIBLE);
                    login_logo_iv.setImageResource(R.drawable.icon_ls);
                    break;
                case "5":
                    // 品牌APP，显示
                    login_logo_ll.setVisibility(View.VISIBLE);
                    login_logo_iv.setImageResource(R.drawable.icon_itc);
                    break;
                default:
                    login_logo_ll.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 根据是否使用皮肤获得颜色
     *
     * @return color
     */
    public int getRealColorId(Context mActivity, int changeColorId) {
        // isExternalSkin decides the source, so the same resource id yields the skin's color while
        // a skin is loaded.
        return SkinManager.getInstance().isExternalSkin() ? SkinManager.getInstance().getColor(changeColorId) : ContextCompat.getColor(mActivity, changeColorId);
    }

    /**
     * 根据是否使用皮肤，获得图片
     *
     * @return drawable
     */
    public Drawable getRealDrawableId(Context mActivity, int type, int changeDrawableId) {
        // Logs the skin state at info level on every call.
        Log.i("eeeee", "getRealDrawableId: "+SkinManager.getInstance().isExternalSkin());
        // type reaches only the skin manager; the built-in path ignores it.
        return SkinManager.getInstance().isExternalSkin() ? SkinManager.getInstance().getDrawable(type, changeDrawableId) : ContextCompat.getDrawable(mActivity, changeDrawableId);
    }
}
