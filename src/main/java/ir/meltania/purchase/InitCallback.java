/*
 * Runs when billing setup finishes. On success it marks the manager's billing as ready and queries
 * the inventory for the given category ids. On failure billingReady stays false and nothing is
 * queried.
 */
package ir.meltania.purchase;

import ir.meltania.purchase.billing.BillingResult;
import ir.meltania.purchase.billing.SetupFinishedListener;

import java.util.ArrayList;

class InitCallback implements SetupFinishedListener {

    final PurchaseManager owner;
    final ArrayList items;

    InitCallback(PurchaseManager manager, ArrayList items) {
        owner = manager;
        this.items = items;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            owner.billingReady = true;
            owner.queryInventory(items);
        }
    }
}
