/*
 * Exit button handler that finishes the VITA activity after requesting the slide_in_left and
 * slide_out_right transition animations.
 */
package ir.meltania.activities;

import android.view.View;

import ir.meltania.R;

final class VideoExitClickListener implements View.OnClickListener {
    final VITA activity;
    VideoExitClickListener(VITA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        activity.finish();
    }
}
