package ir.meltania.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import ir.meltania.R;
import ir.meltania.activities.AboutActivity;

/**
 * Opens AboutActivity from the header or footer. The parent's context must be an Activity, or the
 * cast fails.
 */
class AboutListener implements View.OnClickListener {
    final GroupAdapter adapter;
    final ViewGroup parent;

    AboutListener(GroupAdapter groupAdapter, ViewGroup viewGroup) {
        this.adapter = groupAdapter;
        this.parent = viewGroup;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) this.parent.getContext();
        activity.startActivity(new Intent(activity, AboutActivity.class));
        // Slide animations are set right after starting the activity so that they apply to this
        // transition.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
