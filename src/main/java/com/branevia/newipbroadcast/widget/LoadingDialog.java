/*
 * Builds its whole layout in code: a horizontal row holding an indeterminate spinner and a message
 * TextView, in a dialog without a title. The TextView exists from the constructor on, so
 * setMessage can be called before or after show.
 */
package com.branevia.newipbroadcast.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框：转圈 + 提示文字。
 * BaseActivity keeps one shared instance and calls setMessage before show(). Touching outside
 * does not close it; the screen that opened it closes it when the reply arrives.
 */
public class LoadingDialog extends Dialog {

    private TextView loading_dialog_message_text;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, so the title is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        // Sizes are given in dp and truncated to pixels: at density 1.5 the 20 dp padding is 30
        // px, the spinner is 54 px square and the text margin is 15 px.
        int padding = dipToPx(context, 20);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        contentView.addView(progressBar, new LinearLayout.LayoutParams(dipToPx(context, 36), dipToPx(context, 36)));

        loading_dialog_message_text = new TextView(context);
        // Text size is in sp, so it follows the user's font scale.
        loading_dialog_message_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding / 2;
        contentView.addView(loading_dialog_message_text, textParams);

        setContentView(contentView);
    }

    /**
     * 设置提示文字
     */
    public void setMessage(String message) {
        loading_dialog_message_text.setText(message);
    }

    private static int dipToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
