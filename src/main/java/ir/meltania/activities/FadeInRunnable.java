package ir.meltania.activities;

import android.view.View;

import com.daimajia.a.a.b_2;
import com.daimajia.a.a.c_2;

/**
 * Reveals a view with the given animation type after a delay.
 */
final class FadeInRunnable implements Runnable {
    final AboutActivity activity;
    final View view;
    final b_2 animation;
    FadeInRunnable(AboutActivity activity, View view, b_2 type) {
        this.activity = activity;
        this.view = view;
        this.animation = type;
    }
    @Override
    public void run() {
        // Skipped when the activity is already closing.
        if (!activity.isFinishing()) {
            // The view must be visible before it is handed on with 600L.
            view.setVisibility(View.VISIBLE);
            c_2.a(animation).a(600L).a(view);
        }
    }
}
