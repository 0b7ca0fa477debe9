package ir.meltania.purchase.billing;

/**
 * Stand-in for the Bazaar billing library's purchase listener (the store's billing service can't
 * be had here). Told once a flow started by BillingHelper.launchPurchaseFlow has ended; the
 * purchase is null when the result is a failure.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
