package ir.meltania.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

import ir.meltania.R;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.purchase.billing.BillingHelper;
import ir.meltania.utilities.AppUtils;
import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;

import java.util.ArrayList;

/**
 * The manager class to handle the operations of the billing library in a more convenient way.
 */
public class PurchaseManager {

    Activity activity;
    DatabaseHelper store;

    BillingHelper billing;
    boolean billingReady = false;

    /**
     * The constructor method.
     *
     * @param context The activity context.
     */
    public PurchaseManager(Activity context) {
        activity = context;
        store = new DatabaseHelper(activity.getApplicationContext());
        connect(store.getCategories());
    }

    /**
     * Creates the billing client instance.
     *
     * @param categories The category ids whose purchase state is checked once the setup has finished.
     */
    public void connect(ArrayList<String> categories) {
        if (categories != null) {
            billing = new BillingHelper(activity, getPublicKey());
            InitCallback callback = new InitCallback(this, categories);
            billing.startSetup(callback);
        }
    }

    /**
     * Disposes the billing client and releases it.
     */
    public void release() {
        // Only dispose the billing object once its setup has succeeded
        if (billing != null && billingReady)
            billing.dispose();
        billing = null;
    }

    /**
     * Passes the results of the activity started due to the purchase request to the billing library.
     *
     * @param requestCode The request code passed to the {@code onActivityResult} method.
     * @param resultCode  The result code passed to the {@code onActivityResult} method.
     * @param data        The Intent object passed to the {@code onActivityResult} method.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        billing.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the purchase of a new item. If {@code consume} is set the item is consumed after a
     * successful purchase, otherwise it is stored as purchased.
     *
     * @param product  The item id.
     * @param consume  Whether the item should be consumed after the purchase.
     * @param listener The listener to be called afer purchase.
     */
    public void requestPurchase(String product, boolean consume, final PurchaseListener listener) {
        startPurchase(product, 0, getSecurityToken(), consume, listener);
    }

    /**
     * Starts a purchase with the specified parameters.
     *
     * @param product      The item id.
     * @param requestCode  The request code to be passed to the {@code startActivityForResult} method.
     * @param developerKey The developer key to be related with the purchase.
     * @param consume      Whether the item should be consumed after the purchase.
     * @param listener     The listener to be called afer purchase.
     */
    private void startPurchase(String product, int requestCode, String developerKey, boolean consume, final PurchaseListener listener) {
        if (!billingReady) {
            if (!AppUtils.isBazaarInstalled(activity))
                showBazaarDialog();
            else {
                connect(store.getCategories());
                Toast.makeText(activity, "خطایی رخ داده است! لطفا دوباره تلاش کنید.", Toast.LENGTH_LONG).show();
            }
        } else {
            PurchaseResultCallback callback = new PurchaseResultCallback(this, listener, product, consume);
            if (billing != null) {
                billing.flagEndAsync();
                billing.launchPurchaseFlow(activity, product, requestCode, callback, developerKey);
            }
        }
    }

    /**
     * Gets the complete RSA public key by concatinating its parts.
     *
     * @return the public key.
     */
    private String getPublicKey() {
        return "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwDLFxUJM7ACbeBQjNgIidJW0cSTd3CKI68nsor/IU419vZ" +
                getKeyPart() + "W0ogO5jPUeM8Ws5jPBY290flo77AFpq/CKPAiWc6QzmR19IsySOXbiMahIYb5zY9hLZQOqISCVZJGLzWGlJbgELdqsCAwEAAQ==";
    }

    /**
     * The middle part that is concatinated to make the complete RSA public key.
     *
     * @return A part of the public key.
     */
    private String getKeyPart() {
        return "Ap1e71iPjpLncYS4xVzngtUNJldN8Z5Iov32c0pTNvqfI9Xj0mX" + "NSQin8FpLRrA37YRgrBguDDlznhKHo/GvJ9HJB7Rb8FITRu";
    }

    /**
     * Generates the developer key that is passed along with the purchase request.
     *
     * @return The security token related with the purchase.
     */
    private String getSecurityToken() {
        return AppUtils.hash("RgdeMK9F2d" + AppUtils.getTokenSeed());
    }

    /**
     * Queries the already purchased items and updates the stored categories accordingly.
     * It is called once the billing setup has finished successfully.
     *
     * @param categories The category ids to check.
     */
    final void queryInventory(ArrayList<String> categories) {
        if (categories != null) {
            InventoryCallback callback = new InventoryCallback(this, categories);
            billing.queryInventoryAsync(callback);
        }
    }

    /**
     * Displays a dialog and informs the user that the Bazaar app is not installed in the device.
     */
    private void showBazaarDialog() {
        if (!activity.isFinishing()) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_simple_message);
            dialog.setCancelable(true);
            AppUtils.styleDialog(dialog);
            PersianTextView text = (PersianTextView) dialog.findViewById(R.id.dialog_simple_message_text);
            text.setText("جهت پرداخت درون برنامه ای بایستی اپلیکیشن کافه بازار بر روی دستگاه شما نصب شده باشد. با کلیک بر روی دکمه زیر آن را دریافت و بر روی دستگاه خود نصب کنید.");
            TextViewWithImage button = (TextViewWithImage) dialog.findViewById(R.id.dialog_simple_message_button);
            button.setTitle("دریافت کافه بازار");
            button.setIcon("\uf019");
            button.setOnClickListener(new BazaarDownloadClickListener(this));
            dialog.show();
        }
    }

}
