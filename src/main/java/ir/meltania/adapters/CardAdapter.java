/*
 * List adapter for the cards of one group, read from DatabaseHelper by group id. Each change, such
 * as addCard or deleteCard, first writes to the store and then calls reload, which fetches the
 * whole list again and notifies the view. After every call the in-memory list therefore matches
 * the store. Rows show only each card's answer and reuse their views through a CardHolder tag.
 */
package ir.meltania.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.meltania.R;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.Card;
import ir.meltania.widgets.PersianTextView;

import java.util.ArrayList;

public class CardAdapter extends BaseAdapter {
    private ArrayList cards;
    private LayoutInflater inflater;
    private String groupId;
    private DatabaseHelper store;

    /**
     * The store gets the application context rather than the activity. reload runs here so cards
     * is set before the list first asks for getCount.
     */
    public CardAdapter(Activity activity, String groupId) {
        this.groupId = groupId;
        this.store = new DatabaseHelper(activity.getApplicationContext());
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reload();
    }

    public void reload() {
        // This swaps in a new list object, so a position taken before the reload may now point at
        // a different card.
        this.cards = this.store.getCards(this.groupId);
        notifyDataSetChanged();
    }

    /**
     * The store deletes by the card's rowId, not by position. i must be a valid index in the
     * list loaded by the last reload.
     */
    public void deleteCard(int i) {
        this.store.deleteCard(((Card) this.cards.get(i)).rowId);
        reload();
    }

    public void addCard(Card card) {
        this.store.insertCard(this.groupId, card);
        reload();
    }

    @Override
    public int getCount() {
        return this.cards.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CardHolder cardHolder;
        // Only a freshly inflated row gets a new holder. A recycled view is expected to carry the
        // CardHolder set here.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_card, viewGroup, false);
            cardHolder = new CardHolder();
            cardHolder.contentText = (PersianTextView) view.findViewById(R.id.item_card_content);
            view.setTag(cardHolder);
        } else {
            cardHolder = (CardHolder) view.getTag();
        }
        Card card = (Card) this.cards.get(i);
        cardHolder.contentText.setText(card.answer);
        return view;
    }
}
