/*
 * About-screen click handler that opens a fixed web address with an ACTION_VIEW intent, leaving
 * the choice of app to the system.
 */
package ir.meltania.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PartnerLinkListener implements View.OnClickListener {
    final AboutActivity activity;

    PartnerLinkListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/")));
    }
}
