/*
 * Robolectric test of the settings dialog opened from the dashboard footer: both radio pairs start
 * off, each click is stored through SettingsDialog at once, and reopening the dialog shows the
 * stored values.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.RadioButton;

import ir.meltania.R;
import ir.meltania.cards.CardLoader;
import ir.meltania.cards.SettingsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 9: the settings dialog from the dashboard footer stores both switches and shows them again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void footerSettingsSwitchesPersistAndAreReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Skips the first-run path so MAA opens on the dashboard with its footer.
        CardLoader.markFirstRunDone(app);
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();

        Dialog dialog = openSettings(maa);
        // Nothing is stored yet, so both switches show their off buttons.
        assertTrue(button(dialog, R.id.dialog_settings_auto_save_videos_off).isChecked());
        assertTrue(button(dialog, R.id.dialog_settings_auto_update_groups_off).isChecked());
        button(dialog, R.id.dialog_settings_auto_save_videos_on).performClick();
        button(dialog, R.id.dialog_settings_auto_update_groups_on).performClick();
        // Clicks are stored before the dialog is dismissed.
        assertTrue(SettingsDialog.isAutoSaveVideos(app));
        assertTrue(SettingsDialog.isAutoUpdateGroups(app));
        dialog.dismiss();

        // A new dialog reads the stored values back instead of keeping old view state.
        dialog = openSettings(maa);
        assertTrue(button(dialog, R.id.dialog_settings_auto_save_videos_on).isChecked());
        assertTrue(button(dialog, R.id.dialog_settings_auto_update_groups_on).isChecked());
        // Each switch keeps its own value.
        button(dialog, R.id.dialog_settings_auto_save_videos_off).performClick();
        assertFalse(SettingsDialog.isAutoSaveVideos(app));
        assertTrue(SettingsDialog.isAutoUpdateGroups(app));
        dialog.dismiss();

        dialog = openSettings(maa);
        assertTrue(button(dialog, R.id.dialog_settings_auto_save_videos_off).isChecked());
        assertTrue(button(dialog, R.id.dialog_settings_auto_update_groups_on).isChecked());
    }

    private static Dialog openSettings(MAA maa) {
        // The footer view lookup is shared with TutorialTest.
        TutorialTest.footerView(maa, R.id.activity_main_footer_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static RadioButton button(Dialog dialog, int id) {
        return (RadioButton) dialog.findViewById(id);
    }
}
