/*
 * Declines the offered sync. Nothing is done, so the changed groups stay unsynced and updated
 * keeps its value.
 */
package ir.meltania.cards;

import android.content.DialogInterface;

class SyncCancelListener implements DialogInterface.OnClickListener {
    private final GroupSyncManager outerManager;

    SyncCancelListener(GroupSyncManager outerManager) {
        this.outerManager = outerManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
