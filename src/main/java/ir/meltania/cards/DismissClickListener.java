/*
 * Closes the group-cards dialog from its save-and-close button. Dismissing the dialog it was built
 * with is all it does.
 */
package ir.meltania.cards;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final GroupManager outerManager;
    private final Dialog dialog;

    DismissClickListener(GroupManager outerManager, Dialog dialog) {
        this.outerManager = outerManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
