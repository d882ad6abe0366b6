/*
 * Runs an endless sweep of a RefreshTextView's mask. start builds a two-second, repeating, linear
 * animation of the view's maskX property, and defers it until the view reports that its animation
 * setup is done. cancel stops it, after which the end listener resets the view and drops the set.
 */
package com.jalvidor.unified.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.view.animation.LinearInterpolator;

public class RefreshTextViewAnimator {

    private static final int ANIMATION_DURATION_MS = 2000;
    private static final int START_DELAY_MS = 0;

    @VisibleForTesting
    AnimatorSet animatorSet;

    public void start(@NonNull RefreshTextView view) {
        Runnable runnable = () -> {
            view.setAnimating(true);

            // ObjectAnimator finds the setter from the name "maskX", so the view must offer
            // setMaskX(float). The range ends at the width read when the runnable runs.
            ObjectAnimator maskX = ObjectAnimator.ofFloat(view, "maskX",
                    0, view.getWidth());
            // With infinite repeats the set only ends through cancel, which on Android also
            // delivers onAnimationEnd, so the cleanup lives in that callback.
            maskX.setRepeatCount(ValueAnimator.INFINITE);
            maskX.setDuration(ANIMATION_DURATION_MS);
            maskX.setStartDelay(START_DELAY_MS);

            animatorSet = new AnimatorSet();
            animatorSet.play(maskX);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setAnimating(false);
                    view.postInvalidateOnAnimation();
                    animatorSet = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animatorSet.start();
        };

        if (!view.isAnimationSetUp()) {
            view.setAnimationSetupCallback(v -> runnable.run());
        } else {
            runnable.run();
        }
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
