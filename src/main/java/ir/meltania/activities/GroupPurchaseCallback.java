/*
 * Purchase result handler for one group. On success it plays the purchase sound and shows a long
 * toast. It then retitles the play button with a fixed title and icon and rebinds the button, so a
 * tap opens the group through GroupPurchasedClickListener. Finally it records the purchase with
 * the group's name and remoteId. Failure is ignored, so the button stays as it was.
 */
package ir.meltania.activities;

import android.widget.Toast;

import ir.meltania.R;
import ir.meltania.cards.AnalyticsTracker;
import ir.meltania.objects.Group;
import ir.meltania.purchase.PurchaseListener;

final class GroupPurchaseCallback implements PurchaseListener {
    final MAA activity;
    final Group group;
    GroupPurchaseCallback(MAA activity, Group group) {
        this.activity = activity;
        this.group = group;
    }
    @Override
    public void onSuccess() {
        activity.soundPlayer.play(activity.getApplicationContext(), R.raw.iap_purchase);
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.purchase_success), Toast.LENGTH_LONG).show();
        activity.playButton.setTitle("برو بریم");
        activity.playButton.setIcon("\uf01d");
        activity.playButton.setOnClickListener(new GroupPurchasedClickListener(this));
        AnalyticsTracker.trackPurchase(activity.getApplicationContext(), group.name, group.remoteId);
    }
    @Override
    public void onFailure() { }
}
