/*
 * A see-through activity that asks the system for the permissions passed in its start intent and
 * answers the caller through the result code. startActivityForResult packs the permission names
 * into an extra. onCreate finishes with RESULT_OK at once when nothing is missing, and otherwise
 * requests them. onRequestPermissionsResult finishes with RESULT_OK only if every one was granted,
 * and with PERMISSIONS_DENIED otherwise.
 */
package com.pelralia.cameratakedemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 权限申请页面：申请启动时传入的权限，全部授予时返回 RESULT_OK，否则返回 PERMISSIONS_DENIED
 */
public class PermissionsActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "com.pelralia.cameratakedemo.extra_permissions";
    /**
     * This must match the check in onRequestPermissionsResult; results carrying any other code are
     * ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    // 权限被拒绝时的结果码
    private static final int PERMISSIONS_DENIED = 1;

    /**
     * Created before the first permission check in onCreate.
     */
    private PermissionsChecker mChecker;

    /**
     * 启动权限申请页面，结果在 activity 的 onActivityResult(requestCode, ...) 里返回
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout: the screen is see-through while the system asks.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        mChecker = new PermissionsChecker(this);
        String[] permissions = getPermissions();
        // An empty permission list and a list that is already granted both end the same way:
        // RESULT_OK with no dialog shown.
        if (permissions.length == 0 || !mChecker.lacksPermissions(permissions)) {
            allPermissionsGranted();
        } else if (savedInstanceState == null) {
            // Asked once only: a recreated page (e.g. after rotation) waits for the same answer.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty grantResults array, which happens when the request is interrupted, counts as
        // denied.
        if (grantResults.length > 0 && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            // The value 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
            // tell denial apart from backing out.
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private String[] getPermissions() {
        // A start that has no extra yields an empty array, which leads onCreate to return
        // RESULT_OK.
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        return permissions == null ? new String[0] : permissions;
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns true for an empty array, which is why the caller checks the length first.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
