/*
 * Success handler for the purchase requested by PurchaseClickListener. It collapses the open
 * group, plays the purchase sound, shows a toast and opens the new-group dialog. It then
 * increments a stored count through AppPreferences, reloads the group adapter so the grid reflects
 * the change, and records the purchase with no remote id. Failure does nothing.
 */
package ir.meltania.activities;

import android.widget.Toast;

import ir.meltania.R;
import ir.meltania.cards.AnalyticsTracker;
import ir.meltania.purchase.AppPreferences;
import ir.meltania.purchase.PurchaseListener;

final class PurchaseCallback implements PurchaseListener {
    final PurchaseClickListener clickListener;
    PurchaseCallback(PurchaseClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void onSuccess() {
        clickListener.activity.collapseGroup();
        clickListener.activity.soundPlayer.play(clickListener.activity.getApplicationContext(), R.raw.iap_purchase);
        Toast.makeText(clickListener.activity.getApplicationContext(), clickListener.activity.getResources().getString(R.string.purchase_success), Toast.LENGTH_LONG).show();
        clickListener.activity.cardGridController.showNewGroupDialog();
        AppPreferences.incrementOpenCount(clickListener.activity.getApplicationContext());
        clickListener.activity.groupAdapter.reload();
        AnalyticsTracker.trackPurchase(clickListener.activity.getApplicationContext(), "Custom User Deck", null);
    }
    @Override
    public void onFailure() { }
}
