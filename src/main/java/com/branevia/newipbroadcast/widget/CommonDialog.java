/*
 * Shows a titled two-button confirmation dialog whose body is either a read-only text line or an
 * input field, chosen by isEdit at construction. The constructors only store flags and listeners.
 * onCreate inflates the layout, looks up the views and then sets visibility, button handlers and
 * outside-touch cancelling, so the public setters work only once the dialog has been shown. Both
 * buttons close the dialog before calling the caller's listener. When isFinish is set, the Cancel
 * button and the Back key also finish the hosting Activity.
 */
package com.branevia.newipbroadcast.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;

public class CommonDialog extends Dialog{
    /**
     * Both flags stay false unless the five-argument constructor sets them; when isFinish is true
     * the context must be an Activity.
     */
    private boolean isCancleTouch = false;
    private boolean isFinish = false;
    private TextView custom_okcancel_dialog_title,custom_ok_dialog_confirm,custom_cancel_dialog_confirm,custom_okcancel_dialog_content;
    private EditText custom_edit_dialog_content;
    private OnOkClickListener mOkListener;
    private OncanclelClickListener mCancelListener;
    private Context context;
    /**@description  为true时显示输入框，否则显示文本内容*/
    private boolean isEdit;
    public interface OnOkClickListener{
        public void onClick();
    }
    public interface OncanclelClickListener{
        public void onClick();
    }
    /**
     * Leaves the cancel listener null, so the Cancel button only closes the dialog.
     */
    public CommonDialog(Context context, boolean isEdit, OnOkClickListener mOkListener) {
        super(context);
        this.context=context;
        this.isEdit = isEdit;
        this.mOkListener = mOkListener;
    }
    public CommonDialog(Context context, boolean isEdit, OnOkClickListener mOkListener, boolean isCancleTouch, boolean isFinish) {
        super(context);
        this.context=context;
        this.isEdit = isEdit;
        this.mOkListener = mOkListener;
        this.isCancleTouch = isCancleTouch;
        this.isFinish = isFinish;
    }
    public CommonDialog(Context context, boolean isEdit, OncanclelClickListener mCancelListener, OnOkClickListener mOkListener) {
        super(context);
        this.context=context;
        this.isEdit = isEdit;
        this.mCancelListener=mCancelListener;
        this.mOkListener = mOkListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_ok_or_cancel_dialog);
        initView();
        initData();
    }
    private void initView(){
        custom_okcancel_dialog_title=(TextView)findViewById(R.id.custom_okcancel_dialog_title);
        custom_edit_dialog_content = (EditText) findViewById(R.id.custom_edit_dialog_content);
        custom_ok_dialog_confirm=(TextView)findViewById(R.id.custom_ok_dialog_confirm);
        custom_cancel_dialog_confirm=(TextView)findViewById(R.id.custom_cancel_dialog_confirm);
        custom_okcancel_dialog_content=(TextView)findViewById(R.id.custom_okcancel_dialog_content);
    }

    private void initData(){
        if (isEdit) {
            custom_edit_dialog_content.setVisibility(View.VISIBLE);
            custom_okcancel_dialog_content.setVisibility(View.GONE);
        } else {
            custom_edit_dialog_content.setVisibility(View.GONE);
            custom_okcancel_dialog_content.setVisibility(View.VISIBLE);
        }
        custom_cancel_dialog_confirm.setOnClickListener(OnCancelClickListener);
        custom_ok_dialog_confirm.setOnClickListener(OnOkClickListener);
        //传入true时点击Dialog外部可取消Dialog
        setCanceledOnTouchOutside(isCancleTouch);
    }
    /**
     * 设置显示内容
     */
    public void setContentText(int resourceId){
        custom_okcancel_dialog_content.setText(resourceId);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean ret = true;
        // Only the first Back press is handled here, and it is reported as consumed without
        // passing to the base Dialog; held-key repeats and every other key go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //按返回键时的操作
            ret = true;

            isFinishActivity();
        } else {
            //其他键盘事件操作
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    private View.OnClickListener OnCancelClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes with dismiss, so no OnCancelListener fires, then may finish the Activity
            // before notifying the caller.
            dismiss();
            isFinishActivity();
            if (mCancelListener!=null)
                mCancelListener.onClick();
        }
    };
    private void isFinishActivity(){
        // The stored context is cast, so with isFinish true a non-Activity context throws
        // ClassCastException.
        if (isFinish){
            ((Activity)context).finish();
        }
    }
    private View.OnClickListener OnOkClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses cancel rather than dismiss, so an OnCancelListener set on this dialog also runs
            // when OK is tapped.
            cancel();
            if (mOkListener!=null){
                mOkListener.onClick();
            }
        }
    };

    /**
     * Like the other setters, this needs onCreate to have run first; before show() the view fields
     * are still null.
     */
    public void setTitles(int resourceId){
        custom_okcancel_dialog_title.setText(resourceId);
    }
    public void setTextCancel(String cancel){
        custom_cancel_dialog_confirm.setText(cancel);
    }
    public void setTextOK(String ok){
        custom_ok_dialog_confirm.setText(ok);
    }
    /**
     * The size goes through TextView.setTextSize, so it is read in scaled pixels (sp).
     */
    public void setContentTextSizes(int size){
        custom_okcancel_dialog_content.setTextSize(size);
    }

}
