/*
 * Robolectric tests of the group check MAA runs on start against StubServer, which offers a new
 * group "15" and a newer group "7". A prompt counts the outdated and new groups, and accepting it
 * stores each group with posters and cards. With auto-update on, the sync runs without a prompt,
 * and one failed download stores nothing. The static helpers copy and serve changed server data
 * and wait for async work, and other tests use them too; each test stops the server afterwards.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import ir.meltania.TestUtil;
import ir.meltania.cards.CardLoader;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.cards.SettingsDialog;
import ir.meltania.objects.Group;
import ir.meltania.server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The dashboard check on MAA's start against the server stand-in, which serves a new group "15"
 * and a group "7" newer than the seeded one (1426452482), and the sync that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Suffix of each prompt; the counts sentence comes before it.
     */
    private static final String ASK = " آیا میخواهید بروز رسانی انجام شود؟";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);

    @Before
    public void setUp() {
        CardLoader.markFirstRunDone(context);
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the data property lets the next test start on the
        // default data.
        StubServer.stop();
        System.clearProperty("stubserver.data");
    }

    @Test
    public void yesStoresNewAndUpdatedGroupsWithPostersAndCards() throws Exception {
        // Group "7" is stored older than the server's 1430000000, so it counts as needing an
        // update.
        store("7", 1426452482L);
        StubServer.start();
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        // Before the sync the adapter has 2 entries; after it, 3 with group 15 added.
        assertEquals(2, maa.groupAdapter.getCount());

        AlertDialog prompt = awaitPrompt(null, "1 گروه نیاز به بروز رسانی دارد. 1 گروه جدید اضافه شده است." + ASK);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting replaces the prompt with a progress dialog, which must be closed once the
        // success toast shows.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestUtil.idleUntil(() -> "بروز رسانی با موفقیت انجام شد".equals(ShadowToast.getTextOfLatestToast())));

        assertFalse(progress.isShowing());
        assertEquals(1430000000, db.getGroupTime("7"));
        for (String id : new String[] {"15", "7"}) {
            Group group = db.getGroup(db.getGroupRowId(id));
            assertTrue(new File(group.primaryImage).length() > 0);
            assertTrue(new File(group.secondaryImage).length() > 0);
            assertEquals(9, db.countCards(group.rowId));
        }
        // Stored fields, here the name "old", are replaced by the server's values.
        assertEquals("ستاره‌های سینمای ایران", db.getGroup(db.getGroupRowId("7")).name);
        assertEquals(3, maa.groupAdapter.getCount());
        assertTrue(maa.groupSyncManager.isUpdated());
    }

    @Test
    public void autoUpdateSyncsWithoutPromptAndAFailedRequestEndsInTheFailureToast() throws Exception {
        File data = copyData(tmp);
        // Removing one poster makes part of the sync fail.
        Files.delete(new File(data, "posters/15_front.png").toPath());
        serve(data);
        store("7", 1426452482L);
        // With this setting no prompt is shown; the sync starts on its own.
        SettingsDialog.setAutoUpdateGroups(context, true);
        Robolectric.buildActivity(MAA.class).setup();

        assertTrue(TestUtil.idleUntil(() -> "ارتباط برقرار نیست!".equals(ShadowToast.getTextOfLatestToast())));
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        assertFalse(progress.isShowing());
        // The failure leaves everything as before: group 15 is not added and group 7 keeps its old
        // time.
        assertFalse(db.hasGroup("15"));
        assertEquals(1426452482, db.getGroupTime("7"));
    }

    @Test
    public void onlyStrictlyNewerGroupsAreOfferedWithSingularOrPluralText() throws Exception {
        // Equal times are not offered, so 7 at 1430000000 is skipped while 15 at 1430099999 is one
        // below the server's 1430100000.
        store("7", 1430000000L);
        store("15", 1430099999L);
        StubServer.start();
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();

        AlertDialog one = awaitPrompt(null, "1 گروه نیاز به بروز رسانی دارد. " + ASK);
        one.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining opens no further dialog and changes no stored time.
        assertSame(one, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1430099999, db.getGroupTime("15"));

        store("7", 1429999999L);
        maa.groupSyncManager.fetchDashboard(false);
        // Now both are older by one second, giving the plural form with count 2.
        AlertDialog two = awaitPrompt(one, "2 گروه نیاز به بروز رسانی دارند. " + ASK);

        store("7", 1430000000L);
        store("15", 1430100000L);
        maa.groupSyncManager.fetchDashboard(false);
        // At or above the server times nothing is offered, so the check ends updated and the last
        // dialog stays the latest.
        assertTrue(TestUtil.idleUntil(maa.groupSyncManager::isUpdated));
        assertSame(two, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Waits for a prompt other than the previous one and checks its text, left unshaped. */
    private static AlertDialog awaitPrompt(AlertDialog previous, String text) {
        // Compares by identity, so a new prompt with the same text still counts as new.
        assertTrue(TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, shadowOf(prompt).getMessage().toString());
        return prompt;
    }

    private void store(String id, long time) {
        // saveGroup overwrites an already stored id, which lets a test move a group's time back
        // and forth.
        db.saveGroup(new Group(null, id, "old", "old", null, null, 0, "free", 0, time));
    }

    /** A copy of the stand-in's data folder, for a test to change. */
    public static File copyData(TemporaryFolder tmp) throws Exception {
        // Relative to the working directory the tests run in.
        Path from = Paths.get("stubs/server/data");
        Path to = tmp.newFolder("data").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists a folder before its contents, so each directory is created before
            // the files inside it.
            for (Path p : (Iterable<Path>) paths::iterator)
                if (!p.equals(from))
                    Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
        return to.toFile();
    }

    /** Starts the stand-in on the given data folder; the test's @After stops it. */
    public static void serve(File data) throws Exception {
        // The property is set before start so the server uses this folder; the @After clears it
        // again.
        System.setProperty("stubserver.data", data.getPath());
        StubServer.start();
    }

    /**
     * Idles until no async-http request or response parse is running and the main looper has
     * stayed idle for 300 ms, for checks that nothing happened.
     */
    public static void settle() {
        // A one-element array, so the lambda can keep the time idleness began between polls.
        long[] since = {Long.MAX_VALUE};
        assertTrue(TestUtil.idleUntil(() -> {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle()
                    || Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .anyMatch(e -> e.getClassName().startsWith("com.loopj."));
            // Any busy poll resets the start; Math.min keeps the first idle time of a quiet
            // stretch.
            since[0] = busy ? Long.MAX_VALUE : Math.min(since[0], System.currentTimeMillis());
            // Passes only after 300 ms of unbroken quiet on the looper with no com.loopj request
            // thread running.
            return System.currentTimeMillis() - since[0] >= 300;
        }));
    }
}
