package ir.meltania.activities;

import android.os.Handler;

import com.daimajia.a.a.b_2;
import com.daimajia.a.a.c_2;

import ir.meltania.R;
import ir.meltania.utilities.AppUtils;

/**
 * Pre-game countdown, one step per 1000 ms.
 */
final class CountdownRunnable implements Runnable {
    final GameActivity activity;
    final Handler handler;
    CountdownRunnable(GameActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // Decrements before showing, so a countdown of 3 shows 2, then 1, then 0.
            activity.countdown--;
            activity.soundPlayer.play(activity.getApplicationContext(), R.raw.three_two_one);
            activity.timeView.setText(AppUtils.toPersianDigits(String.valueOf(activity.countdown)));
            c_2.a(b_2.Landing).a(700L).a(activity.timeView);
            // At zero the game starts and no further tick is posted.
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
