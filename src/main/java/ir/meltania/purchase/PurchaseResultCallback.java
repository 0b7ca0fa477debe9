/*
 * Handles the result of a launched purchase flow. A failed result, or a purchase whose sku differs
 * from the requested one, reports failure. A matching purchase is either consumed asynchronously,
 * with ConsumeCallback reporting success, or recorded as a purchased category before success is
 * reported.
 */
package ir.meltania.purchase;

import ir.meltania.purchase.billing.BillingResult;
import ir.meltania.purchase.billing.Purchase;
import ir.meltania.purchase.billing.PurchaseFinishedListener;

class PurchaseResultCallback implements PurchaseFinishedListener {

    final PurchaseManager owner;
    final PurchaseListener listener;
    final String sku;
    final boolean consumeAfter;

    PurchaseResultCallback(PurchaseManager purchaseManager, PurchaseListener listener, String sku, boolean consumeAfter) {
        owner = purchaseManager;
        this.listener = listener;
        this.sku = sku;
        this.consumeAfter = consumeAfter;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (result.isFailure())
            listener.onFailure();
        else if (purchase.getSku().equals(sku)) {
            if (consumeAfter) {
                ConsumeCallback callback = new ConsumeCallback(this);
                owner.billing.consumeAsync(purchase, callback);
            } else {
                // The category is stored before onSuccess, so the listener already sees it
                // recorded.
                owner.store.addCategory(sku);
                listener.onSuccess();
            }
        } else
            listener.onFailure();
    }
}
