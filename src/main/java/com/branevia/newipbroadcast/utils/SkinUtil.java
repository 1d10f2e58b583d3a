/*
 * Picks drawables that match the current skin. setMediaLibraryTab chooses a tab's top icon from
 * the file name in the custom skin path saved by the skin loader. setSkin puts a drawable resource
 * on an ImageView.
 */
package com.branevia.newipbroadcast.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.application.IPBroadcastApplication;

import ren.solid.skinloader.config.SkinConfig;

/**
 *
 * 换肤的util
 *
 */

public class SkinUtil {
    public static void setMediaLibraryTab(Context nContext, TextView textView) {
        String path = SkinConfig.getCustomSkinPath(IPBroadcastApplication.getContext());
        // Keeps the text after the last slash, so "/skins/skin_green_release.skin" gives
        // "skin_green_release.skin"; with no slash lastIndexOf returns -1 and the whole path is
        // kept.
        String skinStr = path.substring(path.lastIndexOf("/") + 1);
        Drawable drawable = null;
        // A String switch compares with equals; the default skin and the blue skin both map to the
        // blue icon.
        switch (skinStr) {
            case "cn_feng_skin_default":
                drawable = nContext.getResources().getDrawable(R.mipmap.blue_dsrw_h);
                break;
            case "skin_green_release.skin":
                drawable = nContext.getResources().getDrawable(R.mipmap.green_dsrw_h);
                break;
            case "skin_orange_release.skin":
                drawable = nContext.getResources().getDrawable(R.mipmap.orange_dsrw_h);
                break;
            case "skin_red_release.skin":
                drawable = nContext.getResources().getDrawable(R.mipmap.red_dsrw_h);
                break;
            case "skin_purple_release.skin":
                drawable = nContext.getResources().getDrawable(R.mipmap.zi_dsrw_h);
                break;
            case "skin_blue_release.skin":
                drawable = nContext.getResources().getDrawable(R.mipmap.blue_dsrw_h);
                break;
            default:
                break;
        }
        // The minimum size serves as the bounds, which setCompoundDrawables needs before it will
        // draw the drawable.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public static void setSkin(Context context, ImageView imageView, int ResId) {
        // Loads the drawable from the given context's resources on each call; ResId must name a
        // drawable.
        imageView.setImageDrawable(context.getResources().getDrawable(ResId));
    }
}
