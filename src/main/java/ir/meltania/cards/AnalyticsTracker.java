package ir.meltania.cards;

import android.content.Context;

import ir.meltania.BaseApplication;
import ir.meltania.TrackerType;

/**
 * Static helpers that send screen and event hits through the application's APP_TRACKER.
 */
public class AnalyticsTracker {
    public static void trackScreen(Context context, String screenName) {
        // The application object must be a BaseApplication, or this cast throws
        // ClassCastException. The same holds for every method here.
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.m t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.a(screenName);
        t.a(new com.google.android.gms.analytics.g().a());
    }

    public static void trackGroupEvent(Context context, String groupName, String cardType) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.m t = application.getTracker(
                TrackerType.APP_TRACKER);
        // The category is "Play", and the group name gets a "Group " prefix. For example, "zoo"
        // becomes "Group zoo".
        t.a(new com.google.android.gms.analytics.h()
                .a("Play")
                .b("Group " + groupName)
                .c(cardType)
                .a()
        );
    }

    public static void trackAddCard(Context context, String groupName) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.m t = application.getTracker(
                TrackerType.APP_TRACKER);
        // The third builder value is passed as null here, unlike the other event helpers.
        t.a(new com.google.android.gms.analytics.h()
                .a("Add Card")
                .b(groupName)
                .c(null)
                .a()
        );
    }

    /**
     * Events from the helpers below differ only in their fixed first string and the two values
     * passed through.
     */
    public static void trackAddGroup(Context context, String dataSource, String version) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.m t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.a(new com.google.android.gms.analytics.h()
                .a("Add Group")
                .b(dataSource)
                .c(version)
                .a()
        );
    }

    public static void trackSettingsChange(Context context, String option, String valueName) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.m t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.a(new com.google.android.gms.analytics.h()
                .a("Change Settings")
                .b(option)
                .c(valueName)
                .a()
        );
    }

    public static void trackPurchase(Context context, String groupName, String version) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.m t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.a(new com.google.android.gms.analytics.h()
                .a("Purchase")
                .b(groupName)
                .c(version)
                .a()
        );
    }
}
