/*
 * Shows a clear icon at the right end of one or two EditText fields while they hold text, empties
 * a field when that icon is tapped, and reports each non-empty text change to a caller's
 * IEditTextListener. A caller takes a fresh instance from getInstance and then calls one of the
 * setTextEditTextWatcher overloads. The overload stores the fields and listener, and attaches this
 * object as focus and text listener plus a touch listener on each field. afterTextChanged then
 * updates the single field in one-field mode, or the field named by whoHasFocus in two-field mode.
 * The context used to load the icon is static and shared by every instance.
 */
package com.branevia.newipbroadcast.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.branevia.newipbroadcast.R;

/**
 *
 * 输入框监听的util
 */
public class EditTextTextWatcherUtil implements View.OnFocusChangeListener, TextWatcher {
    @SuppressLint("StaticFieldLeak")
    private static EditTextTextWatcherUtil textWatcherUtil;
    private EditText mEditText;
    private EditText mEditText02;
    private IEditTextListener listener;
    /**
     * 1 means mEditText, 2 means mEditText02, 0 means neither; it is only read in two-field mode.
     */
    private int whoHasFocus = 0;//当前焦点
    /**
     * Set to 1 or 2 by the overload that was called, and selects the branch taken in
     * afterTextChanged.
     */
    private int editViewNum = 1;//当前监听EditText的个数
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Right-hand compound drawable read on each touch; every field's touch listener writes this
     * same field.
     */
    private Drawable drawable;

    /**
     * Called with the field and its full text after each change that leaves the text non-empty,
     * and not called when the text becomes empty.
     */
    public interface IEditTextListener{
        void onIEditTextResult(View v,String str);
    }


    /**
     * Each call gives a new watcher, as a watcher keeps the fields and listener it is set on. The
     * context is the latest caller's.
     */
    public static EditTextTextWatcherUtil getInstance(Context context){
        textWatcherUtil = new EditTextTextWatcherUtil();
        mContext = context;
        return textWatcherUtil;
    }

    /**
     * One-field mode. The listener must be non-null, because afterTextChanged calls it without a
     * check. Any touch or focus listener set on the field before is replaced.
     */
    public void setTextEditTextWatcher(EditText editText, IEditTextListener listener){
        editViewNum = 1;
        mEditText = editText;
        this.listener = listener;
        editEmptyTouch(editText);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);
    }

    /**
     * Two-field mode: the last focus change picks the field to update, starting from the field
     * that has focus now.
     */
    public void setTextEditTextWatcher(EditText editText,EditText editText02, IEditTextListener listener){
        editViewNum = 2;
        mEditText = editText;
        mEditText02 = editText02;
        // Seeds the choice so typing works before any focus change; if neither field has focus the
        // value is 0, and changes are ignored until a focus change sets it.
        whoHasFocus = editText.hasFocus() ? 1 : editText02.hasFocus() ? 2 : 0;
        this.listener = listener;
        editEmptyTouch(editText);
        editEmptyTouch(editText02);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);
        mEditText02.setOnFocusChangeListener(this);
        mEditText02.addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (editViewNum == 2){
            if (v.getId() == mEditText.getId()) {
                whoHasFocus = 1;
            } else if (v.getId() == mEditText02.getId()) {
                whoHasFocus = 2;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon is shown and the listener called only for non-empty text; an emptied field
        // loses its drawables and the listener is not told.
        if (editViewNum == 1){
            if (s.length() > 0){
                setDelImage(mContext, R.mipmap.icon_close_n,mEditText);
                listener.onIEditTextResult(mEditText,s.toString());
            }else {
                setNoDelImage(mEditText);
            }
        }else if (editViewNum == 2){
            // In two-field mode s is not compared with either field; the field updated is the one
            // whoHasFocus names.
            switch (whoHasFocus){
                case 1:
                    if (s.length() > 0){
                        setDelImage(mContext, R.mipmap.icon_close_n,mEditText);
                        listener.onIEditTextResult(mEditText,s.toString());
                    }else {
                        setNoDelImage(mEditText);
                    }
                    break;
                case 2:
                    if (s.length() > 0){
                        setDelImage(mContext, R.mipmap.icon_close_n,mEditText02);
                        listener.onIEditTextResult(mEditText02,s.toString());
                    }else {
                        setNoDelImage(mEditText02);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 删除edit的文字 */
    private void editEmptyTouch(final EditText editText) {
        // Empties the field when a finger lifts right of the icon's left edge, measured in from
        // the right padding. For example, width 300, padding 10 and icon 40 give 300 - 10 - 40 =
        // 250, so any x above 250 clears. Returning false lets the normal touch handling still
        // run.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                drawable = editText.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (event.getX() > editText.getWidth()
                        - editText.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // Emptying fires afterTextChanged with length 0, which removes the icon again.
                    editText.setText("");
                }
                return false;
            }
        });
    }

    /** 设置edit右侧的按钮 */
    public void setDelImage(Context context, int resId,EditText editText) {
        // setCompoundDrawables draws a drawable only once its bounds are set, hence setBounds
        // first; if the resource yields null, the field is left unchanged.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            editText.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setNoDelImage(EditText editText) {
        // Removes all four compound drawables, not only the right one.
        editText.setCompoundDrawables(null, null, null, null);
    }
}
