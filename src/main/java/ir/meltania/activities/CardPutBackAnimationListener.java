/*
 * Listener for the effect that returns an opened card to the grid. When that effect ends, it
 * starts an AnimatorSet that moves and scales frontGroupLayout back to the tapped card's
 * cardBounds and scaleFactor. CardPutBackAnimatorListener restores the activity's state once that
 * set ends or is cancelled.
 */
package ir.meltania.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import ir.meltania.R;
import ir.meltania.utilities.AppUtils;

final class CardPutBackAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final MAA activity;
    CardPutBackAnimationListener(MAA activity) {
        this.activity = activity;
    }
    @TargetApi(14)
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // Cancels any animator still recorded, so two animations never drive frontGroupLayout at
        // the same time.
        if (activity.runningAnimator != null) activity.runningAnimator.cancel();
        activity.backGroupLayout.setVisibility(View.GONE);
        // With the pivot at the top-left corner, scaling keeps that corner fixed, so X and Y can
        // target cardBounds.left and top directly.
        activity.frontGroupLayout.setPivotX(0);
        activity.frontGroupLayout.setPivotY(0);
        activity.soundPlayer.play(activity.getApplicationContext(), R.raw.deck_put_back);
        // Fades the background shadow from 0.8 to 0 alpha over 300 ms, the same length as the move
        // set below.
        AppUtils.animateAlpha(0.8F, 0F, activity.backgroundShadow, 300);
        // Move and shrink the opened card back onto its place in the grid
        AnimatorSet groupViewSet = new AnimatorSet();
        groupViewSet.play(ObjectAnimator.ofFloat(activity.frontGroupLayout, View.X, activity.cardBounds.left))
                .with(ObjectAnimator.ofFloat(activity.frontGroupLayout, View.Y, activity.cardBounds.top))
                .with(ObjectAnimator.ofFloat(activity.frontGroupLayout, View.SCALE_X, activity.scaleFactor))
                .with(ObjectAnimator.ofFloat(activity.frontGroupLayout, View.SCALE_Y, activity.scaleFactor));
        groupViewSet.setDuration(300);
        groupViewSet.setInterpolator(new DecelerateInterpolator());
        groupViewSet.addListener(new CardPutBackAnimatorListener(this));
        groupViewSet.start();
        // Stored so a later put-back or flip can cancel it; CardPutBackAnimatorListener sets it
        // back to null on end or cancel.
        activity.runningAnimator = groupViewSet;
    }
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        activity.isExpanded = true;
        activity.soundPlayer.play(activity.getApplicationContext(), R.raw.deck_flip_reverse);
    }
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) { }
    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) { }
}
