package ir.meltania.purchase.billing;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the Bazaar billing library's inventory (the store's billing service can't be had
 * here): the items the user owns, by sku.
 */
public class Inventory {

    private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory(List<Purchase> owned) {
        for (Purchase purchase : owned)
            purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
