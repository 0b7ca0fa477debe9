/*
 * Grid item handler that ignores every tap while a card animation has isExpanded set.
 */
package ir.meltania.activities;

import android.view.View;
import android.widget.AdapterView;

import ir.meltania.R;
import ir.meltania.objects.Group;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final MAA activity;
    GroupItemClickListener(MAA activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (!activity.isExpanded) {
            Group group = activity.groupAdapter.getGroup(pos);
            // The add tile opens the new-group dialog only while the adapter has slots left; when
            // none remain, it falls through and is expanded like any other group.
            if (group.rowId != null && group.rowId.equals("ITEM_ADD_ID") && activity.groupAdapter.hasRemainingSlots()) {
                activity.cardGridController.showNewGroupDialog();
            } else {
                activity.expandGroup(view.findViewById(R.id.item_group_layout), group);
            }
        }
    }
}
