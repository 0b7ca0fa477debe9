package ir.meltania.adapters;

import android.view.View;

import ir.meltania.objects.ContentPack;

/**
 * Shares the pack's video file and uses its dateTime as the share text.
 */
class VideoShareListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final ContentPack video;

    VideoShareListener(VideoAdapter videoAdapter, ContentPack contentPack) {
        this.adapter = videoAdapter;
        this.video = contentPack;
    }

    @Override
    public void onClick(View view) {
        this.adapter.shareVideo(this.video.videoPath, this.video.dateTime);
    }
}
