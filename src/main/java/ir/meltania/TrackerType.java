/*
 * Chooses which cached tracker BaseApplication.getTracker builds and returns.
 */
package ir.meltania;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}
