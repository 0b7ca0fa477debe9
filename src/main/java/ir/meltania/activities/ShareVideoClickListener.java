/*
 * Click handler that calls shareResult on the REA activity each time it is tapped, ignoring the
 * view.
 */
package ir.meltania.activities;

import android.view.View;

final class ShareVideoClickListener implements View.OnClickListener {
    final REA activity;
    ShareVideoClickListener(REA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.shareResult();
    }
}
