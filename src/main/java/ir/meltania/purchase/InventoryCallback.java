/*
 * Brings the local category store in line with the billing inventory. For each sku checked, an
 * owned purchase adds the category and an absent one deletes it.
 */
package ir.meltania.purchase;

import ir.meltania.purchase.billing.BillingResult;
import ir.meltania.purchase.billing.Inventory;
import ir.meltania.purchase.billing.InventoryListener;

import java.util.ArrayList;

class InventoryCallback implements InventoryListener {

    final PurchaseManager owner;
    final ArrayList skus;

    InventoryCallback(PurchaseManager manager, ArrayList skus) {
        owner = manager;
        this.skus = skus;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
        // When the query fails, the store is left unchanged.
        if (result.isSuccess()) {
            for (Object aSkus : skus) {
                // The list is raw, so each element is cast; a non-String element would throw
                // ClassCastException.
                String sku = (String) aSkus;
                if (inv.hasPurchase(sku))
                    owner.store.addCategory(sku);
                else
                    owner.store.deleteCategory(sku);
            }
        }
    }
}
