/*
 * A bottom popup holding a NumberPicker that offers the fixed strings "0" to "8". The caller
 * presets the wheel with setSelectItem and registers an IGetItemSelected callback. On confirm, the
 * picker's index is mapped back to its string and passed to that callback, and then the popup
 * closes. Cancel only closes it.
 */
package com.branevia.newipbroadcast.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.branevia.newipbroadcast.R;

/**
 * 底部弹出的数字滚轮（文字转语音的循环次数、语速共用）。
 * The wheel offers "0" to "8": speed takes 0-8 and the play count 1-3 (WebSocketRequestParam
 * .setTextPlayAudioProp). setSelectItem preselects the value currently shown; confirm reports
 * the chosen text through IGetItemSelected and closes the popup.
 */
public class WheelViewPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The picker's value is an index into this array, so index 3 shows and returns "3".
     */
    private static final String[] WHEEL_ITEMS = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};

    private NumberPicker popup_wheel_picker;
    private IGetItemSelected iGetItemSelected;

    public WheelViewPopupWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_wheel_view, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent but non-null background, combined with focusable and outside-touchable,
        // lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        popup_wheel_picker = (NumberPicker) contentView.findViewById(R.id.popup_wheel_picker);
        popup_wheel_picker.setMinValue(0);
        popup_wheel_picker.setMaxValue(WHEEL_ITEMS.length - 1);
        // The array length must equal max minus min plus one, which is 8 - 0 + 1 = 9, or
        // NumberPicker rejects it.
        popup_wheel_picker.setDisplayedValues(WHEEL_ITEMS);
        // Set after the range, because setting min or max recomputes wrapping; the wheel stops at
        // "0" and "8".
        popup_wheel_picker.setWrapSelectorWheel(false);
        contentView.findViewById(R.id.popup_wheel_cancel_text).setOnClickListener(this);
        contentView.findViewById(R.id.popup_wheel_sure_text).setOnClickListener(this);
    }

    public void setIGetItemSelected(IGetItemSelected iGetItemSelected) {
        this.iGetItemSelected = iGetItemSelected;
    }

    /**
     * 滚轮定位到当前显示的值，不在列表中时定位到第一项
     */
    public void setSelectItem(String current) {
        // Input is trimmed before comparing, so " 3 " selects index 3, while null, "9" or "" fall
        // back to index 0 ("0").
        int index = 0;
        for (int i = 0; i < WHEEL_ITEMS.length; i++) {
            if (WHEEL_ITEMS[i].equals(current == null ? null : current.trim())) {
                index = i;
                break;
            }
        }
        popup_wheel_picker.setValue(index);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.popup_wheel_sure_text) {
            // With no callback registered, confirm still closes the popup.
            if (iGetItemSelected != null) {
                iGetItemSelected.getItemSelected(WHEEL_ITEMS[popup_wheel_picker.getValue()]);
            }
            dismiss();
        } else if (id == R.id.popup_wheel_cancel_text) {
            dismiss();
        }
    }

    /**
     * 选中结果回调
     */
    public interface IGetItemSelected {
        void getItemSelected(String data);
    }
}
