/*
 * Load callback that hands completion to the activity by calling its initComponents when loading
 * reports done.
 */
package ir.meltania.activities;

import ir.meltania.cards.LoadCallback;

final class CallbackBridge implements LoadCallback {
    final MAA activity;
    CallbackBridge(MAA activity) {
        this.activity = activity;
    }
    @Override
    public void onComplete() {
        activity.initComponents();
    }
}
