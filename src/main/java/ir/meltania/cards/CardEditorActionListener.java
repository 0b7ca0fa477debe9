/*
 * Lets the keyboard's Done action add a card. It goes through the same GroupManager.saveCard path
 * as the add button, so the duplicate check and the text selection behave the same either way.
 */
package ir.meltania.cards;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import ir.meltania.adapters.CardAdapter;
import ir.meltania.widgets.PersianEditText;

class CardEditorActionListener implements TextView.OnEditorActionListener {
    final GroupManager outerManager;
    final DynamicListView listView;
    final CardAdapter adapter;
    final String groupId;
    final PersianEditText cardField;

    CardEditorActionListener(GroupManager groupManager, DynamicListView listView, CardAdapter adapter,
                             String groupId, PersianEditText cardField) {
        this.outerManager = groupManager;
        this.listView = listView;
        this.adapter = adapter;
        this.groupId = groupId;
        this.cardField = cardField;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed, and returning true tells TextView the action was
        // handled. Any other action returns false and gets the platform's default handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            outerManager.saveCard(listView, adapter, groupId, cardField);
            handled = true;
        }
        return handled;
    }
}
