package ir.meltania.adapters;

import android.view.View;

import ir.meltania.objects.ContentPack;

/**
 * Sends a click on a card to the owning adapter, passing that pack's folder path and image paths.
 */
class CardClickListener implements View.OnClickListener {
    final VideoAdapter owner;
    final ContentPack card;

    CardClickListener(VideoAdapter owner, ContentPack card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        owner.openVideo(card.folderPath, card.imagePaths);
    }
}
