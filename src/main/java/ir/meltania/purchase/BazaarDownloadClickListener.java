/*
 * Click handler that builds an ACTION_VIEW intent for a fixed download URL and starts it from the
 * PurchaseManager's activity, so whichever app handles the link opens it.
 */
package ir.meltania.purchase;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BazaarDownloadClickListener implements View.OnClickListener {

    final PurchaseManager owner;

    BazaarDownloadClickListener(PurchaseManager manager) {
        owner = manager;
    }

    @Override
    public void onClick(View v) {
        // Open the download link of the Bazaar app
        Uri uri = Uri.parse("http://getbazaar.com/download/bazaar.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        owner.activity.startActivity(intent);
    }

}
