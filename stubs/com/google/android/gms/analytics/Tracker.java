/*
 * Stand-in for the Google Analytics SDK (Tracker), which no registry serves: written from the
 * app's callers, with the methods they call. Nothing is sent anywhere; the hits are kept in a
 * list that getSentHits() returns.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records every hit given to {@link #send(Map)}, with the tracking id ("&tid") and the current screen
 * name ("&cd") added, as the hit would have been sent.
 */
public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    // The two switches the app turns on at start; they change nothing in what is recorded here.
    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    /**
     * Sets the screen name that later hits carry.
     */
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Sends (here: records) a hit made by one of the HitBuilders.
     */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        // Nothing is dispatched: the hit only joins the in-memory list, where the SDK would queue
        // it for sending.
        sent.put("&tid", trackingId);
        if (screenName != null && !sent.containsKey("&cd")) {
            sent.put("&cd", screenName);
        }
        sentHits.add(Collections.unmodifiableMap(sent));
    }

    /**
     * The hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(sentHits));
    }
}
