/*
 * Handles the guide's OK button: it saves the shown flag first and then dismisses, so the guide is
 * not shown again.
 */
package ir.meltania.cards;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class GuideOkListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;

    GuideOkListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GuideDialog.writeFlag(activity, GuideDialog.KEY, true);
        dialog.dismiss();
    }
}
