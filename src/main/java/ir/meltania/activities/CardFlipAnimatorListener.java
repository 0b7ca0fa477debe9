/*
 * Listener for the framework-animator stage that opens a card flip. When that animator ends, it
 * clears runningAnimator, shows the back layout and chains a 500 ms rotateOutEffect on the front
 * layout, whose own listener finishes the sequence. A cancel instead clears runningAnimator and
 * isExpanded without chaining.
 */
package ir.meltania.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

final class CardFlipAnimatorListener extends AnimatorListenerAdapter {
    final MAA activity;
    CardFlipAnimatorListener(MAA activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationCancel(Animator animator) {
        activity.runningAnimator = null;
        activity.isExpanded = false;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.runningAnimator = null;
        activity.backGroupLayout.setVisibility(View.VISIBLE);
        YoYo.with(MAA.rotateOutEffect).duration(500L).withListener(new CardFlipAnimationListener(this)).playOn(activity.frontGroupLayout);
    }
    @Override
    public void onAnimationStart(Animator animator) {
        activity.isExpanded = true;
    }
}
