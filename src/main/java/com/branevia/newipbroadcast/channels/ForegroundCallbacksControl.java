/*
 * Tracks whether the app is visible by watching activity resume and pause, and tells registered
 * listeners when that state flips. init registers one instance per Application. A resume marks
 * foreground at once and cancels any pending check. A pause schedules a delayed check that reports
 * background only if no activity resumed meanwhile. The foreground, paused and check fields are
 * shared between the lifecycle callbacks and the posted Runnable, which all run on the main
 * looper.
 */
package com.branevia.newipbroadcast.channels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Function:
 * 应用前后台切换监听
 * Foreground is reported when an activity resumes while the app was in the background;
 * background is reported when an activity pauses and no other one resumes within CHECK_DELAY ms
 * (so switching between the app's own screens reports nothing).
 */
public class ForegroundCallbacksControl implements Application.ActivityLifecycleCallbacks {
    private static final long CHECK_DELAY = 500;
    private static ForegroundCallbacksControl instance;

    private final Application application;
    /**
     * Starts false, so the first activity resumed after init reports foreground.
     */
    private boolean foreground = false;
    private boolean paused = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The pending background check; it is null when none is queued, and run clears it itself.
     */
    private Runnable check;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * 注册到 Application 并返回单例；同一个 Application 只注册一次
     */
    public static synchronized ForegroundCallbacksControl init(Application application) {
        // A new Application object (e.g. a new process in tests) gets a new, empty instance.
        if (instance == null || instance.application != application) {
            instance = new ForegroundCallbacksControl(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    private ForegroundCallbacksControl(Application application) {
        this.application = application;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Read before foreground is set, so listeners fire only on the background-to-foreground
        // transition and not on every resume.
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancelling here means that a pause followed by a resume within CHECK_DELAY reports
        // neither background nor foreground.
        if (check != null) {
            handler.removeCallbacks(check);
            check = null;
        }
        if (wasBackground) {
            // Iterating a CopyOnWriteArrayList lets a listener add listeners during dispatch, and
            // the catch keeps one failing listener from stopping the rest.
            for (Listener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Only the latest pause's check may run, so the delay restarts from the most recent pause.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        check = new Runnable() {
            @Override
            public void run() {
                check = null;
                // Example: a pause at 0 ms followed by no resume means that at 500 ms both flags
                // hold and background is reported once; clearing foreground keeps later checks
                // silent.
                if (foreground && paused) {
                    foreground = false;
                    for (Listener listener : listeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        handler.postDelayed(check, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
