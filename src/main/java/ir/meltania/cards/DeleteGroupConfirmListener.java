/*
 * Carries out a confirmed group deletion. It removes the group from the store, reloads the grid
 * adapter so the group disappears, then shows a confirmation toast.
 */
package ir.meltania.cards;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {
    private final GroupManager groupManager;
    private final String groupId;

    DeleteGroupConfirmListener(GroupManager groupManager, String groupId) {
        this.groupManager = groupManager;
        this.groupId = groupId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletion must come before the reload, otherwise the adapter would read the group back.
        groupManager.groupStore.deleteGroup(groupId);
        groupManager.groupAdapter.reload();
        Toast.makeText(groupManager.activity.getApplicationContext(), "گروه مورد نظر حذف شد",
                Toast.LENGTH_SHORT).show();
    }
}
