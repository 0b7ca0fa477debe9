/*
 * Pre-game countdown that reposts itself every 1000 ms on the given handler. Each run lowers
 * countdown, plays a tick sound and shows the value in Persian digits.
 */
package ir.meltania.activities;

import android.os.Handler;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ir.meltania.R;
import ir.meltania.utilities.AppUtils;

final class CountdownRunnable implements Runnable {
    final GameActivity activity;
    final Handler handler;
    CountdownRunnable(GameActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        // A finishing activity ends the chain here, because nothing reposts.
        if (!activity.isFinishing()) {
            activity.countdown--;
            activity.soundPlayer.play(activity.getApplicationContext(), R.raw.three_two_one);
            activity.timeView.setText(AppUtils.toPersianDigits(String.valueOf(activity.countdown)));
            YoYo.with(Techniques.Landing).duration(700L).playOn(activity.timeView);
            // If countdown starts at 3, the runs show 2, 1 and 0, and the third run sets playing,
            // shows the first card and starts the timer instead of reposting.
            if (activity.countdown <= 0) {
                activity.playing = true;
                activity.showNextCard();
                activity.startTimer();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }
}
