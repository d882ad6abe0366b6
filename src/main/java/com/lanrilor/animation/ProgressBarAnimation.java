/*
 * Animates a ProgressBar linearly from a start value to an end value, setting integer progress on
 * each animation frame.
 */
package com.lanrilor.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {
    private ProgressBar progressBar;
    private float startValue;
    private float endValue;

    public ProgressBarAnimation(final ProgressBar progressBar, final float start, final float end) {
        startValue = start;
        endValue = end;
        this.progressBar = progressBar;

        // A start of 100 or more is treated as a restart from 0 and the bar is reset at once, so
        // start 100, end 40 animates 0 to 40.
        if(start >= 100f){
            startValue = 0f;
            this.progressBar.setProgress(0);
        }
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // The cast truncates, so 0 to 40 at interpolated time 0.55 sets progress 22.
        float value = startValue + (endValue - startValue) * interpolatedTime;
        progressBar.setProgress((int) value);
    }
}
