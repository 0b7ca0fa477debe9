/*
 * Click handler that calls collapseGroup on the activity, ignoring the clicked view.
 */
package ir.meltania.activities;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final MAA activity;
    ResetClickListener(MAA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.collapseGroup();
    }
}
