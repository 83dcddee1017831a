/*
 * Stand-in for the Google Analytics SDK (GoogleAnalytics), which no registry serves: written from
 * the app's callers, with the methods they call. Nothing is sent anywhere; each Tracker records
 * its hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide entry point: {@link #getInstance(Context)} gives the single instance,
 * {@link #newTracker(String)} the
 * tracker for a tracking id (the same tracker on every call with that id).
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    private final Logger logger = new Logger();

    private GoogleAnalytics() {}

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The tracker for this tracking id, made on first use.
     */
    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /**
     * The SDK's own logger.
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * The SDK's logger; only its level is kept.
     */
    public static class Logger {

        private int logLevel;

        public void setLogLevel(int level) {
            // The level is stored but never read, so nothing is logged; the SDK's logger writes
            // its messages to logcat.
            logLevel = level;
        }
    }
}
