package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for play-services-analytics' Tracker, which is not served here. It adds its own
 * fields to each hit and writes the hit to the log; nothing leaves the machine.
 */
public class Tracker {

    static final String TAG = "GAv4";

    private final TreeMap<String, String> fields = new TreeMap<String, String>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    /**
     * Sets the screen name that goes with every later hit.
     */
    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    /**
     * Logs the hit's fields, together with the tracker's own.
     */
    public void send(Map<String, String> params) {
        TreeMap<String, String> hit = new TreeMap<String, String>(fields);
        hit.putAll(params);
        Log.i(TAG, "Hit: " + hit);
    }
}
