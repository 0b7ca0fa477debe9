/*
 * Stop button of the sync progress dialog. It cancels every request on the shared client,
 * interrupting those already running.
 */
package ir.meltania.cards;

import android.content.DialogInterface;

class SyncStopListener implements DialogInterface.OnClickListener {
    private final GroupSyncManager outerManager;

    SyncStopListener(GroupSyncManager outerManager) {
        this.outerManager = outerManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outerManager.httpClient.cancelAllRequests(true);
    }
}
