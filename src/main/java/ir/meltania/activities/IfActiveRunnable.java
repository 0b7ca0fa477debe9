package ir.meltania.activities;

/**
 * Shows the next card only while the game is still running.
 */
final class IfActiveRunnable implements Runnable {
    final GameActivity activity;
    IfActiveRunnable(GameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.finished)
            activity.showNextCard();
    }
}
