/*
 * Process-wide singleton that drives photo picking. initCaptureHelper binds a CaptureHelper to an
 * activity, and showSelectPhotoDialog offers album or camera and records which was chosen. After
 * the result, the caller can crop and read the image path or Uri through the same helper.
 * initCaptureHelper has to run before a dialog option is tapped, since the click handler calls the
 * helper without a null check.
 */
package com.pelralia.cameratakedemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

public class PhotoAlbumHelper {
    @SuppressLint("StaticFieldLeak")
    private static PhotoAlbumHelper photoAlbumHelper = null;
    private CaptureHelper captureHelper;
    private SelectPhotoDialog mSelectPhotoDialog = null;
    /**
     * Last choice made in the dialog: true for camera, false for album; it stays false until a
     * choice is made.
     */
    private boolean isClickCamera = false;

    public static PhotoAlbumHelper getInstance() {
        if (photoAlbumHelper == null) {
            synchronized (PhotoAlbumHelper.class) {
                if (photoAlbumHelper == null) {
                    photoAlbumHelper = new PhotoAlbumHelper();
                }
            }
        }
        return photoAlbumHelper;
    }

    //初始化
    public void initCaptureHelper(Context context, String appName) {
        // Each call replaces the helper, so later results are read through the most recent
        // activity's helper.
        captureHelper = new CaptureHelper((Activity) context, appName);
    }

    /**
     * 选取照片
     */
    public void showSelectPhotoDialog(Context context) {
        // Closing first also nulls the field, so every call builds a new dialog bound to the given
        // context instead of reusing an older one.
        closeSelectPhotoDialog();
        if (!((Activity) context).isFinishing()) {       //判断activity是否结束
            if (mSelectPhotoDialog == null) {
                mSelectPhotoDialog = new SelectPhotoDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int vId = v.getId();
                        if (vId == R.id.tv_photo) { //本地相册
                            isClickCamera = false;
                            captureHelper.selectFromAlbum();  //选择相册的图片
                        }
                        if (vId == R.id.tv_camera) {   //相机拍照
                            isClickCamera = true;
                            captureHelper.openCamera();   //启动拍照模式
                        }

                    }
                });
            }
            if (!mSelectPhotoDialog.isShowing()) {
                mSelectPhotoDialog.show();
            }
        }
    }

    /**
     * 关闭showSelectPhotoDialog
     */
    public void closeSelectPhotoDialog() {
        if (mSelectPhotoDialog != null) {
            mSelectPhotoDialog.dismiss();
            mSelectPhotoDialog = null;
        }
    }

    /**
     * 拍照后的裁剪
     * data 启动裁剪后返回的data
     */
    public void cropPhoto(@NonNull Intent data, int aspectX, int aspectY, int outputX, int outputY) {
        // Without a prior initCaptureHelper this is a no-op; getImagePath and getImageUri likewise
        // fall back to "" and null.
        if (captureHelper != null) {
            captureHelper.cropPhoto(data, aspectX, aspectY, outputX, outputY);
        }
    }

    public boolean getIsClickCamera() {
        return isClickCamera;
    }

    /**
     * 获取图片路径，未初始化时为空 ""
     *
     * @return String path
     */
    public String getImagePath() {
        return captureHelper != null ? captureHelper.getImagePath() : "";
    }

    /**
     * 获取图片Uri，未初始化时为 null
     *
     * @return Uri
     */
    public Uri getImageUri() {
        return captureHelper != null ? captureHelper.getImageUri() : null;
    }

    //从文件中取出头像路径
    public String delectIconDirPath(Context context) {
        return FileStorage.getIconDirPath(context);
    }
}
