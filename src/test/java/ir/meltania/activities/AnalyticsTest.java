/*
 * Reads the tracker's hits from Robolectric's log, where each hit is a message under the tag
 * "GAv4", and matches their fields. The dashboard's start must log exactly one screenview. Opening
 * the settings dialog must add nothing, and switching auto-update on must add one event. Because
 * hits() rereads the whole log each time, counts and indexes are cumulative from the start of the
 * test.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import ir.meltania.R;
import ir.meltania.cards.CardLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 14: a screen shown and an event sent reach the app's tracker with their names.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void dashboardScreenAndSettingsEventReachTracker() {
        Application app = RuntimeEnvironment.getApplication();
        CardLoader.markFirstRunDone(app);
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        List<String> hits = hits();
        // Exactly one hit means the start logs nothing else under that tag.
        assertEquals(hits.toString(), 1, hits.size());
        assertHit(hits.get(0), "&cd=Dashboard", "&t=screenview", "&tid=UA-00000000-0");

        // Opening the dialog shows the stored state and sends nothing; a switch sends one event.
        TutorialTest.footerView(maa, R.id.activity_main_footer_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, hits().size());
        dialog.findViewById(R.id.dialog_settings_auto_update_groups_on).performClick();
        hits = hits();
        assertEquals(hits.toString(), 2, hits.size());
        assertHit(hits.get(1), "&t=event", "&ec=Change Settings", "&ea=Auto Update Groups", "&el=On");
    }

    /**
     * Rebuilt from the log on each call, so a list taken earlier does not grow.
     */
    private static List<String> hits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            hits.add(item.msg);
        }
        return hits;
    }

    /**
     * A field must be followed by a comma or a closing brace. So "&el=On" matches "&el=On," but
     * not "&el=Only,", which means a value that only starts with the expected text fails.
     */
    private static void assertHit(String hit, String... fields) {
        for (String field : fields) {
            assertTrue(hit, hit.contains(field + ",") || hit.contains(field + "}"));
        }
    }
}
