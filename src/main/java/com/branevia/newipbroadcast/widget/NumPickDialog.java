/*
 * Wraps a bottom-anchored Dialog holding a NumPickView with Cancel and Finish buttons. The view's
 * selection callback keeps currentSelectNum up to date. Finish hands that value to the registered
 * OnFinishClickListener, and selectItemNum pushes it back into the view, for example to restore
 * the last choice before showing again. Callers get it through getInstance, set a listener, then
 * call showNumPickDialog.
 */
package com.branevia.newipbroadcast.widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.utils.ScreenUtil;

/**
 * One instance per process, built again when getInstance is called with another Activity than the
 * one its dialog belongs to.
 */
public class NumPickDialog implements View.OnClickListener{

    private static NumPickDialog numPickDialog;
    private NumPickView num_pick_dialog_numPickView;

    public static NumPickDialog getInstance(Activity activity) {
        // Reuses the cached instance only while its dialog is owned by the same Activity; the
        // owner is recorded with setOwnerActivity during construction.
        if (numPickDialog == null || numPickDialog.dialog.getOwnerActivity() != activity) {
            numPickDialog = new NumPickDialog(activity);
        }
        return numPickDialog;
    }

    private Dialog dialog;
    /**
     * Starts at 0 and changes only when the picker reports a selection, so tapping Finish before
     * any selection reports 0.
     */
    private int currentSelectNum;
    private OnFinishClickListener listener;

    public NumPickDialog(Activity activity) {
        initNumPickDialog(activity);
    }

    private void initNumPickDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.time_dialog);
        dialog.setOwnerActivity(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.num_pick_dialog_view, null);
        dialog.setContentView(view);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            // If ScreenUtil reports a height of 1920, lp.height becomes (int)(1920 * 0.4) = 768.
            double screenRatio = 0.4;
            lp.width=ScreenUtil.getScreenWidth(activity);
            lp.height=(int)(ScreenUtil.getScreenHeight(activity)*screenRatio);
        }
        view.findViewById(R.id.num_pick_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.num_pick_dialog_finish).setOnClickListener(this);
        num_pick_dialog_numPickView = (NumPickView)view.findViewById(R.id.num_pick_dialog_numPickView);
        num_pick_dialog_numPickView.setOnselectNumListener(new NumPickView.OnselectNumListener() {
            @Override
            public void onSelected(int num) {
                currentSelectNum = num;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.num_pick_dialog_cancel:
                dismissNumPickDialog();
                break;
            case R.id.num_pick_dialog_finish:
                // Does not close the dialog; the listener has to call dismissNumPickDialog itself,
                // and it must be set before Finish is tapped.
                listener.onclick(currentSelectNum);
                break;
        }
    }


    public void selectItemNum() {
        num_pick_dialog_numPickView.selectNum(currentSelectNum);
    }

    public void showNumPickDialog() {
        // The isShowing checks turn repeated show or dismiss calls into no-ops.
        if (dialog != null&&!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissNumPickDialog() {
        if (dialog != null&&dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void setOnFinishClickListener(OnFinishClickListener listener){
        this.listener = listener;
    }

    public interface OnFinishClickListener {
        void onclick(int position);
    }


}
