/*
 * Tests what MAA's start does with StubServer's answers: the served price of the add tile and the
 * upgrade offer. setUp marks the first run done so each start skips seeding. Answers arrive in the
 * background, so the tests wait with TestUtil.idleUntil or SyncTest.settle. The upgrade tests
 * serve a data directory whose upgrade.json edit() rewrites between starts. upgradeDialogs()
 * counts every simple-message dialog shown since the test began, so the counts add up across
 * starts.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import ir.meltania.R;
import ir.meltania.TestUtil;
import ir.meltania.cards.CardLoader;
import ir.meltania.purchase.AppPreferences;
import ir.meltania.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * MAA's start asks the server stand-in for the price of item 14 (3000) and for the upgrade offer
 * (version 13, the app is 12).
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAndUpgradeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CardLoader.markFirstRunDone(context);
    }

    @After
    public void tearDown() {
        // The system property would outlive this test, so it is cleared along with stopping the
        // server.
        StubServer.stop();
        System.clearProperty("stubserver.data");
    }

    @Test
    public void servedPriceIsStoredAndShownOnTheAddTile() throws Exception {
        StubServer.start();
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        // The price is stored once the answer arrives; idleUntil waits up to ten seconds for it.
        assertTrue(TestUtil.idleUntil(() -> AppPreferences.getPrice(context) == 3000));

        GridView grid = maa.findViewById(R.id.activity_main_gridview);
        // Clicks every child whose plus view is visible, which opens the add tile's card.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View plus = grid.getChildAt(i).findViewById(R.id.item_group_plus);
            if (plus != null && plus.getVisibility() == View.VISIBLE)
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
        }
        assertTrue(maa.isGroupOpen);
        assertEquals("۳۰۰۰ تومان", ((TextView) maa.playButton.getChildAt(0)).getText().toString());
    }

    @Test
    public void newerVersionShowsTheUpgradeDialogAndAnEqualOneNothing() throws Exception {
        File data = SyncTest.copyData(tmp);
        SyncTest.serve(data);
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        assertTrue(TestUtil.idleUntil(() -> upgradeDialogs().size() == 1));

        Dialog dialog = upgradeDialogs().get(0);
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_simple_message_text)).getText().toString()
                .startsWith("نسخه جدید برنامه"));
        dialog.findViewById(R.id.dialog_simple_message_button).performClick();
        Intent view;
        // Skips recorded starts until an ACTION_VIEW intent is found, or until none are left, in
        // which case the next assertion fails.
        while ((view = shadowOf(maa).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(view.getAction()))
            ;
        assertNotNull(view);
        assertEquals("http://app.example/download/app.apk", view.getDataString());

        // Changes every "13" to "12", so the offered version equals the app's. A second start then
        // adds no dialog and the count stays at one.
        edit(data, "\"13\"", "\"12\"");
        Robolectric.buildActivity(MAA.class).setup();
        SyncTest.settle();
        assertEquals(1, upgradeDialogs().size());
    }

    @Test
    public void brokenUpgradeAnswersShowNothing() throws Exception {
        File data = SyncTest.copyData(tmp);
        // Renames that key first, and the later edit removes every "}". Starts with either answer
        // must show no upgrade dialog.
        edit(data, "\"UPGRADE_MESSAGE\"", "\"MESSAGE\"");
        SyncTest.serve(data);
        Robolectric.buildActivity(MAA.class).setup();
        SyncTest.settle();

        edit(data, "}", "");
        Robolectric.buildActivity(MAA.class).setup();
        SyncTest.settle();
        assertEquals(0, upgradeDialogs().size());
    }

    private static List<Dialog> upgradeDialogs() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.dialog_simple_message_text) != null)
                .collect(Collectors.toList());
    }

    /**
     * String.replace changes every match in upgrade.json, not only the first.
     */
    private static void edit(File data, String from, String to) throws Exception {
        Path upgrade = new File(data, "upgrade.json").toPath();
        String text = new String(Files.readAllBytes(upgrade), StandardCharsets.UTF_8);
        Files.write(upgrade, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}
