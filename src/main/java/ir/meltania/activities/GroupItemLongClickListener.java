/*
 * Grid long-press handler that asks the card grid controller to confirm deleting a group by rowId,
 * and does nothing while isExpanded is set.
 */
package ir.meltania.activities;

import android.view.View;
import android.widget.AdapterView;

import ir.meltania.objects.Group;

/**
 * Offers deletion only for groups without a remoteId, excluding the add tile.
 */
final class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MAA activity;
    GroupItemLongClickListener(MAA activity) {
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (!activity.isExpanded) {
            Group group = activity.groupAdapter.getGroup(pos);
            // A group with a null rowId still passes this test and reaches confirmDeleteGroup with
            // null as its id.
            if (group.remoteId == null && (group.rowId == null || !group.rowId.equals("ITEM_ADD_ID"))) {
                activity.cardGridController.confirmDeleteGroup(group.rowId);
                return true;
            }
        }
        // Returning false leaves the long press unconsumed; this happens during animations and for
        // groups that are not offered for deletion.
        return false;
    }
}
