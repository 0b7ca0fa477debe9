package ir.meltania.activities;

import android.view.View;

import ir.meltania.R;

/**
 * Keeps isExpanded in step with the card flip.
 */
final class CardFlipAnimationListener implements com.c.a.b {
    final CardFlipAnimatorListener listener;
    CardFlipAnimationListener(CardFlipAnimatorListener listener) {
        this.listener = listener;
    }
    @Override
    public void a(com.c.a.a animator) {
        // a and c both hide the front layout and unblock the grid.
        listener.activity.isExpanded = false;
        listener.activity.frontGroupLayout.setVisibility(View.GONE);
    }
    @Override
    public void b(com.c.a.a animator) {
        // Blocks the grid while the flip runs.
        listener.activity.soundPlayer.play(listener.activity.getApplicationContext(), R.raw.deck_flip);
        listener.activity.isExpanded = true;
    }
    @Override
    public void c(com.c.a.a animator) {
        listener.activity.isExpanded = false;
        listener.activity.frontGroupLayout.setVisibility(View.GONE);
    }
    @Override
    public void d(com.c.a.a animator) { }
}
