/*
 * Calls updateCardText on the activity and reposts itself every 100 ms, so it repeats until its
 * handler callbacks are removed.
 */
package ir.meltania.activities;

import android.os.Handler;

final class PeriodicUpdater implements Runnable {
    final VIA activity;
    final Handler handler;
    PeriodicUpdater(VIA activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        activity.updateCardText();
        handler.postDelayed(this, 100);
    }
}
