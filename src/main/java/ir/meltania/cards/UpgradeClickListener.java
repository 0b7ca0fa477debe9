/*
 * Handles the upgrade dialog's button. With no downloaded file, it opens the configured download
 * URL through an ACTION_VIEW intent; otherwise, it hands the downloaded file to the package
 * installer using the package archive MIME type.
 */
package ir.meltania.cards;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class UpgradeClickListener implements View.OnClickListener {

    final UpgradeChecker upgradeChecker;
    final File apkFile;

    UpgradeClickListener(UpgradeChecker upgradeChecker, File apkFile) {
        this.upgradeChecker = upgradeChecker;
        this.apkFile = apkFile;
    }

    @Override
    public void onClick(View v) {

        // Updates app from a web address.
        if(this.apkFile == null) {

            Uri uri = Uri.parse((String) this.upgradeChecker.config.get("UPGRADE_DOWNLOAD_URL"));
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.upgradeChecker.activity.startActivity(i);

        }

        // Updates app from downloaded apk file.
        else {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(this.apkFile), "application/vnd.android.package-archive");
            // Starts the installer in its own task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.upgradeChecker.activity.startActivity(i);

        }

    }

}
