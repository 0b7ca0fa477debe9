package ir.meltania.purchase.billing;

/**
 * Stand-in for the Bazaar billing library's record of a purchased item (the store's billing
 * service can't be had here). The helper never makes one; only a test builds it.
 */
public class Purchase {

    private final String sku;

    /**
     * @param sku The id of the purchased item.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
