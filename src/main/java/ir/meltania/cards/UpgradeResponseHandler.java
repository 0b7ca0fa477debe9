/*
 * Passes the server's JSON upgrade reply to UpgradeChecker, and drops it when the activity is
 * finishing, since the follow-up may show a dialog on that activity.
 */
package ir.meltania.cards;

import org.apache.http.Header;
import org.json.JSONObject;

class UpgradeResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final UpgradeChecker upgradeChecker;

    UpgradeResponseHandler(UpgradeChecker upgradeChecker) {
        this.upgradeChecker = upgradeChecker;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject mainObject) {
        if(!this.upgradeChecker.activity.isFinishing()) {
            this.upgradeChecker.handleUpgradeInfo(mainObject);
        }
    }

}
