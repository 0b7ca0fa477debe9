package ir.meltania.purchase.billing;

/**
 * Stand-in for the Bazaar billing library's setup listener (the store's billing service can't be
 * had here). Told once BillingHelper.startSetup has finished.
 */
public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
