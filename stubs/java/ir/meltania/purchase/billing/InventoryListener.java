package ir.meltania.purchase.billing;

/**
 * Stand-in for the Bazaar billing library's inventory listener (the store's billing service can't
 * be had here). Told once BillingHelper.queryInventoryAsync has finished.
 */
public interface InventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
