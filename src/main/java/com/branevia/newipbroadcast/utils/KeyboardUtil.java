/*
 * Hides or shows the soft keyboard for an activity and builds input filters for text fields. Both
 * filters share keepOnly, which walks the inserted text by code point. It either keeps only
 * letters and digits or drops what isEmoji matches.
 */
package com.branevia.newipbroadcast.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 功能：软键盘和输入过滤工具
 */
public class KeyboardUtil {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // hideSoftInputFromWindow needs a window token; with no focused view, the decor view's
        // token stands for the whole window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘（页面打开时也能弹出：窗口获得焦点后显示）
     */
    public static void showKeyboard(Activity activity) {
        // The window's soft input state covers the case where no view has focus yet, when the
        // showSoftInput call below is skipped.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 禁止输入表情：输入内容中的表情字符被去掉
     */
    public static InputFilter setEmojiFilter(Context context) {
        // The filter sees only the inserted range of source, never the text already in dest, so
        // checks apply to new input alone.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return keepOnly(source, start, end, false);
            }
        };
    }

    /**
     * 禁止输入特殊字符：只保留字母、数字和汉字
     */
    public static InputFilter setSpecialNumericFilter(Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return keepOnly(source, start, end, true);
            }
        };
    }

    /**
     * Returns null (input accepted unchanged, spans kept) when nothing is removed, otherwise the
     * input without the refused characters.
     */
    private static CharSequence keepOnly(CharSequence source, int start, int end, boolean lettersAndDigitsOnly) {
        StringBuilder builder = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            // Stepping by code point keeps a surrogate pair together, so a two-char emoji is
            // removed whole instead of leaving half of it behind.
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            boolean keep = lettersAndDigitsOnly ? Character.isLetterOrDigit(codePoint) : !isEmoji(codePoint);
            if (keep) {
                builder.appendCodePoint(codePoint);
            } else {
                changed = true;
            }
            i += count;
        }
        // Example: inserting "ab" followed by U+1F600 with the emoji filter returns "ab", while
        // inserting plain "ab" returns null, keeping the original text and its spans.
        return changed ? builder.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        // codePointAt returns a lone surrogate when its pair is missing; the SURROGATE test
        // catches those, so broken halves are removed too.
        return codePoint >= 0x1F000                               // 表情、符号（补充平面）
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)    // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)    // 箭头、星形等
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)    // 变体选择符
                || codePoint == 0x200D                             // 零宽连接符
                || codePoint == 0x20E3                             // 数字键帽
                || Character.getType(codePoint) == Character.SURROGATE
                || Character.getType(codePoint) == Character.PRIVATE_USE;
    }
}
