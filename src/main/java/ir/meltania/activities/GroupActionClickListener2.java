package ir.meltania.activities;

import android.view.View;

import ir.meltania.objects.Group;

/**
 * Opens card editing for the captured group's title.
 */
final class GroupActionClickListener2 implements View.OnClickListener {
    final DashboardActivity activity;
    final Group group;
    GroupActionClickListener2(DashboardActivity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }
    @Override
    public void onClick(View view) {
        activity.cardGridController.editGroupCards(group.title);
    }
}
