package com.jalvidor.unified.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import v.k1_2;
import v.n0_2;

/**
 * Repeats a linear sweep of a RefreshTextView's maskX every 2000 ms. Only the latest AnimatorSet
 * is kept, which is what cancel acts on.
 */
public class RefreshTarget {
    public static final int ANIMATION_DURATION_MS = 2000;
    /**
     * No start delay, so that the repeating animation runs without a pause
     * between restarts.
     */
    public static final int START_DELAY_MS = 0;

    @k1_2
    public AnimatorSet animatorSet;

    /**
     * Cancel the current animatorSet
     */
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Start the repeating mask animation across the given view.
     */
    public final void startAnimation(RefreshTextView textview) {
        textview.setAnimating(true);
        // The end value is the width when the animation starts, so a later resize is not followed.
        // A zero width leaves the mask still.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(textview, "maskX", 0, textview.getWidth());
        // With infinite repeats the set only ends through cancel, which also delivers
        // onAnimationEnd to RefreshAnimatorListener.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setStartDelay(START_DELAY_MS);

        animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new RefreshAnimatorListener(this, textview));
        animatorSet.start();
    }

    /**
     * Starts the animation right away if the view's animation setup is done,
     * otherwise once the view reports that it is.
     *
     * @param textView View to animate
     */
    public void startAnimationWhenReady(@n0_2 final RefreshTextView textView) {
        final Runnable animationRunnable = () -> startAnimation(textView);

        // Until setup is done, the start is deferred to the view's callback; the view passed to
        // that callback is ignored.
        if (!textView.isAnimationSetUp()) {
            textView.setAnimationSetupCallback(view -> animationRunnable.run());
        } else {
            animationRunnable.run();
        }
    }
}
