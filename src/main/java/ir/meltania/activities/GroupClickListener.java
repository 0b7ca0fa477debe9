/*
 * Click handler that opens the group captured at construction through the activity's openGroup;
 * the clicked view is not used.
 */
package ir.meltania.activities;

import android.view.View;

import ir.meltania.objects.Group;

final class GroupClickListener implements View.OnClickListener {
    final MAA activity;
    final Group group;
    GroupClickListener(MAA activity, Group group) {
        this.activity = activity;
        this.group = group;
    }
    @Override
    public void onClick(View view) {
        activity.openGroup(group);
    }
}
