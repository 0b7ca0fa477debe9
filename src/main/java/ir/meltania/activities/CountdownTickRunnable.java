/*
 * Game clock that reposts itself every 1000 ms while the activity is open and not finished. Each
 * tick lowers countdown and animates the time view. From 10 down it also plays a countdown sound,
 * and at zero it ends the game instead of reposting.
 */
package ir.meltania.activities;

import android.os.Handler;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ir.meltania.R;
import ir.meltania.utilities.AppUtils;

final class CountdownTickRunnable implements Runnable {
    final Handler handler;
    final GameActivity activity;
    CountdownTickRunnable(GameActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.finished) {
            // While wrongArea is set, the clock freezes but keeps reposting, so time resumes once
            // the flag clears.
            if (!activity.wrongArea) {
                activity.countdown--;
                activity.timeView.setText(AppUtils.toPersianDigits(String.valueOf(activity.countdown)));
                if (activity.countdown <= 10)
                    activity.resultSoundPlayer.play(activity.getApplicationContext(), R.raw.count_down);
                YoYo.with(Techniques.FlipInX).duration(300L).playOn(activity.timeView);
                if (activity.countdown <= 0) {
                    activity.endGame(true);
                    return;
                } else {
                    // A frame is captured on each tick that leaves time on the clock.
                    activity.captureFrame();
                }
            }
            handler.postDelayed(this, 1000);
        }
    }
}
