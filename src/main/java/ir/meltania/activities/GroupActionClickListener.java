/*
 * Sends a click to MAA.purchaseGroup for the one Group fixed at construction; bindGroup sets it on
 * the play button of groups that are neither free nor already owned.
 */
package ir.meltania.activities;

import android.view.View;

import ir.meltania.objects.Group;

class GroupActionClickListener implements View.OnClickListener {
    final MAA dashboardActivity;
    final Group group;

    GroupActionClickListener(MAA dashboardActivity, Group group) {
        this.dashboardActivity = dashboardActivity;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        dashboardActivity.purchaseGroup(group);
    }
}
