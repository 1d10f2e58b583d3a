/*
 * Decodes images at reduced resolution so bitmaps are not much larger than the place they are
 * shown. Each decode runs twice. A bounds-only pass reads the image size, calculateInSampleSize
 * picks a power-of-two factor from that size and the target, and a second pass decodes the pixels
 * at that factor. Targets come from the ImageView's measured size, then its layout params, then
 * the screen.
 */
package com.branevia.newipbroadcast.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * 功能：图片压缩加载工具（按目标尺寸采样，减少内存）
 */
public class BitmapUtil {

    /**
     * 按宽高采样加载资源图片
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding returns null and only fills outWidth and
        // outHeight, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be reset, or the second decode would also return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 按 ImageView 的大小采样加载图片文件；路径为空或文件不存在时返回 null
     */
    public static Bitmap decodeThumbBitmapForFile(String path, ImageView imageView) {
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, getTargetWidth(imageView), getTargetHeight(imageView));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按 ImageView 的大小采样加载资源图片并设置到 ImageView 上
     */
    public static void setDecodeThumbBitmapFormResource(Context context, ImageView imageView, int resId) {
        Bitmap bitmap = decodeSampledBitmapFromResource(context.getResources(), resId,
                getTargetWidth(imageView), getTargetHeight(imageView));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Not a bitmap resource (e.g. an XML drawable): shown as it is.
            imageView.setImageResource(resId);
        }
    }

    /**
     * 采样率：2 的幂，采样后宽高都不小于要求的宽高
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // With a zero target, the loop condition below would hold at every step, so a non-positive
        // target keeps full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: a 4000x3000 image with a 1000x750 target has halves 2000x1500. Both halves
            // fit at factors 1 and 2, but at 4 the width gives 500 < 1000, so the result is 4,
            // which decodes to 1000x750, no smaller than the target.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Before layout the view has no size: its layout width, then the screen width, is used.
     */
    private static int getTargetWidth(ImageView imageView) {
        if (imageView.getWidth() > 0) {
            return imageView.getWidth();
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Requiring > 0 skips MATCH_PARENT and WRAP_CONTENT, which are negative constants.
        if (params != null && params.width > 0) {
            return params.width;
        }
        return imageView.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Mirrors getTargetWidth, falling back to the screen height.
     */
    private static int getTargetHeight(ImageView imageView) {
        if (imageView.getHeight() > 0) {
            return imageView.getHeight();
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null && params.height > 0) {
            return params.height;
        }
        return imageView.getResources().getDisplayMetrics().heightPixels;
    }
}
