/*
 * About-screen click handler that starts an ACTION_VIEW intent for a fixed web address, following
 * the same pattern as PartnerLinkListener with a different target.
 */
package ir.meltania.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SiteLinkListener implements View.OnClickListener {
    final AboutActivity activity;

    SiteLinkListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/")));
    }
}
