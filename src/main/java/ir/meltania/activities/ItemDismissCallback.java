/*
 * Swipe-dismiss callback that passes each dismissed position to the video adapter's deleteVideo,
 * in the order the array lists them.
 */
package ir.meltania.activities;

import android.view.ViewGroup;

import ir.meltania.adapters.VideoAdapter;

final class ItemDismissCallback implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback {
    final VIRA activity;
    final VideoAdapter adapter;
    ItemDismissCallback(VIRA activity, VideoAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
    @Override
    public void onDismiss(ViewGroup viewGroup, int[] positions) {
        for (int position : positions)
            adapter.deleteVideo(position);
    }
}
