/*
 * Application object that sets up process-wide services at start-up: Bugly crash reporting, the
 * app's own crash handler, a database session and a foreground listener that restores the
 * WebSocket link. onCreate stores the instance and the application context in static fields first.
 * As a result, getInstance, getContext and getDaoInstant return usable values only after onCreate
 * has run. When the app returns to the foreground, the listener either restarts the WebSocket
 * service from the cached host address or restarts its heartbeat.
 */
package com.branevia.newipbroadcast.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.branevia.newipbroadcast.bean.dao.DaoMaster;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.ForegroundCallbacksControl;
import com.branevia.newipbroadcast.channels.websocket.MyWebSocketClient;
import com.branevia.newipbroadcast.channels.websocket.WebSocketTool;
import com.branevia.newipbroadcast.utils.AppUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.widget.CrashHandle;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import ren.solid.skinloader.application.SkinBaseApplication;

/**
 * Function:
 * 应用对象
 */

public class IPBroadcastApplication extends SkinBaseApplication {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static IPBroadcastApplication application;
    private static DaoSession daoSession;

    /**
     * Throws IllegalStateException when called before onCreate has set the instance.
     */
    public static synchronized IPBroadcastApplication getInstance() {
        if (null == application) {
            throw new IllegalStateException("Application is not created.");
        }
        return application;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        context = getApplicationContext();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashHandle.getInstance().init(context);
        setupDatabase();
        initAppStatusListener();
    }

    private void initAppStatusListener() {
        ForegroundCallbacksControl.init(this).addListener(new ForegroundCallbacksControl.Listener() {
            @Override
            public void onBecameForeground() {
                // Acts only when the connection status is 1. If the WebSocket service isn't
                // running and a host IP is cached, the status is reset to 0 before the service is
                // started again; an empty cached host leaves everything unchanged.
                if (MyWebSocketClient.Companion.getConnectionSuccessStatus() == 1) {
                    if (!AppUtil.isServiceRunning(application, AppUtil.SERVICE_NAME)) {
                        String hostIp = AppDataCache.getInstance().getString("hostIp");
                        if (!StringUtil.isEmpty(hostIp)) {
                            MyWebSocketClient.Companion.setConnectionSuccessStatus(0);
                            WebSocketTool.Companion.startWebSocketService(hostIp);
                        }
                    } else {
                        WebSocketTool.Companion.startWebSocketHeartbeat();
                    }
                }
            }

            @Override
            public void onBecameBackground() {
            }
        });
    }

    /**
     * Holds the application context rather than an Activity, so it stays valid for the lifetime of
     * the process.
     */
    public static Context getContext() {
        return context;
    }

    private void setupDatabase() {
        //创建数据库 ipBroadcast.db ，此为保存数据数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "ipBroadcast.db", null);
        // Opens the database synchronously on the thread running onCreate; the resulting session
        // is kept for getDaoInstant.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    //获取daoSession 方便后续使用  .
    public static DaoSession getDaoInstant() {
        return daoSession;
    }


}
