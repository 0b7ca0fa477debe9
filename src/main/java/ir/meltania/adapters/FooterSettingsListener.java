package ir.meltania.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ir.meltania.cards.SettingsDialog;

/**
 * Footer counterpart of SettingsListener. Shows the settings dialog, and needs an Activity context
 * in the parent.
 */
class FooterSettingsListener implements View.OnClickListener {
    final GroupAdapter adapter;
    final ViewGroup parent;

    FooterSettingsListener(GroupAdapter groupAdapter, ViewGroup viewGroup) {
        this.adapter = groupAdapter;
        this.parent = viewGroup;
    }

    @Override
    public void onClick(View view) {
        SettingsDialog.showSettingsDialog((Activity) this.parent.getContext());
    }
}
