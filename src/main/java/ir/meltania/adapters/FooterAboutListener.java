package ir.meltania.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import ir.meltania.R;
import ir.meltania.activities.AboutActivity;

/**
 * Footer counterpart of AboutListener with the same behavior. The parent's context must be an
 * Activity.
 */
class FooterAboutListener implements View.OnClickListener {
    final GroupAdapter adapter;
    final ViewGroup parent;

    FooterAboutListener(GroupAdapter groupAdapter, ViewGroup viewGroup) {
        this.adapter = groupAdapter;
        this.parent = viewGroup;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) this.parent.getContext();
        activity.startActivity(new Intent(activity, AboutActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
