/*
 * Wraps a single Google Analytics tracker behind one shared instance. start() creates and
 * configures the tracker, and the track methods build screen-view, event, timing and
 * custom-dimension hits and send them through it. Each track method catches and drops every
 * exception, so a call made before start() or with bad input sends nothing and does not throw.
 * When Logger reports flag 32 loggable, each call also writes its arguments to the debug log.
 */
package com.lannevan.contactnote.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannevan.contactnote.util.Logger;

public class Analytics{

    private static Analytics instance;

    /**  The default app tracker.  */
    private Tracker tracker;

    /**
     * Synchronized so that concurrent first callers get the same instance, which is created on the
     * first call.
     */
    public static synchronized Analytics getInstance(){
        if (instance == null){
            instance = new Analytics();
        }
        return instance;
    }

    private Analytics(){}

    /**
     * Starts the default app tracker. 32 is the analytics log flag.
     */
    public void start(Context applicationContext) {
        Logger.logCalled(32);

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(applicationContext);
        // Every track method reads this field, so start() must run before any of them.
        tracker = analytics.newTracker("UA-00000000-0");

        tracker.a(true);
        tracker.b(true);

        // The library's log level is only changed when analytics logging is on; the level 0 is
        // passed straight to setLogLevel.
        if (Logger.isLoggable(32)) {
            setLogLevel(applicationContext, 0);
        }
    }

    public void trackScreen(String screenName) {
        try {
            if (Logger.isLoggable(32)) {
                Logger.logDebug("screenName:" + screenName);
            }

            // The screen name stays set on the tracker, so later hits sent through it also carry
            // it.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {}
    }

    public void setLogLevel(Context applicationContext, int level) {
        GoogleAnalytics.getInstance(applicationContext).getLogger().setLogLevel(level);
    }

    public void trackEvent(String category, String action) {
        // The shorter overloads pass null for the omitted label and value, and the full overload
        // then leaves those out of the hit.
        trackEvent(category, action, null);
    }

    public void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, null);
    }

    public void trackEvent(String category, String action, String label, Long value) {
        try {
            if (Logger.isLoggable(32)) {
                Logger.logDebug("category:" + category + " , action:" + action + " , label:" + label + " , value:" + value);
            }

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action);
            // A null or empty label is not set at all, and a null value is skipped, so neither
            // appears in the hit.
            if (!TextUtils.isEmpty(label)) {
                builder.setLabel(label);
            }
            if (value != null) {
                builder.setValue(value.longValue());
            }
            tracker.send(builder.build());
        } catch (Exception e) {}
    }

    public void trackTiming(String timingCategory, Long timingValue, String timingName) {
        trackTiming(timingCategory, timingValue, timingName, null);
    }

    public void trackTiming(String timingCategory, Long timingValue, String timingName,
                            String timingLabel) {
        try {
            if (Logger.isLoggable(32)) {
                Logger.logDebug("timingCategory:" + timingCategory + " , timingValue:" + timingValue + " , timingName:" + timingName + " , timingLabel:" + timingLabel);
            }

            // timingValue is unboxed here, so a null value throws, the catch below drops it, and
            // no timing hit is sent.
            HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder().setCategory(timingCategory).setValue(timingValue.longValue());
            // The timing name goes into the hit's variable field; an empty name or label is left
            // out.
            if (!TextUtils.isEmpty(timingName)) {
                builder.setVariable(timingName);
            }
            if (!TextUtils.isEmpty(timingLabel)) {
                builder.setLabel(timingLabel);
            }

            tracker.send(builder.build());
        } catch (Exception e) {}
    }

    public void trackCustomDimension(int dimensionIndex, String dimensionValue) {
        try {
            if (Logger.isLoggable(32)) {
                Logger.logDebug("dimensionIndex:" + dimensionIndex + " , dimensionValue:" + dimensionValue);
            }
            // The dimension is sent attached to a screen-view hit built just for it.
            HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder()
                    .setCustomDimension(dimensionIndex , dimensionValue);
            tracker.send(builder.build());
        } catch (Exception e) {}
    }
}
