/*
 * Logs each uncaught exception with the thread name and package, then passes it to whichever
 * default handler was installed before init. getInstance returns one shared instance; it handles
 * nothing until init installs it, and from then on it holds the application context.
 */
package com.branevia.newipbroadcast.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

/**
 * Function:
 * 全局未捕获异常处理：记录日志后交给原来的处理器（系统或 Bugly）
 */
public class CrashHandle implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandle";
    @SuppressLint("StaticFieldLeak")
    private static CrashHandle crashHandle;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized CrashHandle getInstance() {
        if (crashHandle == null) {
            crashHandle = new CrashHandle();
        }
        return crashHandle;
    }

    /**
     * 设置为默认的未捕获异常处理器，保留原来的处理器
     */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A repeat call while this is still the default only refreshes mContext and keeps the
        // saved handler.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Called again, the handler must not end up delegating to itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName()
                + (mContext != null ? " (" + mContext.getPackageName() + ")" : ""), ex);
        // With no earlier handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
