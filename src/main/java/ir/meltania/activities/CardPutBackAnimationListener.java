package ir.meltania.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import ir.meltania.R;
import ir.meltania.utilities.AppUtils;

/**
 * Puts an opened card back onto its grid slot.
 */
final class CardPutBackAnimationListener implements com.c.a.b {
    final DashboardActivity activity;
    CardPutBackAnimationListener(DashboardActivity activity) {
        this.activity = activity;
    }
    @TargetApi(14)
    @Override
    public void a(com.c.a.a animator) {
        // Cancels any running animator first, so two animators never drive frontGroupLayout.
        if (activity.runningAnimator != null) activity.runningAnimator.cancel();
        activity.backGroupLayout.setVisibility(View.GONE);
        // A top-left pivot keeps the scaled card's corner at cardBounds left and top, so it lands
        // in the slot.
        activity.frontGroupLayout.setPivotX(0);
        activity.frontGroupLayout.setPivotY(0);
        activity.soundPlayer.play(activity.getApplicationContext(), R.raw.deck_put_back);
        // The shadow fades over the same 300 ms as the move.
        AppUtils.fadeView(0.8F, 0F, activity.backgroundShadow, 300);
        // Move and shrink the opened card back onto its place in the grid
        AnimatorSet groupViewSet = new AnimatorSet();
        // Move and scale run together.
        groupViewSet.play(ObjectAnimator.ofFloat(activity.frontGroupLayout, View.X, activity.cardBounds.left))
                .with(ObjectAnimator.ofFloat(activity.frontGroupLayout, View.Y, activity.cardBounds.top))
                .with(ObjectAnimator.ofFloat(activity.frontGroupLayout, View.SCALE_X, activity.scaleFactor))
                .with(ObjectAnimator.ofFloat(activity.frontGroupLayout, View.SCALE_Y, activity.scaleFactor));
        groupViewSet.setDuration(300);
        groupViewSet.setInterpolator(new DecelerateInterpolator());
        groupViewSet.addListener(new CardPutBackAnimatorListener(this));
        groupViewSet.start();
        // Stored so a later open or put-back can cancel it.
        activity.runningAnimator = groupViewSet;
    }
    @Override
    public void b(com.c.a.a animator) {
        // Blocks the grid and plays the reverse flip sound.
        activity.isExpanded = true;
        activity.soundPlayer.play(activity.getApplicationContext(), R.raw.deck_flip_reverse);
    }
    @Override
    public void c(com.c.a.a animator) { }
    @Override
    public void d(com.c.a.a animator) { }
}
