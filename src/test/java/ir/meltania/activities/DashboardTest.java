/*
 * Tests the dashboard's first-run seeding, the order of cells in its grid, and opening and playing
 * a group. seededDashboard() runs AsyncTask work on the calling thread, so the seven groups exist
 * as soon as setup returns. cell() and tapCell() count only header and group cells among the
 * grid's child views, and the other tests use them to reach a cell by position. cells() turns the
 * grid into a text line that one string comparison can check.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import ir.meltania.R;
import ir.meltania.TestUtil;
import ir.meltania.cards.CardLoader;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.Group;
import ir.meltania.purchase.AppPreferences;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The dashboard jobs: first-run seeding, the sectioned grid, and opening and playing a group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DashboardTest {

    @Test
    public void firstRunSeedsBehindProgressDialogAndLaterStartBuildsAtOnce() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Queued instead of run, so the state just after the start can be checked while seeding
        // has not begun.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        MAA first = Robolectric.buildActivity(MAA.class).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        DatabaseHelper db = new DatabaseHelper(first.getApplicationContext());

        // The seeding waits behind the dialog; the splash is already open, marked as a first run.
        assertTrue(progress.isShowing());
        // The dialog cannot be cancelled, so seeding cannot be skipped by backing out.
        assertFalse(shadowOf(progress).isCancelable());
        assertTrue(db.getAllGroups().isEmpty());
        assertNull(first.groupAdapter);
        Intent splash = shadowOf(first).getNextStartedActivity();
        assertEquals(SPA.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("k38fnaoe2", false));

        // Runs the one queued seeding task on this thread; its results are then posted to the main
        // looper, which idleUntil drains.
        tasks.remove(0).run();
        assertTrue(TestUtil.idleUntil(() -> first.groupAdapter != null));
        assertFalse(progress.isShowing());
        // Progress reaches 100 before the dialog is dismissed.
        assertEquals(100, progress.getProgress());
        assertFalse(CardLoader.isFirstRun(first));
        assertEquals(7, db.getAllGroups().size());
        // The seeded groups have remote ids 6 to 12, and each has a raw file named by %02d. For
        // example, id 6 gives "aaa06" and id 12 gives "aaa12".
        for (int id = 6; id <= 12; id++) {
            String rowId = db.getGroupRowId(String.valueOf(id));
            assertEquals("cards of group " + id, rawCardCount(first, String.format("aaa%02d", id)),
                    db.countCards(rowId));
        }

        // Only create() is run, and that is enough for a later start to fill groupAdapter without
        // any task.
        MAA later = Robolectric.buildActivity(MAA.class).create().get();
        assertNotNull(later.groupAdapter);
        assertTrue(tasks.isEmpty());
        // No new dialog was shown, so the latest is still the first run's.
        assertSame(progress, ShadowDialog.getLatestDialog());
        // The later start's splash intent lacks the first-run extra.
        assertFalse(shadowOf(later).getNextStartedActivity().hasExtra("k38fnaoe2"));
        assertEquals(7, db.getAllGroups().size());
    }

    @Test
    public void leavingWhileTheFirstRunSeedsClosesTheDashboard() {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // Goes through the whole lifecycle while the seeding stays queued and never runs; the test
        // fails only if a step throws.
        Robolectric.buildActivity(MAA.class).setup().pause().stop().destroy();
    }

    @Test
    public void gridShowsSectionsAddTileBeforeOwnGroupsAndFooter() {
        MAA seeded = seededDashboard();
        DatabaseHelper db = new DatabaseHelper(seeded.getApplicationContext());
        db.insertGroup(new Group(null, null, "one", "", null, null, 0xff336699, "free", 0, 0));
        db.insertGroup(new Group(null, null, "two", "", null, null, 0xff996633, "free", 0, 0));
        for (int i = 0; i < 3; i++) {
            // Three opens give three own slots, which the own section's header shows as two of
            // three.
            AppPreferences.incrementOpenCount(seeded);
        }

        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        GridView grid = maa.findViewById(R.id.activity_main_gridview);
        // Three free groups and four shop groups make up the seven seeded ones. The own section
        // puts the add tile first and then the own groups, last inserted first.
        assertEquals("H:کارت های رایگان|group|group|group|H:فروشگاه|group|group|group|group"
                + "|H:کارت های من (۲/۳)|add|own:two|own:one|footer|", cells(grid));
    }

    @Test
    public void tapOpensGroupCardAndPlayStartsGameOrToastsWhenEmpty() {
        MAA maa = seededDashboard();
        GridView grid = maa.findViewById(R.id.activity_main_gridview);
        DatabaseHelper db = new DatabaseHelper(maa.getApplicationContext());
        Group newest = db.getGroup(db.getGroupRowId("12"));

        // The first cell after the free section's header is its newest group.
        tapCell(grid, 1);
        assertEquals(View.VISIBLE, maa.backGroupLayout.getVisibility());
        assertEquals(newest.description,
                ((TextView) maa.findViewById(R.id.activity_main_group_description)).getText().toString());
        assertEquals("برو بریم", ((TextView) maa.playButton.getChildAt(0)).getText().toString());

        maa.playButton.performClick();
        Intent game = shadowOf(maa).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        Group played = game.getParcelableExtra("ukujjzuhnq");
        assertEquals("12", played.remoteId);
        assertEquals(newest.rowId, played.rowId);

        // A new own group has no cards yet; it follows the headers, the 7 groups and the add tile.
        db.insertGroup(new Group(null, null, "empty", "", null, null, 0xff336699, "free", 0, 0));
        maa.groupAdapter.reload();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting with cell() gives this: header 0, groups 1–3, header 4, groups 5–8, header 9,
        // the add tile at 10, and the new empty group at 11.
        tapCell(grid, 11);
        maa.playButton.performClick();
        // An empty group starts no game and shows a toast instead.
        assertNull(shadowOf(maa).getNextStartedActivity());
        assertEquals("این گروه هم اکنون خالی است!", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app on a first run, its seeding run in place of the background thread. */
    static MAA seededDashboard() {
        // Runnable::run makes AsyncTask work run at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        // Takes the splash intent so later reads see only the test's own starts.
        shadowOf(maa).getNextStartedActivity();
        return maa;
    }

    /** The grid's index-th header, group or footer cell, empty cells not counted. */
    static View cell(GridView grid, int index) {
        // Starts at -1 so the first ++i looks at child 0. Each header or group child lowers index,
        // and the loop stops on the child that takes index below 0; index 0 therefore returns the
        // first header. Only current child views are counted. If too few match, getChildAt returns
        // null and the lookup throws.
        int i = -1;
        while (index >= 0) {
            if (grid.getChildAt(++i).findViewById(R.id.item_group_layout) != null
                    || grid.getChildAt(i).findViewById(R.id.item_header_title) != null) {
                index--;
            }
        }
        return grid.getChildAt(i);
    }

    /** Taps the grid's index-th cell as cell() counts them and lets the opening animations finish. */
    static void tapCell(GridView grid, int index) {
        View cell = cell(grid, index);
        // Turns the child's place among the grid's children into its adapter position.
        grid.performItemClick(cell, grid.getFirstVisiblePosition() + grid.indexOfChild(cell), 0);
        // Moves the looper clock 2 s so the opening animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int rawCardCount(Context context, String name) throws Exception {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            // The raw resource is Base64 text of a JSON array; the array's length is the group's
            // card count.
            return new JSONArray(new String(Base64.decode(in.readAllBytes(), Base64.DEFAULT), "UTF-8")).length();
        }
    }

    /** The grid's cells in order: section headers with their titles, groups, the add tile, the footer. */
    private static String cells(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            View header = cell.findViewById(R.id.item_header_main_layout);
            View footer = cell.findViewById(R.id.item_footer_main_layout);
            TextView name = cell.findViewById(R.id.item_group_name);
            // Header and footer parts are checked by visibility, because a cell can contain them
            // while they are hidden.
            if (header != null && header.getVisibility() == View.VISIBLE) {
                sb.append("H:").append(((TextView) cell.findViewById(R.id.item_header_title)).getText());
            } else if (footer != null && footer.getVisibility() == View.VISIBLE) {
                sb.append("footer");
            } else if (name == null) {
                continue;
            } else if (cell.findViewById(R.id.item_group_plus).getVisibility() == View.VISIBLE) {
                sb.append("add");
            } else if (name.getVisibility() == View.VISIBLE) {
                sb.append("own:").append(name.getText());
            } else {
                // A group whose name view is hidden counts as a seeded group.
                sb.append("group");
            }
            sb.append('|');
        }
        return sb.toString();
    }
}
