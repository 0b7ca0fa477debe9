/*
 * Writes the auto-update-groups setting when its toggle changes. The on button stores true and any
 * other checked id stores false. Each change is reported to AnalyticsTracker with an On or Off
 * label. The stored value decides whether GroupSyncManager syncs without asking first.
 */
package ir.meltania.cards;

import android.app.Activity;
import android.widget.RadioGroup;

import ir.meltania.R;

final class AutoUpdateGroupsListener implements RadioGroup.OnCheckedChangeListener {
    final Activity activity;

    AutoUpdateGroupsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (id == R.id.dialog_settings_auto_update_groups_on) {
            SettingsDialog.setAutoUpdateGroups(activity.getApplicationContext(), true);
            AnalyticsTracker.trackSettingsChange(activity.getApplicationContext(), "Auto Update Groups", "On");
        } else {
            SettingsDialog.setAutoUpdateGroups(activity.getApplicationContext(), false);
            AnalyticsTracker.trackSettingsChange(activity.getApplicationContext(), "Auto Update Groups", "Off");
        }
    }
}
