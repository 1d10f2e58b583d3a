package com.pelralia.cameratakedemo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * 相册选图、拍照和裁剪
 * Results come back to the activity's onActivityResult: 1 album pick, 2 camera shot, 3 crop.
 * The camera shot is a temporary file in FileStorage.getIconDirPath; the cropped image is kept
 * outside that directory (in the app's files, under the app name), each crop in a new file.
 */
public class CaptureHelper {
    private static final String TAG = "CaptureHelper";
    // 相册选图
    private static final int REQUEST_ALBUM = 1;
    // 拍照
    private static final int REQUEST_CAMERA = 2;
    // 裁剪
    private static final int REQUEST_CROP = 3;
    // 相机权限申请（结果不处理，授权后再点一次拍照）
    private static final int REQUEST_CAMERA_PERMISSION = 4;

    private final Activity mActivity;
    private final String mAppName;
    // 最近一次是否是拍照
    private boolean isCamera = false;
    // 拍照保存的文件
    private Uri captureUri;
    // 裁剪后的图片
    private String imagePath = "";
    private Uri imageUri;

    public CaptureHelper(Activity activity, String appName) {
        mActivity = activity;
        mAppName = appName;
    }

    /**
     * 从相册选择图片（requestCode 1）
     */
    public void selectFromAlbum() {
        isCamera = false;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_ALBUM);
    }

    /**
     * 拍照（requestCode 2），照片保存到临时目录的文件里
     */
    public void openCamera() {
        isCamera = true;
        // With CAMERA declared in the manifest, the capture intent needs it granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && new PermissionsChecker(mActivity).lacksPermissions(Manifest.permission.CAMERA)) {
            PermissionsActivity.startActivityForResult(mActivity, REQUEST_CAMERA_PERMISSION, Manifest.permission.CAMERA);
            return;
        }
        File file = new File(FileStorage.getIconDirPath(mActivity), "capture_" + System.currentTimeMillis() + ".jpg");
        captureUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    /**
     * 裁剪图片（requestCode 3）：拍照时裁剪拍下的文件，相册时裁剪 data 里的图片
     *
     * @param data 相册返回的 data；拍照时可以为 null
     */
    public void cropPhoto(Intent data, int aspectX, int aspectY, int outputX, int outputY) {
        Uri source = isCamera ? captureUri : (data != null ? data.getData() : null);
        if (source == null) {
            Log.w(TAG, "cropPhoto: no image to crop");
            return;
        }
        File cropFile = new File(getCropDir(), "head_" + System.currentTimeMillis() + ".jpg");
        imagePath = cropFile.getAbsolutePath();
        imageUri = Uri.fromFile(cropFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        start(intent, REQUEST_CROP);
    }

    /**
     * 裁剪后图片的路径，还没有裁剪时为 ""
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * 裁剪后图片的 file:// Uri，还没有裁剪时为 null
     */
    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * 裁剪结果保存的目录（不在临时目录里，因为临时目录用完会被删除）
     */
    private File getCropDir() {
        File base = mActivity.getExternalFilesDir(null);
        if (base == null) {
            base = mActivity.getFilesDir();
        }
        File dir = new File(base, mAppName == null || mAppName.isEmpty() ? "photo" : mAppName);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A phone without a matching app (or refusing the file Uri) leaves the screen as it is.
     */
    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot start " + intent.getAction(), e);
        }
    }
}
