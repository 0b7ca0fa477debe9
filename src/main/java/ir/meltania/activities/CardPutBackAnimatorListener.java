/*
 * Final listener of the put-back sequence, attached to the AnimatorSet built by
 * CardPutBackAnimationListener. End and cancel run the same reset: the shadow stops taking clicks,
 * the tapped grid view returns to full alpha, and the front layout is hidden. They also clear
 * runningAnimator and set both isExpanded and isGroupOpen to false, so the grid accepts taps
 * again.
 */
package ir.meltania.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CardPutBackAnimatorListener extends AnimatorListenerAdapter {
    final CardPutBackAnimationListener listener;
    CardPutBackAnimatorListener(CardPutBackAnimationListener listener) {
        this.listener = listener;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        listener.activity.backgroundShadow.setClickable(false);
        listener.activity.clickedView.setAlpha(1F);
        listener.activity.frontGroupLayout.setVisibility(View.GONE);
        listener.activity.runningAnimator = null;
        listener.activity.isExpanded = false;
        listener.activity.isGroupOpen = false;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        listener.activity.backgroundShadow.setClickable(false);
        listener.activity.clickedView.setAlpha(1F);
        listener.activity.frontGroupLayout.setVisibility(View.GONE);
        listener.activity.runningAnimator = null;
        listener.activity.isExpanded = false;
        listener.activity.isGroupOpen = false;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        listener.activity.isExpanded = true;
    }
}
