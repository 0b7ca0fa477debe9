package ir.meltania.activities;

import ir.meltania.cards.LoadCallback;

/**
 * Builds the dashboard components once loading completes.
 */
final class CallbackBridge implements LoadCallback {
    final DashboardActivity activity;
    CallbackBridge(DashboardActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onComplete() {
        activity.initComponents();
    }
}
