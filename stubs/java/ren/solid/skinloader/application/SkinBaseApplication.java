// Small working replacement of the skin loader's ren.solid.skinloader.application.SkinBaseApplication, written from
// its callers: keeps the application context and starts the SkinManager.
package ren.solid.skinloader.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import ren.solid.skinloader.load.SkinManager;

public class SkinBaseApplication extends Application {
    /** Application context, set in onCreate. */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SkinManager.getInstance().init(this);
    }
}
