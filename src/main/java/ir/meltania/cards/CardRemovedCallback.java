/*
 * Deletes swiped-away cards from the group's card adapter.
 */
package ir.meltania.cards;

import android.view.ViewGroup;

import ir.meltania.adapters.CardAdapter;

class CardRemovedCallback implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback {
    private final GroupManager outerManager;
    private final CardAdapter adapter;

    CardRemovedCallback(GroupManager outerManager, CardAdapter adapter) {
        this.outerManager = outerManager;
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
        // Positions arrive highest first, so each delete leaves the lower ones valid. For [5, 2],
        // row 5 goes and then row 2; in ascending order, deleting row 2 first would shift row 5 to
        // row 4.
        for (int position : reverseSortedPositions) {
            adapter.deleteCard(position);
        }
    }
}
