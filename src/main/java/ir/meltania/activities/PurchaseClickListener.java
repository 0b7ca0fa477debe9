/*
 * Click handler that requests a fixed product id from the billing manager, with PurchaseCallback
 * receiving the outcome.
 */
package ir.meltania.activities;

import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {
    final MAA activity;
    PurchaseClickListener(MAA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.billingManager.requestPurchase("sarbala_custom", true, new PurchaseCallback(this));
    }
}
