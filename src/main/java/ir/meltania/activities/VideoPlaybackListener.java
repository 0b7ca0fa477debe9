/*
 * When the VIA video is prepared, starts playback on both the activity's video view and the
 * prepared player.
 */
package ir.meltania.activities;

import android.media.MediaPlayer;

final class VideoPlaybackListener implements MediaPlayer.OnPreparedListener {
    final VIA activity;
    VideoPlaybackListener(VIA activity) {
        this.activity = activity;
    }
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoView.start();
        mediaPlayer.start();

    }
}
