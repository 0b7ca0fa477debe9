package ir.meltania.purchase.billing;

/**
 * Stand-in for the Bazaar billing library's consume listener (the store's billing service can't
 * be had here). Told once BillingHelper.consumeAsync has finished.
 */
public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
