package ir.meltania.activities;

import android.view.View;

import ir.meltania.objects.Group;

/**
 * Opens the group captured when the listener was created.
 */
final class GroupClickListener implements View.OnClickListener {
    final DashboardActivity activity;
    final Group group;
    GroupClickListener(DashboardActivity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }
    @Override
    public void onClick(View view) {
        activity.openGroup(group);
    }
}
