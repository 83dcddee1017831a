/*
 * Keeps static handles to the one application object and to a main-looper handler, and fills both
 * in onCreate so code without its own context can reach them. Until onCreate has run, the getters
 * return null.
 */
package com.lannevan.contactnote;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.database.DatabaseManager;
import com.lannevan.contactnote.util.SharedPrefs;

/**
 * Holds the process-wide application instance and a main-thread handler. The preferences, the
 * database and analytics are started here, before any activity or service runs.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    private static Handler handler;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Needs onCreate to have run first, because instance is dereferenced here.
        return instance.getApplicationContext();
    }

    public static ContextWrapper getContext() {
        return instance;
    }

    /**
     * Runs posted tasks on the main thread.
     */
    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first: SharedPrefs and DatabaseManager read it while starting.
        instance = this;
        // Built on the main looper, so anything posted to it runs on the main thread, whichever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());

        // These starts run one after another on the main thread, before any activity, service or
        // receiver of the process is created.
        SharedPrefs.getInstance().init();
        DatabaseManager.getInstance().open();
        Analytics.getInstance().start(getApplicationContext());
    }

}
