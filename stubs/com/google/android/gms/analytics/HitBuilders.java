/*
 * Stand-in for the Google Analytics SDK (HitBuilders), which no registry serves: written from the
 * app's callers, with the methods they call. A built hit is a map of the measurement
 * protocol's parameters: "&t" hit type; "&ec", "&ea", "&el", "&ev" event category, action, label,
 * value; "&utc", "&utv", "&utt", "&utl" timing category, name, time, label; "&cdN" custom dimension N.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * A screen view hit.
     */
    public static class AppViewBuilder {

        private final Map<String, String> hit = newHit("screenview");

        public AppViewBuilder setCustomDimension(int index, String dimension) {
            hit.put("&cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    /**
     * An event hit.
     */
    public static class EventBuilder {

        /**
         * Only the event fields are taken; in the SDK every builder also accepts custom
         * dimensions, metrics and a generic set(name, value).
         */
        private final Map<String, String> hit = newHit("event");

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    /**
     * A timing hit.
     */
    public static class TimingBuilder {

        private final Map<String, String> hit = newHit("timing");

        public TimingBuilder setCategory(String category) {
            hit.put("&utc", category);
            return this;
        }

        public TimingBuilder setVariable(String name) {
            hit.put("&utv", name);
            return this;
        }

        public TimingBuilder setValue(long millis) {
            hit.put("&utt", Long.toString(millis));
            return this;
        }

        public TimingBuilder setLabel(String label) {
            hit.put("&utl", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    private static Map<String, String> newHit(String type) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", type);
        return hit;
    }
}
