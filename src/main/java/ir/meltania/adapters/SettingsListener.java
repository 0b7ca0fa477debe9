package ir.meltania.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ir.meltania.cards.SettingsDialog;

/**
 * Shows the settings dialog from the header or footer. The parent's context must be an Activity.
 */
class SettingsListener implements View.OnClickListener {
    final GroupAdapter adapter;
    final ViewGroup parent;

    SettingsListener(GroupAdapter groupAdapter, ViewGroup viewGroup) {
        this.adapter = groupAdapter;
        this.parent = viewGroup;
    }

    @Override
    public void onClick(View view) {
        SettingsDialog.showSettingsDialog((Activity) this.parent.getContext());
    }
}
