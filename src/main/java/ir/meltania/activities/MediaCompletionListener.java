/*
 * Closes the VITA activity as soon as its media finishes playing, so the video screen ends with
 * the clip.
 */
package ir.meltania.activities;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final VITA activity;
    MediaCompletionListener(VITA activity) {
        this.activity = activity;
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.finish();
    }
}
