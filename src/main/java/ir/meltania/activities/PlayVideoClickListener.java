/*
 * Click handler that calls openVideoPlayer on the REA activity; the clicked view is ignored.
 */
package ir.meltania.activities;

import android.view.View;

final class PlayVideoClickListener implements View.OnClickListener {
    final REA activity;
    PlayVideoClickListener(REA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.openVideoPlayer();
    }
}
