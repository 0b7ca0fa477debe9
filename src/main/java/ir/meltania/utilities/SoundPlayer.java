package ir.meltania.utilities;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound at a time. A new sound stops the one still playing; each player is released
 * when its sound ends.
 */
public class SoundPlayer {

    private MediaPlayer player;

    /**
     * Does nothing when the sound can't be prepared.
     */
    public void play(Context context, int rawId) {
        if (player != null) {
            player.release();
            player = null;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
        if (mediaPlayer == null) {
            return;
        }
        player = mediaPlayer;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer finished) {
                if (player == finished) {
                    player = null;
                }
                finished.release();
            }
        });
        mediaPlayer.start();
    }
}
