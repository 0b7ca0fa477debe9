/*
 * Result replay that reposts itself every 500 ms, adding one card's answer per run to rootLayout
 * until every card has been shown. Cards of type 1 count as correct: they get one text color and
 * the score sound, and raise correctCount in the header. All other cards get another color and the
 * pass sound.
 */
package ir.meltania.activities;

import android.os.Handler;
import android.view.LayoutInflater;

import ir.meltania.R;
import ir.meltania.objects.Card;
import ir.meltania.utilities.AppUtils;
import ir.meltania.widgets.PersianTextView;

final class WordAppender implements Runnable {
    final REA activity;
    final Handler handler;
    WordAppender(REA activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        if (activity.animationStep < activity.cards.size()) {
            // A paused run adds nothing and leaves animationStep unchanged but still reposts, so
            // the replay resumes where it stopped.
            if (!activity.isPaused) {
                Card card = activity.cards.get(activity.animationStep);
                final PersianTextView wordView = (PersianTextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.word, activity.rootLayout, false);
                wordView.setText(card.answer);
                if (card.type == 1) {
                    wordView.setTextColor(-14826846);
                    activity.soundPlayer.play(activity.getApplicationContext(), R.raw.score);
                    activity.correctCount++;
                    activity.headerTitle.setText(AppUtils.toPersianDigits(String.valueOf(activity.correctCount)));
                } else {
                    wordView.setTextColor(-1618627);
                    activity.soundPlayer.play(activity.getApplicationContext(), R.raw.pass);
                }
                // Index 0 puts the newest word above the earlier ones.
                activity.rootLayout.addView(wordView, 0);
                activity.animationStep++;
            }
            handler.postDelayed(this, 500);
        }
    }
}
