/*
 * Resets a refresh text view when its mask animation ends. It turns off the view's animating flag,
 * asks for a redraw on the next animation frame, and clears the animator set that the
 * RefreshTarget stores.
 */
package com.jalvidor.unified.ui;

import android.animation.Animator;

/**
 * Animator listener that resets the refresh state when the animation ends.
 */
public class RefreshAnimatorListener implements Animator.AnimatorListener {

    public final RefreshTarget refreshTarget;
    public final RefreshTextView textView;

    public RefreshAnimatorListener(final RefreshTarget refreshTarget, final RefreshTextView textView) {
        this.refreshTarget = refreshTarget;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        // NO-OP
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so this reset runs too when
        // RefreshTarget.cancel stops the set. Clearing animatorSet lets a later cancel call skip
        // it.
        textView.setAnimating(false);
        textView.postInvalidateOnAnimation();
        refreshTarget.animatorSet = null;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        // NO-OP
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
        // NO-OP
    }
}
