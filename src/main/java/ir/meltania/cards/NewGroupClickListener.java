/*
 * Creates a group from the new-group dialog. It validates the title, stores the group, refreshes
 * the grid, and takes the user straight to the new group's cards dialog.
 */
package ir.meltania.cards;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import ir.meltania.objects.Group;
import ir.meltania.utilities.AppUtils;
import ir.meltania.widgets.PersianEditText;

class NewGroupClickListener implements View.OnClickListener {
    private final GroupManager outerManager;
    private final PersianEditText nameField;
    private final PersianEditText descriptionField;
    private final Dialog dialog;

    NewGroupClickListener(GroupManager outerManager, PersianEditText nameField, PersianEditText descriptionField,
                          Dialog dialog) {
        this.outerManager = outerManager;
        this.nameField = nameField;
        this.descriptionField = descriptionField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final String groupTitle = nameField.getText().toString();
        final String groupDescription = descriptionField.getText().toString();
        boolean cancel = false;

        // Only an empty title is refused; a title made of spaces passes this check.
        if (groupTitle.equals("")) {
            nameField.setError("نام گروه الزامی است!");
            cancel = true;
        }
        if (!cancel) {
            final Group group = new Group(null, null, groupTitle, groupDescription, null, null,
                    AppUtils.getTimestamp(), "free", 0, 0L);

            // The returned row id becomes the id string passed to showGroupCards; for example, row
            // 7 opens group "7".
            long gid = outerManager.groupStore.insertGroup(group);

            Toast.makeText(outerManager.activity.getApplicationContext(), "گروه جدید اضافه شد", Toast.LENGTH_SHORT).show();
            // The grid is reloaded and this dialog closed before the cards dialog opens, so the
            // new group is already listed behind it.
            outerManager.groupAdapter.reload();
            dialog.dismiss();
            outerManager.showGroupCards(String.valueOf(gid));
            AnalyticsTracker.trackAddGroup(outerManager.activity.getApplicationContext(), groupTitle,
                    groupDescription);
        }
    }
}
