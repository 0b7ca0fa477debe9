package ir.meltania.cards;

import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import ir.meltania.adapters.CardAdapter;
import ir.meltania.widgets.PersianEditText;

/**
 * Adds the entry field's text to the open group when the add button is tapped. cardField is the
 * card entry field passed in from showGroupCards.
 */
class CardAddClickListener implements View.OnClickListener {
    private final GroupManager outerManager;
    private final DynamicListView listView;
    private final CardAdapter adapter;
    private final String groupId;
    private final PersianEditText cardField;

    CardAddClickListener(GroupManager outerManager, DynamicListView listView, CardAdapter adapter,
                         String groupId, PersianEditText cardField) {
        this.outerManager = outerManager;
        this.listView = listView;
        this.adapter = adapter;
        this.groupId = groupId;
        this.cardField = cardField;
    }

    @Override
    public void onClick(View view) {
        outerManager.saveCard(listView, adapter, groupId, cardField);
    }
}
