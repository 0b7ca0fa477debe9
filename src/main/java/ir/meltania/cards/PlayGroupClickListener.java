/*
 * Plays the group shown in the cards dialog. It loads the group from the store by id and passes it
 * to the activity's openGroup.
 */
package ir.meltania.cards;

import android.view.View;

import ir.meltania.objects.Group;

class PlayGroupClickListener implements View.OnClickListener {
    final GroupManager groupManager;
    final String groupId;

    PlayGroupClickListener(GroupManager groupManager, String groupId) {
        this.groupManager = groupManager;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View view) {
        Group group = groupManager.groupStore.getGroup(groupId);
        groupManager.activity.openGroup(group);
    }
}
