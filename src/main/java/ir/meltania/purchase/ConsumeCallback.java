/*
 * After a consume request completes, it notifies the purchase's listener of success. A failed
 * consume reports nothing, so neither onSuccess nor onFailure is called in that case.
 */
package ir.meltania.purchase;

import ir.meltania.purchase.billing.BillingResult;
import ir.meltania.purchase.billing.ConsumeFinishedListener;
import ir.meltania.purchase.billing.Purchase;

class ConsumeCallback implements ConsumeFinishedListener {

    final PurchaseResultCallback parent;

    ConsumeCallback(PurchaseResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConsumeFinished(Purchase info, BillingResult result) {
        if (result.isSuccess()) {
            parent.listener.onSuccess();
        }
    }
}
