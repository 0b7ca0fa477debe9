package ir.meltania.cards;

import org.apache.http.Header;
import org.json.JSONObject;

class UpgradeResponseHandler extends com.b.a.a.k {

    final UpgradeChecker upgradeChecker;

    UpgradeResponseHandler(UpgradeChecker upgradeChecker) {
        this.upgradeChecker = upgradeChecker;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject mainObject) {
        if(!this.upgradeChecker.activity.isFinishing()) {
            this.upgradeChecker.handleUpgradeInfo(mainObject);
        }
    }

}
