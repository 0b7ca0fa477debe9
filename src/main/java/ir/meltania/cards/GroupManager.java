/*
 * Drives the group and card dialogs on the main screen. showNewGroupDialog collects a title and
 * description and hands them to NewGroupClickListener, which stores the group and opens
 * showGroupCards for it. showGroupCards wires the add button and the keyboard's Done action to
 * saveCard, swipes to CardRemovedCallback, and the play button to PlayGroupClickListener.
 * confirmDeleteGroup routes the positive answer to DeleteGroupConfirmListener. The listeners reach
 * back into this object's groupStore, activity and groupAdapter, so those three fields are shared
 * state across the package.
 */
package ir.meltania.cards;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import ir.meltania.R;
import ir.meltania.activities.MAA;
import ir.meltania.adapters.CardAdapter;
import ir.meltania.adapters.GroupAdapter;
import ir.meltania.objects.Card;
import ir.meltania.utilities.AppUtils;
import ir.meltania.widgets.PersianEditText;
import ir.meltania.widgets.TextViewWithImage;
import ir.meltania.widgets.stickygridheaders.StickyGridHeadersGridView;

/** Class for handling groups */
public class GroupManager {
    /**
     * Store used for every group and card lookup made by this class and its listeners.
     */
    DatabaseHelper groupStore;
    MAA activity;
    /**
     * Grid adapter that the new-group and delete listeners reload after they change the store.
     */
    GroupAdapter groupAdapter;

    /**
     * constructor
     */
    public GroupManager(MAA activity, StickyGridHeadersGridView grid, GroupAdapter groupAdapter) {
        this.activity = activity;
        this.groupAdapter = groupAdapter;
        // The store is opened on the application context. The listeners in this package read
        // groupStore, activity and groupAdapter directly, so these fields stay package-private.
        groupStore = new DatabaseHelper(activity.getApplicationContext());
    }

    /**
     * create a new group and show its contents
     */
    public void showNewGroupDialog() {
        // create a new dialog
        Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_new_group);
        AppUtils.styleDialog(dialog);

        // the name and description fields
        final PersianEditText name = (PersianEditText) dialog.findViewById(R.id.dialog_new_group_name);
        final PersianEditText description = (PersianEditText) dialog.findViewById(R.id.dialog_new_group_description);

        // add a new group
        TextViewWithImage newGroup = (TextViewWithImage) dialog.findViewById(R.id.dialog_new_group_button);
        newGroup.setOnClickListener(new NewGroupClickListener(this, name, description, dialog));

        // Focus starts in the name field, the one field NewGroupClickListener requires.
        name.requestFocus();

        // show the dialog
        dialog.show();
    }

    /**
     * save a card
     */
    public void saveCard(DynamicListView listView, CardAdapter cardsList, String gid, PersianEditText editText) {
        Card card = new Card(editText.getText().toString(), 0);

        // Duplicates are matched by answer text within this group in the store. A duplicate shows
        // a toast and leaves the list untouched.
        if (groupStore.hasCard(gid, card.answer)) {
            Toast.makeText(activity.getApplicationContext(), "عبارت مورد نظر در این گروه وجود دارد!", Toast.LENGTH_LONG).show();
        } else {
            cardsList.addCard(card);
            AnalyticsTracker.trackAddCard(activity.getApplicationContext(), card.answer);
        }
        // The text is selected in both outcomes, so the next keystroke replaces the last entry.
        editText.selectAll();
    }

    /**
     * show a group's cards
     */
    public void showGroupCards(String gid) {
        // create a new dialog
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_group_cards);
        // Resize mode shrinks the dialog when the keyboard opens, so the entry field and the list
        // stay visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        AppUtils.styleCardsDialog(dialog);

        // add a new card
        final PersianEditText card = (PersianEditText) dialog.findViewById(R.id.dialog_group_cards_new_card_field);
        final TextViewWithImage addCard = (TextViewWithImage) dialog.findViewById(R.id.dialog_group_cards_new_card_button);
        final DynamicListView cardsListView = (DynamicListView) dialog.findViewById(R.id.dialog_group_cards_listview);
        TextViewWithImage groupPlay = (TextViewWithImage) dialog.findViewById(R.id.dialog_group_cards_play);
        TextViewWithImage saveAndClose = (TextViewWithImage) dialog.findViewById(R.id.dialog_group_cards_save);

        final CardAdapter cardsList = new CardAdapter(this.activity, gid);
        com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter(cardsList);
        // The animation adapter is given the list view before it becomes the list's adapter. It
        // wraps cardsList, so cards added or deleted through cardsList show up in the list.
        animationAdapter.setAbsListView(cardsListView);
        cardsListView.setAdapter(animationAdapter);
        // The empty view is shown in place of the list while the group has no cards.
        cardsListView.setEmptyView(dialog.findViewById(R.id.dialog_group_cards_listview_empty_view));
        cardsListView.enableSwipeToDismiss(new CardRemovedCallback(this, cardsList));

        // The button tap and the Done action both call saveCard with the same list, adapter, group
        // id and field.
        addCard.setOnClickListener(new CardAddClickListener(this, cardsListView, cardsList, gid, card));
        card.setOnEditorActionListener(new CardEditorActionListener(this, cardsListView, cardsList, gid, card));
        groupPlay.setOnClickListener(new PlayGroupClickListener(this, gid));
        saveAndClose.setOnClickListener(new DismissClickListener(this, dialog));

        // show the dialog
        dialog.show();
    }

    /**
     * delete a group
     * @param gid the group's ID
     */
    public void confirmDeleteGroup(String gid) {
        new AlertDialog.Builder(activity)
                .setMessage("آیا می خواهید این گروه حذف شود؟")
                .setPositiveButton("بلی", new DeleteGroupConfirmListener(this, gid))
                .setNegativeButton("خیر", new CancelClickListener(this))
                .create()
                .show();
    }
}
