package ir.meltania.activities;

import android.content.DialogInterface;

/**
 * Fetches the dashboard again, with progress shown; the button id is ignored.
 */
final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MAA activity;
    DialogConfirmListener(MAA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.groupSyncManager.fetchDashboard(true);
    }
}
