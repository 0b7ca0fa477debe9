/*
 * Checks the rules under the group screens. It covers Group.parseCards and loadCardsFromAsset on
 * bad input, DatabaseHelper.saveGroup updating a row in place, and the order of getAllGroups
 * together with getCategories. It also checks how GroupAdapter counts own groups against the slots
 * that AppPreferences grants. The helpers build own groups (no remote id, sku free) and server
 * groups (a remote id plus an sku).
 */
package ir.meltania.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.meltania.R;
import ir.meltania.adapters.GroupAdapter;
import ir.meltania.objects.Card;
import ir.meltania.objects.Group;
import ir.meltania.purchase.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the group jobs: reading card lists, storing and ordering groups, counting slots.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    /**
     * Robolectric gives each test a fresh application, so each test starts with its own empty
     * database.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);

    @Test
    public void parseCardsKeepsWhatWasReadBeforeBrokenInput() {
        // Empty text, a top-level object instead of an array, and a non-numeric b field all yield
        // an empty list.
        assertTrue(Group.parseCards("").isEmpty());
        assertTrue(Group.parseCards("{\"a\":\"x\",\"b\":0}").isEmpty());
        assertTrue(Group.parseCards("[{\"a\":\"x\",\"b\":\"one\"}]").isEmpty());
        // Parsing stops at the second element, which has no b: the first card (x, difficulty 1) is
        // kept and z after the break is dropped.
        ArrayList cards = Group.parseCards("[{\"a\":\"x\",\"b\":1},{\"a\":\"y\"},{\"a\":\"z\",\"b\":2}]");
        assertEquals(1, cards.size());
        assertEquals("x", ((Card) cards.get(0)).answer);
        assertEquals(1, ((Card) cards.get(0)).difficulty);
        // A group whose asset aaa99 is not packaged yields an empty card list rather than an
        // exception.
        Group missing = new Group(null, "99", "", "", "aaa99", "zoo_front", "zoo_back", "free", 0, 0L);
        assertTrue(missing.loadCardsFromAsset(context).isEmpty());
    }

    @Test
    public void saveGroupUpdatesTheStoredGroupAndItsCards() {
        db.saveGroup(new Group(null, "20", "old", "", "front", "back", 0, "sarbala_20", 1000, 100L));
        String rowId = db.getGroupRowId("20");
        db.insertCards(rowId, cards("a", "b"));
        // Saving again under the same remote id 20 updates the stored group, keeping the row id
        // and taking the new name, a card count of 2000 and a time of 200.
        db.saveGroup(new Group(null, "20", "new", "", "front2", "back2", 0, "sarbala_20", 2000, 200L));
        // The cards go into the same row; the overlapping b is not stored twice, so a, b and c
        // count 3.
        db.insertCards(rowId, cards("b", "c"));

        ArrayList groups = db.getAllGroups();
        assertEquals(1, groups.size());
        Group group = (Group) groups.get(0);
        assertEquals(rowId, group.rowId);
        assertEquals("new", group.name);
        assertEquals(2000, group.cardCount);
        assertEquals(200, db.getGroupTime("20"));
        assertEquals(3, db.countCards(rowId));
    }

    @Test
    public void groupsComeFreeThenShopThenOwnNewestFirstAndCategoriesAreTheShopItems() {
        // Own, shop (sku other than free) and free groups are inserted interleaved, so the result
        // shows the sort order rather than the insertion order.
        db.insertGroup(own("mine1"));
        db.insertGroup(server("30", "sarbala_30"));
        db.insertGroup(server("31", "free"));
        db.insertGroup(own("mine2"));
        db.insertGroup(server("32", "sarbala_32"));
        db.insertGroup(server("33", "free"));

        ArrayList<String> order = new ArrayList<>();
        for (Object group : db.getAllGroups()) {
            order.add(((Group) group).remoteId != null ? ((Group) group).remoteId : ((Group) group).name);
        }
        // Free groups come first, then shop groups, then own groups, each with the later-inserted
        // group first; own groups have no remote id, so the list holds their names.
        assertEquals(Arrays.asList("33", "31", "32", "30", "mine2", "mine1"), order);
        // The categories are exactly the skus of the shop groups; free is not among them.
        assertEquals(new HashSet<>(Arrays.asList("sarbala_30", "sarbala_32")), new HashSet<>(db.getCategories()));
    }

    @Test
    public void ownSectionCountsGroupsAgainstBoughtSlots() {
        db.insertGroup(server("31", "free"));
        GroupAdapter adapter = new GroupAdapter(context);
        // With only a free server group and no counted opens, there are no slots and the header
        // shows its title without a count.
        assertFalse(adapter.hasRemainingSlots());
        assertEquals("کارت های من", ownHeader(adapter));

        // After two calls to incrementOpenCount the header reports 2 slots; reload is needed
        // before the adapter sees the newly inserted group.
        AppPreferences.incrementOpenCount(context);
        AppPreferences.incrementOpenCount(context);
        db.insertGroup(own("mine1"));
        adapter.reload();
        assertTrue(adapter.hasRemainingSlots());
        assertEquals("کارت های من (۱/۲)", ownHeader(adapter));

        // A second own group fills both slots, so hasRemainingSlots turns false and the header
        // shows 2 of 2.
        db.insertGroup(own("mine2"));
        adapter.reload();
        assertFalse(adapter.hasRemainingSlots());
        assertEquals("کارت های من (۲/۲)", ownHeader(adapter));
    }

    private String ownHeader(GroupAdapter adapter) {
        // The header at the add-item index is the own section's header; a throwaway FrameLayout
        // serves as its parent.
        return ((TextView) adapter.getHeaderView(adapter.indexOfAddItem(), null, new FrameLayout(context))
                .findViewById(R.id.item_header_title)).getText().toString();
    }

    private static Group own(String name) {
        return new Group(null, null, name, "", null, null, 0xff336699, "free", 0, 0L);
    }

    private static Group server(String id, String sku) {
        return new Group(null, id, "group " + id, "", "front", "back", 0, sku, 1500, 100L);
    }

    private static ArrayList cards(String... answers) {
        ArrayList cards = new ArrayList();
        for (String answer : answers) {
            cards.add(new Card(answer, 0));
        }
        return cards;
    }
}
