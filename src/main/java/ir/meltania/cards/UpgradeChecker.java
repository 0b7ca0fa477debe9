/*
 * Asks a server for upgrade settings when the network is available, reduces the JSON reply to a
 * map of string settings and compares its version code with the installed one. When a newer
 * version exists, it either downloads the package in the background or shows a message dialog at
 * once. The download handler and the click listener read the shared activity and config fields.
 * handleUpgradeInfo must run before showUpgradeDialog, because the dialog reads config.
 */
package ir.meltania.cards;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import ir.meltania.R;
import ir.meltania.utilities.AppUtils;
import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeChecker {

    Activity activity;

    /**
     * Settings from the last reply, keyed by the server's field names with string values; empty
     * when parsing failed and null until a reply arrives.
     */
    HashMap config;

    public UpgradeChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks with server to see if is there any updates available.
     */
    public void checkForUpgrade() {

        // With no network, nothing is requested and no callback runs.
        if(AppUtils.isNetworkAvailable(activity)) {

            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // The reply arrives asynchronously in UpgradeResponseHandler, which calls
            // handleUpgradeInfo.
            client.get(activity.getApplicationContext(), "http://app.example/api/v1/upgrade", new UpgradeResponseHandler(this));

        }

    }

    void handleUpgradeInfo(JSONObject upgradeInfo) {

        config = parseUpgradeInfo(upgradeInfo);

        // An empty map means a field was missing from the reply, so nothing happens.
        if(config != null && !config.isEmpty()) {

            // Values are stored as strings, so "12" is parsed to 12 here before being compared
            // with the installed version code.
            int upgradeVersion = Integer.valueOf((String) config.get("UPGRADE_VERSION_CODE"));
            boolean downloadAutomatically = ((String) config.get("UPGRADE_DOWNLOAD_AUTO")).equals("true");

            // In automatic mode, the dialog appears only after the download handler accepts the
            // file; otherwise the dialog is shown with a null file, so its button opens the
            // download URL instead of installing.
            if(downloadAutomatically && upgradeVersion > AppUtils.getVersionCode(activity)) {
                this.downloadApk((String) config.get("UPGRADE_DOWNLOAD_URL"));
            }
            else {
                if(upgradeVersion > AppUtils.getVersionCode(activity)) {
                    showUpgradeDialog(null);
                }
            }

        }

    }

    private static HashMap parseUpgradeInfo(JSONObject upgradeInfo) {

        HashMap config = new HashMap();

        try {

            config.put("UPGRADE_VERSION_CODE", upgradeInfo.getString("UPGRADE_VERSION_CODE"));
            config.put("UPGRADE_FORCE_UPGRADE", upgradeInfo.getString("UPGRADE_FORCE_UPGRADE"));
            config.put("UPGRADE_DOWNLOAD_AUTO", upgradeInfo.getString("UPGRADE_DOWNLOAD_AUTO"));
            config.put("UPGRADE_DOWNLOAD_BUTTON", upgradeInfo.getString("UPGRADE_DOWNLOAD_BUTTON"));
            config.put("UPGRADE_DOWNLOAD_BUTTON_TITLE", upgradeInfo.getString("UPGRADE_DOWNLOAD_BUTTON_TITLE"));
            config.put("UPGRADE_DOWNLOAD_BUTTON_ICON", upgradeInfo.getString("UPGRADE_DOWNLOAD_BUTTON_ICON"));
            config.put("UPGRADE_DOWNLOAD_URL", upgradeInfo.getString("UPGRADE_DOWNLOAD_URL"));
            config.put("UPGRADE_MESSAGE", upgradeInfo.getString("UPGRADE_MESSAGE"));

        }
        catch (JSONException e) {
            e.printStackTrace();
            // Any missing field replaces the partly filled map with an empty one, so callers see
            // either all eight settings or none.
            config = new HashMap();
        }

        return config;

    }

    /**
     * A null apkFile makes the download button open UPGRADE_DOWNLOAD_URL; a non-null file makes it
     * install that file.
     */
    void showUpgradeDialog(File apkFile) {

        // No dialog is built for an activity that is already finishing.
        if(!this.activity.isFinishing()) {

            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_simple_message);
            AppUtils.styleDialog(dialog);

            // Sets message.
            PersianTextView messageContainer = (PersianTextView) dialog.findViewById(R.id.dialog_simple_message_text);
            messageContainer.setText((CharSequence) config.get("UPGRADE_MESSAGE"));

            TextViewWithImage button = (TextViewWithImage) dialog.findViewById(R.id.dialog_simple_message_button);
            if(((String) config.get("UPGRADE_DOWNLOAD_BUTTON")).equals("true")) {
                button.setTitle((String) config.get("UPGRADE_DOWNLOAD_BUTTON_TITLE"));
                button.setIcon((String) config.get("UPGRADE_DOWNLOAD_BUTTON_ICON"));
                button.setOnClickListener(new UpgradeClickListener(this, apkFile));
            }
            else {
                button.setVisibility(View.GONE);
            }

            // Forces dialog box to remain open.
            boolean force = ((String) config.get("UPGRADE_FORCE_UPGRADE")).equals("true");
            // A forced dialog cannot be closed with the back key or by tapping outside it.
            if(force) {
                dialog.setCancelable(false);
            }

            dialog.show();
        }

    }

    private void downloadApk(String url) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        // The package is always written to App.apk in the public Downloads directory.
        client.get(url, new UpgradeDownloadHandler(this, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/App.apk")));
    }

}
