/*
 * Splash exit step that always finishes the splash activity. Before that, it starts VITA only when
 * the launch intent exists and carries a true boolean extra under a fixed key.
 */
package ir.meltania.activities;

import android.content.Intent;

final class SplashRedirect implements Runnable {
    final SPA activity;
    SplashRedirect(SPA activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.getIntent() != null) {
            boolean firstRun = activity.getIntent().getBooleanExtra("k38fnaoe2", false);
            if (firstRun) {
                activity.startActivity(new Intent(activity.getApplicationContext(), VITA.class));
            }
        }
        activity.finish();
    }
}
