package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for play-services-analytics' HitBuilders, which is not served here. The builders
 * collect a hit's fields under the Measurement Protocol's parameter names.
 */
public class HitBuilders {

    /**
     * Builds a screen view hit.
     */
    public static class ScreenViewBuilder {
        private final HashMap<String, String> fields = new HashMap<String, String>();

        public ScreenViewBuilder() {
            fields.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    /**
     * Builds an event hit.
     */
    public static class EventBuilder {
        private final HashMap<String, String> fields = new HashMap<String, String>();

        public EventBuilder() {
            fields.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            fields.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }
}
