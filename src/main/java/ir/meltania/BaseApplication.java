/*
 * Application subclass that builds one analytics Tracker per TrackerType the first time it is
 * asked for, then keeps it in a map for the life of the process.
 */
package ir.meltania;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class BaseApplication extends Application {
    HashMap trackers = new HashMap();

    /**
     * Synchronized so two threads cannot both miss the map and build two trackers for one type.
     * The first call per type creates and stores the tracker, and later calls return the stored
     * one.
     */
    public synchronized Tracker getTracker(TrackerType trackerType) {
        if (!this.trackers.containsKey(trackerType)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            // APP_TRACKER is built from a tracking id string and GLOBAL_TRACKER from an XML
            // config. Every other type, which here means ECOMMERCE_TRACKER, uses the ecommerce XML
            // config.
            if (trackerType == TrackerType.APP_TRACKER) {
                tracker = analytics.newTracker("UA-00000000-0");
            } else if (trackerType == TrackerType.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            } else {
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            this.trackers.put(trackerType, tracker);
        }
        return (Tracker) this.trackers.get(trackerType);
    }
}
