/*
 * Sets up a NumberPicker once in the constructor, with fixed bounds, no wrap-around and no focus
 * on its children. An internal value listener forwards each new value to the single
 * OnselectNumListener set from outside.
 */
package com.branevia.newipbroadcast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 竖向数字选择控件（NumPickDialog 使用），可选 0~99，滚动停下的数字通过 OnselectNumListener 回调。
 */
public class NumPickView extends NumberPicker {

    private static final int MIN_NUM = 0;
    private static final int MAX_NUM = 99;

    private OnselectNumListener onselectNumListener;

    public NumPickView(Context context) {
        this(context, null);
    }

    public NumPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(MIN_NUM);
        setMaxValue(MAX_NUM);
        // Without wrapping, scrolling stops at 0 and 99 instead of cycling.
        setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's text field from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Values that change before a listener is set are dropped.
                if (onselectNumListener != null) {
                    onselectNumListener.onSelected(newVal);
                }
            }
        });
    }

    public void setOnselectNumListener(OnselectNumListener onselectNumListener) {
        this.onselectNumListener = onselectNumListener;
    }

    /**
     * 滚动到指定数字（超出范围时取最近的边界值）
     */
    public void selectNum(int num) {
        // Example: -5 selects 0 and 150 selects 99.
        setValue(Math.max(MIN_NUM, Math.min(MAX_NUM, num)));
    }

    public interface OnselectNumListener {
        void onSelected(int num);
    }
}
