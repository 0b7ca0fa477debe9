package ir.meltania.activities;

import android.view.View;

/**
 * Starts the custom-deck purchase; the result goes to PurchaseCallback.
 */
final class PurchaseClickListener implements View.OnClickListener {
    final DashboardActivity activity;
    PurchaseClickListener(DashboardActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.billingManager.purchase("sarbala_custom", true, new PurchaseCallback(this));
    }
}
