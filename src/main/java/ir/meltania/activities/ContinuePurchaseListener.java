/*
 * Dialog button handler that starts the purchase of the group captured at construction; the button
 * id is ignored.
 */
package ir.meltania.activities;

import android.content.DialogInterface;

import ir.meltania.objects.Group;

final class ContinuePurchaseListener implements DialogInterface.OnClickListener {
    final MAA activity;
    final Group group;
    ContinuePurchaseListener(MAA activity, Group group) {
        this.activity = activity;
        this.group = group;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.startPurchase(group);
    }
}
