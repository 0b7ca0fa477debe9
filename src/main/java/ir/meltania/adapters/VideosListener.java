package ir.meltania.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import ir.meltania.R;
import ir.meltania.activities.VIRA;

/**
 * Opens VIRA from the header or footer, sliding in from the right. The parent's context must be an
 * Activity.
 */
class VideosListener implements View.OnClickListener {
    final GroupAdapter adapter;
    final ViewGroup parent;

    VideosListener(GroupAdapter groupAdapter, ViewGroup viewGroup) {
        this.adapter = groupAdapter;
        this.parent = viewGroup;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) this.parent.getContext();
        activity.startActivity(new Intent(activity, VIRA.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
