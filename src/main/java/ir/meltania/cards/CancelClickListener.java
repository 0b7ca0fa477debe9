/*
 * Negative-button handler for the delete-group confirmation. It does nothing, and the AlertDialog
 * closes itself, so the group is kept.
 */
package ir.meltania.cards;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    private final GroupManager outerManager;

    CancelClickListener(GroupManager outerManager) {
        this.outerManager = outerManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
