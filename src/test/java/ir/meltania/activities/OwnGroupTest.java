/*
 * Takes one own group from purchase to deletion on a seeded dashboard, using DashboardTest's cell
 * counting. Cell 10 is the add tile and cell 11 is the newest own group. The purchase callback is
 * called directly: it adds an open slot and shows the new-group form, and creating a group there
 * opens its cards dialog. swipe() and longPress() send raw touch events, and idle() moves the
 * looper clock so the list's animations and the long-press timeout run.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import ir.meltania.R;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.Card;
import ir.meltania.objects.Group;
import ir.meltania.purchase.AppPreferences;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's own groups, from the bought custom-deck slot to deleting a group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OwnGroupTest {

    @Test
    public void ownGroupIsCreatedFilledPlayedAndDeleted() {
        MAA maa = DashboardTest.seededDashboard();
        GridView grid = maa.findViewById(R.id.activity_main_gridview);
        DatabaseHelper db = new DatabaseHelper(maa.getApplicationContext());

        // Without a bought slot the add tile opens its card with the price, not the form.
        DashboardTest.tapCell(grid, 10);
        // Without a slot, tapping the add tile shows the card with its plus view and a price, not
        // the form.
        assertEquals(View.VISIBLE, maa.findViewById(R.id.activity_main_group_plus).getVisibility());
        assertEquals("۲۵۰۰ تومان", ((TextView) maa.playButton.getChildAt(0)).getText().toString());

        // The custom-deck purchase succeeds: the app's callback adds a slot and opens the form.
        new PurchaseCallback(new PurchaseClickListener(maa)).onSuccess();
        // Success raises the open count from 0 to 1, which frees one slot.
        assertEquals(1, AppPreferences.getOpenCount(maa));
        Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.dialog_new_group_name);
        View create = form.findViewById(R.id.dialog_new_group_button);
        // An empty name sets an error on the field and inserts nothing; there are still seven
        // groups.
        create.performClick();
        assertEquals("نام گروه الزامی است!", String.valueOf(name.getError()));
        assertEquals(7, db.getAllGroups().size());
        name.setText("دوستان");
        create.performClick();
        assertFalse(form.isShowing());
        ArrayList groups = db.getAllGroups();
        // Index 7 is the eighth group, placed after the seven seeded ones.
        Group own = (Group) groups.get(7);
        assertEquals("دوستان", own.name);
        assertNull(own.remoteId);
        // The new group is the adapter's last item.
        assertEquals(own.rowId, maa.groupAdapter.getGroup(maa.groupAdapter.getCount() - 1).rowId);

        // Its cards dialog: add by button and by the keyboard's Done, a duplicate is refused.
        Dialog cards = ShadowDialog.getLatestDialog();
        EditText field = cards.findViewById(R.id.dialog_group_cards_new_card_field);
        View add = cards.findViewById(R.id.dialog_group_cards_new_card_button);
        ListView list = cards.findViewById(R.id.dialog_group_cards_listview);
        field.setText("علی");
        add.performClick();
        field.setText("رضا");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        field.setText("علی");
        add.performClick();
        // A duplicate answer only shows a toast, so there are still two cards.
        assertEquals("عبارت مورد نظر در این گروه وجود دارد!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.countCards(own.rowId));
        idle(1000);
        assertEquals(2, list.getChildCount());

        // A swipe across the first card removes it.
        View first = list.getChildAt(0);
        // Swipes across the list's full width at the height of the first row's middle.
        swipe(list, first.getTop() + first.getHeight() / 2f, list.getWidth());
        idle(2000);
        ArrayList left = db.getCards(own.rowId);
        assertEquals(1, left.size());
        // The remaining card is the one added second.
        assertEquals("رضا", ((Card) left.get(0)).answer);

        cards.findViewById(R.id.dialog_group_cards_play).performClick();
        Intent game = shadowOf(maa).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(own.rowId, ((Group) game.getParcelableExtra("ukujjzuhnq")).rowId);
        cards.findViewById(R.id.dialog_group_cards_save).performClick();
        assertFalse(cards.isShowing());

        // A long press offers deletion; only the confirmation deletes.
        longPress(grid, DashboardTest.cell(grid, 11));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling keeps the group, so there are still eight.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(8, db.getAllGroups().size());
        longPress(grid, DashboardTest.cell(grid, 11));
        // Each long press builds a new confirmation dialog.
        assertNotSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(7, db.getAllGroups().size());
        assertEquals("گروه مورد نظر حذف شد", ShadowToast.getTextOfLatestToast());
        // After the deletion the last item is the add tile, whose row id is "ITEM_ADD_ID".
        assertEquals("ITEM_ADD_ID", maa.groupAdapter.getGroup(maa.groupAdapter.getCount() - 1).rowId);

        // The bought slot is free again, so the add tile now opens the form.
        DashboardTest.tapCell(grid, 10);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertNotNull(again.findViewById(R.id.dialog_new_group_name));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends a down event at x = 5, then ten moves 10 ms apart, each adding a tenth of the
     * distance, then an up event at 110 ms. With a distance of 300, the moves reach x = 35, 65, …
     * 305.
     */
    private static void swipe(View view, float y, float distance) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    5 + distance * step / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 5 + distance, y, 0));
    }

    private static void longPress(GridView grid, View cell) {
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the clock 1.5 s between down and up lets the long-press timeout fire. The up
        // event then takes its time from the clock after that move.
        idle(1500);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
