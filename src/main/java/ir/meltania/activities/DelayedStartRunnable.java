package ir.meltania.activities;

/**
 * Opens the results with no finishing or finished check.
 */
final class DelayedStartRunnable implements Runnable {
    final GameActivity activity;
    DelayedStartRunnable(GameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.openResults();
    }
}
