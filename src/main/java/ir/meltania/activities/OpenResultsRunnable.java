/*
 * Runnable wrapper that calls openResults on the game activity when run, with no finishing check.
 */
package ir.meltania.activities;

final class OpenResultsRunnable implements Runnable {
    final GameActivity activity;
    OpenResultsRunnable(GameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.openResults();
    }
}
