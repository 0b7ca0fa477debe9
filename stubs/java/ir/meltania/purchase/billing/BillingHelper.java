package ir.meltania.purchase.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Stand-in for the Bazaar billing library's helper (the store's billing service can't be had
 * here). Setup succeeds only where the Bazaar app is installed, the inventory holds no purchase,
 * and every purchase flow ends unpaid. Each operation tells its listener before it returns.
 */
public class BillingHelper {

    /** The package of the Bazaar app, which hosts the store's billing service. */
    static final String BAZAAR_PACKAGE = "com.farsitel.bazaar";

    private final Context context;
    private boolean setupDone = false;

    /**
     * @param context   The context whose package manager is asked for the Bazaar app.
     * @param publicKey The app's key for checking purchase signatures; no signed purchase data
     *                  arrives here, so it is not used.
     */
    public BillingHelper(Context context, String publicKey) {
        this.context = context;
    }

    /**
     * Connects to the billing service, which is there only when the Bazaar app is installed.
     */
    public void startSetup(SetupFinishedListener listener) {
        try {
            context.getPackageManager().getPackageInfo(BAZAAR_PACKAGE, 0);
            setupDone = true;
            listener.onSetupFinished(new BillingResult(BillingResult.RESULT_OK, "Setup successful."));
        } catch (PackageManager.NameNotFoundException e) {
            listener.onSetupFinished(new BillingResult(BillingResult.RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Reports the items the user owns, which are none.
     */
    public void queryInventoryAsync(InventoryListener listener) {
        if (!setupDone) {
            listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESULT_BILLING_UNAVAILABLE,
                    "Billing is not set up."), null);
            return;
        }
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESULT_OK, "Inventory refresh successful."),
                new Inventory(new ArrayList<Purchase>()));
    }

    /**
     * Ends the pending asynchronous operation; every operation here has already ended when it
     * returns, so there is none.
     */
    public void flagEndAsync() {
    }

    /**
     * Starts the purchase of an item. No payment can be made here, so the flow ends unpaid and
     * the listener gets a failure and no purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload) {
        if (!setupDone) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESULT_BILLING_UNAVAILABLE,
                    "Billing is not set up."), null);
            return;
        }
        listener.onPurchaseFinished(new BillingResult(BillingResult.RESULT_NOT_PAID,
                "Purchase of " + sku + " ended unpaid."), null);
    }

    /**
     * Consumes an owned item. The inventory holds none, so the item is reported as not owned.
     */
    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new BillingResult(BillingResult.RESULT_ITEM_NOT_OWNED,
                "Item not owned: " + purchase.getSku()));
    }

    /**
     * Hands the result of the store's purchase activity to the open flow. No flow here starts an
     * activity, so there is never one to hand it to.
     *
     * @return Whether the result belonged to a purchase flow of this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Disconnects from the billing service.
     */
    public void dispose() {
        setupDone = false;
    }
}
