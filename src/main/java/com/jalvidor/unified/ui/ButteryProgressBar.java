package com.jalvidor.unified.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.jalvidor.R;

/**
 * A progress bar that draws a number of rectangular stripes and animates them left to
 * right using an exponential interpolator.
 */
public class ButteryProgressBar extends View {
    // Default visual tunings
    public static final int DEFAULT_BAR_HEIGHT_DP = 4;
    public static final int DEFAULT_STRIPE_WIDTH_DP = 3;

    // Base dimension tunings
    public static final int BASE_WIDTH_DP = 300;
    public static final int BASE_DURATION_MS = 500;
    public static final int BASE_STRIPE_COUNT = 5;

    // Drives the stripe animation
    public final ValueAnimator animator;

    // Container view bar frame
    public final GradientDrawable gradient;
    public final Paint paint = new Paint();

    public final int color;
    public final int barHeight;
    public final int stripeSpacing;
    public final float density; // Used for dp to px

    // Number of rectangular stripes to draw (differs by screen width)
    public int stripeCount;

    public ButteryProgressBar(Context context) {
        this(context, null);
    }

    public ButteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        // Styleable indices: 0 is the bar color, 1 is the bar height and 2 is the stripe spacing,
        // each with a dp-based default.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButteryProgressBar);
        try {
            color = a.getColor(0,
                    context.getResources().getColor(android.R.color.holo_blue_light));
            barHeight = a.getDimensionPixelSize(1,
                    Math.round(DEFAULT_BAR_HEIGHT_DP * density));
            stripeSpacing = a.getDimensionPixelSize(2,
                    Math.round(DEFAULT_STRIPE_WIDTH_DP * density));
        } finally {
            a.recycle();
        }

        animator = new ValueAnimator();
        // The interpolated fraction maps to values from 1.0 to 2.0, so onDraw scales each stripe
        // between 1x and 2x its base offset.
        animator.setFloatValues(1.0f, 2.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new ExponentialInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { @Override public void onAnimationUpdate(ValueAnimator animation) { invalidate(); } });

        paint.setColor(color);

        gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { (color & 0x00ffffff) | 0x22000000, 0 });
    }

    public final void startAnimation() {
        // Don't animate unless the view is visible
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (animator != null) {
            animator.start();
        }
    }

    public final void stopAnimation() {
        if (animator == null) {
            return;
        }
        animator.cancel();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This should never be needed, but just in case don't draw anything if the animation isn't
        // running. Draw this before the others so the stripes can overdraw.
        if (!animator.isStarted()) return;

        gradient.draw(canvas);

        final float animVal = (Float) animator.getAnimatedValue();
        final int width = getWidth();
        float left, right;
        float ratio;

        // Offset of w/2^(n-1)
        final int offset = width >> (stripeCount - 1);

        for (int i = 0; i < stripeCount; i += 1) {
            // Stripe i spans from ratio + spacing to 2 * ratio. With width 1080, animVal 1.0 and i
            // 1, ratio is 270, so the stripe runs from 270 + spacing to 540, before the offset is
            // subtracted.
            ratio = animVal * (width >> (i + 1));
            right = (i == 0) ?
                    width + offset : // Extra width for the first stripe to normalize shape
                    2 * ratio;
            left = ratio + stripeSpacing;
            canvas.drawRect(left - offset, 0, right - offset, barHeight, paint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            final int width = getWidth();
            // The frame spans the width, inset by the bar height at top and bottom
            gradient.setBounds(0, barHeight, width, getHeight() - barHeight);
            // The base width/duration are for 300dp width, so shrink/grow with it accordingly
            final float tuningRatio = (float) width / density / BASE_WIDTH_DP - 1.0f;
            animator.setDuration((int) (BASE_DURATION_MS * (1.0f + 0.3f * tuningRatio)));
            // This is set only when the layout changes, so it stays 0 until the first layout.
            stripeCount = (int) (BASE_STRIPE_COUNT * (1.0f + 0.1f * tuningRatio));
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor; startAnimation still checks this view's own visibility.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Interpolator where the rate of change starts out slowly and then accelerates.
     * <p>
     * Formula: f(x) = 2 ^ x - 1
     */
    public static class ExponentialInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // f(0) = 0 and f(1) = 1, so the animation still starts and ends at its endpoints.
            return (float) Math.pow(2, input) - 1.0f;
        }
    }
}
