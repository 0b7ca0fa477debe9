package ir.meltania.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import ir.meltania.activities.VITA;

/**
 * Opens VITA from the header or footer. Needs an Activity context in the parent and sets no
 * transition animation.
 */
class MoviesListener implements View.OnClickListener {
    final GroupAdapter adapter;
    final ViewGroup parent;

    MoviesListener(GroupAdapter groupAdapter, ViewGroup viewGroup) {
        this.adapter = groupAdapter;
        this.parent = viewGroup;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) this.parent.getContext();
        activity.startActivity(new Intent(activity, VITA.class));
    }
}
