/*
 * Starts the sync the user accepted, using the groupIds collected from the dashboard response.
 */
package ir.meltania.cards;

import android.content.DialogInterface;

class SyncConfirmListener implements DialogInterface.OnClickListener {
    private final GroupSyncManager outerManager;

    SyncConfirmListener(GroupSyncManager outerManager) {
        this.outerManager = outerManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outerManager.syncGroups();
    }
}
