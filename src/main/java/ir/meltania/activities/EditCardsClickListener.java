/*
 * Holds the activity and one group, so each click routes to cardGridController.showGroupCards. The
 * group is fixed at construction, so a different group needs a new listener.
 */
package ir.meltania.activities;

import android.view.View;

import ir.meltania.objects.Group;

/**
 * Opens card editing for the captured group's rowId.
 */
final class EditCardsClickListener implements View.OnClickListener {
    final MAA activity;
    final Group group;
    EditCardsClickListener(MAA activity, Group group) {
        this.activity = activity;
        this.group = group;
    }
    @Override
    public void onClick(View view) {
        activity.cardGridController.showGroupCards(group.rowId);
    }
}
