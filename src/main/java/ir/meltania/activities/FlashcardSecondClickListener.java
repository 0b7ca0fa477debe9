package ir.meltania.activities;

import android.view.View;

/**
 * Routes the click to the activity's share action.
 */
final class FlashcardSecondClickListener implements View.OnClickListener {
    final REA activity;
    FlashcardSecondClickListener(REA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.shareResult();
    }
}
