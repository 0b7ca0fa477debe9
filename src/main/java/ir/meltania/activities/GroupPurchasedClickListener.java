/*
 * Click handler installed after a successful group purchase; it opens the group stored in the
 * callback that created it.
 */
package ir.meltania.activities;

import android.view.View;

final class GroupPurchasedClickListener implements View.OnClickListener {
    final GroupPurchaseCallback callback;
    GroupPurchasedClickListener(GroupPurchaseCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onClick(View view) {
        callback.activity.openGroup(callback.group);
    }
}
