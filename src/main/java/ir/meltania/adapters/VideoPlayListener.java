package ir.meltania.adapters;

import android.view.View;

import ir.meltania.objects.ContentPack;

/**
 * Sends a click on a saved game to the owning adapter, passing that pack's video path and cards.
 */
class VideoPlayListener implements View.OnClickListener {
    final VideoAdapter owner;
    final ContentPack video;

    VideoPlayListener(VideoAdapter owner, ContentPack video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        owner.openVideo(video.videoPath, video.cards);
    }
}
