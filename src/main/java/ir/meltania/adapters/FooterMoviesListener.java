package ir.meltania.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import ir.meltania.activities.VITA;

/**
 * Footer counterpart of MoviesListener. Opens VITA with no transition animation, and needs an
 * Activity context.
 */
class FooterMoviesListener implements View.OnClickListener {
    final GroupAdapter adapter;
    final ViewGroup parent;

    FooterMoviesListener(GroupAdapter groupAdapter, ViewGroup viewGroup) {
        this.adapter = groupAdapter;
        this.parent = viewGroup;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) this.parent.getContext();
        activity.startActivity(new Intent(activity, VITA.class));
    }
}
