/*
 * Listener for the second stage of a card flip, the YoYo effect that CardFlipAnimatorListener
 * plays on the front layout; it reaches the activity through that listener's activity field. Its
 * start plays the flip sound and sets isExpanded, which GroupItemClickListener and
 * GroupItemLongClickListener check before acting on grid taps.
 */
package ir.meltania.activities;

import android.view.View;

import ir.meltania.R;

final class CardFlipAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final CardFlipAnimatorListener listener;
    CardFlipAnimationListener(CardFlipAnimatorListener listener) {
        this.listener = listener;
    }
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // onAnimationEnd and onAnimationCancel both hide the front layout and unblock the grid.
        listener.activity.isExpanded = false;
        listener.activity.frontGroupLayout.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        listener.activity.soundPlayer.play(listener.activity.getApplicationContext(), R.raw.deck_flip);
        listener.activity.isExpanded = true;
    }
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        listener.activity.isExpanded = false;
        listener.activity.frontGroupLayout.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) { }
}
