/*
 * A title-less dialog with an album option and a camera option, pinned to the bottom of the screen
 * and as wide as it. Each click first closes the dialog and then forwards the clicked view to the
 * listener passed in. The listener tells the two options apart by view id.
 */
package com.pelralia.cameratakedemo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 选择头像来源的对话框（相册 / 拍照），停在屏幕底部。
 * A click closes the dialog, then goes to the caller's listener.
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {
    private final View.OnClickListener mListener;

    public SelectPhotoDialog(Context context, View.OnClickListener listener) {
        super(context);
        mListener = listener;
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_select_photo, null);
        setContentView(view);
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // A plain dialog is narrower than the screen, so the width is set explicitly to the
            // full pixel width.
            lp.width = ScreenUtil.getScreenWidth(context);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is already closing when the listener opens the album
        // or the camera.
        dismiss();
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
