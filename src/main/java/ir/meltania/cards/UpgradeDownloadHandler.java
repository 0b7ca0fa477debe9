/*
 * Receives the downloaded upgrade package into the given file and offers to install it only when
 * its package name matches this app and its signatures equal the installed app's; a file that does
 * not match is deleted and no dialog appears. A failed download falls back to the dialog without a
 * file, whose button opens the download URL.
 */
package ir.meltania.cards;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Arrays;

import org.apache.http.Header;

class UpgradeDownloadHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {

    final UpgradeChecker upgradeChecker;

    UpgradeDownloadHandler(UpgradeChecker upgradeChecker, File file) {
        super(file);
        this.upgradeChecker = upgradeChecker;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if(isSignedLikeInstalledApp(file)) {
            this.upgradeChecker.showUpgradeDialog(file);
        }
        else {
            file.delete();
        }
    }

    private boolean isSignedLikeInstalledApp(File file) {
        if(file == null) {
            return false;
        }
        Context context = this.upgradeChecker.activity;
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if(archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same signatures in the same order, and an archive with no
            // signatures is rejected.
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        this.upgradeChecker.showUpgradeDialog(null);
    }

}
