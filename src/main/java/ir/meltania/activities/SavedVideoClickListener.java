/*
 * One-shot save button handler: it saves the result, clears needsSave, and turns the button into a
 * plain confirmation with a new icon, a fixed title and no background. Removing its own listener
 * stops a second save.
 */
package ir.meltania.activities;

import android.view.View;

import ir.meltania.widgets.TextViewWithImage;

final class SavedVideoClickListener implements View.OnClickListener {
    final REA activity;
    final TextViewWithImage button;
    SavedVideoClickListener(REA activity, TextViewWithImage button) {
        this.activity = activity;
        this.button = button;
    }
    @Override
    public void onClick(View view) {
        activity.saveResult();
        activity.needsSave = false;
        button.setIcon("\uf00c");
        button.setBackgroundDrawable(null);
        button.setTitle("ویدیو بازی ذخیره شد");
        button.setOnClickListener(null);
    }
}
