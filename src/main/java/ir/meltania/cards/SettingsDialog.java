/*
 * Shows the settings dialog and owns the two boolean preferences it edits, auto-save videos and
 * auto-update groups. Each toggle is preset from its stored value and then gets its listener,
 * which writes back through the setters here. GroupSyncManager reads isAutoUpdateGroups to decide
 * whether to sync without asking. Both values live in one private preferences file and read as
 * false until first written.
 */
package ir.meltania.cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Window;

import info.hoang8f.android.segmented.SegmentedGroup;

import ir.meltania.R;
import ir.meltania.utilities.AppUtils;

public class SettingsDialog {
    public static void showSettingsDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settings);
        AppUtils.styleDialog(dialog);

        SegmentedGroup autoSaveVideos = (SegmentedGroup) dialog.findViewById(R.id.dialog_settings_auto_save_videos_group);
        autoSaveVideos.setTintColor(activity.getResources().getColor(R.color.color1), Color.WHITE);
        // The preset button is checked before the listener is attached, so opening the dialog
        // neither rewrites the value nor logs an analytics event.
        if (isAutoSaveVideos(activity.getApplicationContext())) {
            autoSaveVideos.check(R.id.dialog_settings_auto_save_videos_on);
        } else {
            autoSaveVideos.check(R.id.dialog_settings_auto_save_videos_off);
        }
        AutoSaveVideosListener autoSaveVideosListener = new AutoSaveVideosListener(activity);
        autoSaveVideos.setOnCheckedChangeListener(autoSaveVideosListener);

        SegmentedGroup autoUpdateGroups = (SegmentedGroup) dialog.findViewById(R.id.dialog_settings_auto_update_groups_group);
        autoUpdateGroups.setTintColor(activity.getResources().getColor(R.color.color1), Color.WHITE);
        if (isAutoUpdateGroups(activity.getApplicationContext())) {
            autoUpdateGroups.check(R.id.dialog_settings_auto_update_groups_on);
        } else {
            autoUpdateGroups.check(R.id.dialog_settings_auto_update_groups_off);
        }
        AutoUpdateGroupsListener autoUpdateGroupsListener = new AutoUpdateGroupsListener(activity);
        autoUpdateGroups.setOnCheckedChangeListener(autoUpdateGroupsListener);

        dialog.show();
    }

    public static void setAutoSaveVideos(Context context, boolean value) {
        final SharedPreferences pref = context.getSharedPreferences("fh67jn2bri", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("t6f8jfrn51", value);
        // apply writes in the background and returns at once, but the in-memory value updates
        // right away, so an immediate isAutoSaveVideos call already sees it.
        edit.apply();
    }

    public static boolean isAutoSaveVideos(Context context) {
        final SharedPreferences pref = context.getSharedPreferences("fh67jn2bri", Context.MODE_PRIVATE);
        // An unset value means off.
        return pref.getBoolean("t6f8jfrn51", false);
    }

    public static void setAutoUpdateGroups(Context context, boolean value) {
        final SharedPreferences pref = context.getSharedPreferences("fh67jn2bri", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("4hw5820rcw", value);
        edit.apply();
    }

    public static boolean isAutoUpdateGroups(Context context) {
        final SharedPreferences pref = context.getSharedPreferences("fh67jn2bri", Context.MODE_PRIVATE);
        // An unset value means off, so groups are not synced without confirmation until the user
        // turns this on.
        return pref.getBoolean("4hw5820rcw", false);
    }
}
