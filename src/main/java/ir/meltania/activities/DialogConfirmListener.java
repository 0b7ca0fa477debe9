package ir.meltania.activities;

import android.content.DialogInterface;

/**
 * Enables purchaseManager whichever button was pressed.
 */
final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final DashboardActivity activity;
    DialogConfirmListener(DashboardActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.purchaseManager.setEnabled(true);
    }
}
