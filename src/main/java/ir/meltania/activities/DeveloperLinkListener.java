/*
 * Opens a fixed web page through an ACTION_VIEW intent, started from the held AboutActivity,
 * whenever the view it is set on is clicked.
 */
package ir.meltania.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DeveloperLinkListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    DeveloperLinkListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        aboutActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://developer.example/")));
    }
}
