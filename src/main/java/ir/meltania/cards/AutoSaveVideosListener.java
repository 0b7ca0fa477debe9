/*
 * Writes the auto-save-videos setting when its two-button toggle changes. The on button stores
 * true and any other checked id stores false. Each change is also reported to AnalyticsTracker
 * with an On or Off label.
 */
package ir.meltania.cards;

import android.app.Activity;
import android.widget.RadioGroup;

import ir.meltania.R;

final class AutoSaveVideosListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Held only to reach the application context for the preference write and the analytics event.
     */
    final Activity activity;

    AutoSaveVideosListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (id == R.id.dialog_settings_auto_save_videos_on) {
            SettingsDialog.setAutoSaveVideos(activity.getApplicationContext(), true);
            AnalyticsTracker.trackSettingsChange(activity.getApplicationContext(), "Auto Save Videos", "On");
        } else {
            SettingsDialog.setAutoSaveVideos(activity.getApplicationContext(), false);
            AnalyticsTracker.trackSettingsChange(activity.getApplicationContext(), "Auto Save Videos", "Off");
        }
    }
}
