/*
 * Shows toasts from any thread. Every public method drops a null context, then builds the toast
 * inside a Runnable that runOnMain either runs at once or posts to the main looper. The toast is
 * made with the application context when one exists.
 */
package com.branevia.newipbroadcast.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 功能：Toast 提示工具
 * Toasts are always shown on the main thread; a call from another thread is posted there. A null
 * context (e.g. a detached fragment's activity) shows nothing.
 */
public class ToastUtil {

    /**
     * The two-argument overloads use Toast.LENGTH_SHORT.
     */
    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final int resId, final int duration) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The resource is resolved only when the Runnable runs, which may be after the
                // caller has returned.
                Toast.makeText(appContext(context), resId, duration).show();
            }
        });
    }

    public static void show(final Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext(context), text, duration).show();
            }
        });
    }

    /**
     * 兼容部分手机（如小米）的提示：先用空文本创建再 setText，避免文字前面带上应用名
     */
    public static void showCompatiblePhone(final Context context, final String text) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext(context), "", Toast.LENGTH_SHORT);
                toast.setText(text);
                toast.show();
            }
        });
    }

    private static Context appContext(Context context) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when it reports no application context.
        return appContext != null ? appContext : context;
    }

    private static void runOnMain(Runnable runnable) {
        // Comparing loopers tells whether the caller is already on the main thread; otherwise a
        // new Handler on the main looper is created for this one post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
