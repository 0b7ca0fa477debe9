package ir.meltania.activities;

import android.view.View;

/**
 * Collapses the currently open group.
 */
final class RefreshClickListener implements View.OnClickListener {
    final MAA activity;
    RefreshClickListener(MAA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.collapseGroup();
    }
}
