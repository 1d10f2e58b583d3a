/*
 * Presents a bottom-anchored dialog with a confirm option and a cancel option, built fully in the
 * constructor so it can be shown right away. Confirm dismisses the dialog and then passes the
 * tapped view to the caller's listener; cancel only dismisses. Touches outside the dialog do not
 * close it.
 */
package com.branevia.newipbroadcast.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.cameratakedemo.ScreenUtil;
import com.branevia.newipbroadcast.R;

public class OutLoginDialog extends Dialog {
    private View.OnClickListener mListener;
    private Context mContext;
    public OutLoginDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Alert_Dialog_Style);
        this.mListener = listener;
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.widget_dialog_out_login, null);
        setContentView(view);
        // Calls the View overload to wire the buttons and size the window once the content is
        // attached.
        init(view);
    }

    private void init(View view) {
        TextView out_login_text = (TextView) view.findViewById(R.id.out_login_text);
        TextView out_login_cancel_text = (TextView) view.findViewById(R.id.out_login_cancel_text);
        out_login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mListener != null){
                    mListener.onClick(view);
                }
            }
        });
        out_login_cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Window dialogWindow = this.getWindow();
        if(dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1f;
            // Full screen width as reported by ScreenUtil; the height keeps the window's own
            // value.
            lp.width = ScreenUtil.getScreenWidth(mContext);
            // Writing the params back applies the gravity, alpha and width changes to the window.
            dialogWindow.setAttributes(lp);
        }
    }
}
