/*
 * Delayed reveal step for AboutActivity: it makes a view visible and plays the given YoYo
 * technique on it for 600 ms. A post that runs after the activity starts finishing does nothing,
 * so the view stays as it was.
 */
package ir.meltania.activities;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

final class FadeInRunnable implements Runnable {
    final AboutActivity activity;
    final View view;
    final Techniques animation;
    FadeInRunnable(AboutActivity activity, View view, Techniques type) {
        this.activity = activity;
        this.view = view;
        this.animation = type;
    }
    @Override
    public void run() {
        if (!activity.isFinishing()) {
            view.setVisibility(View.VISIBLE);
            YoYo.with(animation).duration(600L).playOn(view);
        }
    }
}
