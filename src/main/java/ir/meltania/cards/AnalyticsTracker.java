/*
 * Sends Google Analytics hits: one screen-view helper and five event helpers. Each one gets the
 * APP_TRACKER from the application object and sends a single hit it builds on the spot. The
 * methods keep no state of their own and can be called in any order; the only thing they share is
 * the tracker the application returns. Each event helper fixes the category and puts its two
 * string arguments into the action and the label.
 */
package ir.meltania.cards;

import android.content.Context;

import ir.meltania.BaseApplication;
import ir.meltania.TrackerType;

public class AnalyticsTracker {
    /**
     * The cast needs the application context to be a BaseApplication; any other Application class
     * makes it throw ClassCastException. setScreenName stores the name on the tracker rather than
     * on this one hit, so it stays set for hits sent after it.
     */
    public static void trackScreen(Context context, String screenName) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.Tracker t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The action is the group name with a "Group " prefix. For example, group Zoo with card type
     * Word sends action "Group Zoo" and label "Word" under category "Play".
     */
    public static void trackGroupEvent(Context context, String groupName, String cardType) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.Tracker t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("Play")
                .setAction("Group " + groupName)
                .setLabel(cardType)
                .build()
        );
    }

    /**
     * Only the group name is reported; the label is set to null on purpose.
     */
    public static void trackAddCard(Context context, String groupName) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.Tracker t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("Add Card")
                .setAction(groupName)
                .setLabel(null)
                .build()
        );
    }

    public static void trackAddGroup(Context context, String dataSource, String version) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.Tracker t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("Add Group")
                .setAction(dataSource)
                .setLabel(version)
                .build()
        );
    }

    public static void trackSettingsChange(Context context, String option, String valueName) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.Tracker t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("Change Settings")
                .setAction(option)
                .setLabel(valueName)
                .build()
        );
    }

    public static void trackPurchase(Context context, String groupName, String version) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        com.google.android.gms.analytics.Tracker t = application.getTracker(
                TrackerType.APP_TRACKER);
        t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("Purchase")
                .setAction(groupName)
                .setLabel(version)
                .build()
        );
    }
}
