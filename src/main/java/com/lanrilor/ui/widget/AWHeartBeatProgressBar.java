/*
 * Draws a pulsing progress indicator: a fixed inner ring, plus an outer ring whose radius an
 * ObjectAnimator swings from minRadius to maxRadius and back. Constructors read the colours, size
 * class and duration from XML attributes and derive the default view size. onMeasure then fixes
 * the center and radii for the granted space and starts the pulse. Each animation frame calls
 * setOuterCircleRadius, which invalidates so that onDraw repaints both rings. Attach and detach
 * start and stop the loop, and the attached flag keeps a finished run from restarting once the
 * view is off-window.
 */
package com.lanrilor.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import com.lanrilor.core.R;

/**
 * ObjectAnimator, which drives the pulse, exists only from Honeycomb on.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AWHeartBeatProgressBar extends ProgressBar {

    /**
     * The CYAN value here is replaced in every constructor by the attribute value or by WHITE.
     */
    public int innerCircleColor = Color.CYAN;
    public int outerCircleColor = Color.BLUE;
    private int defaultHeight;
    private int defaultWidth;
    private int centerX;
    private int centerY;
    private int maxRadius;
    private int minRadius;
    private int strokeWidth;
    private int size;
    private int availableRadius;
    private Paint paint;
    /**
     * Detach sets this false, so the end callback of a cancelled run cannot start a new cycle.
     */
    boolean attached = true;
    private int animationDuration;
    private float outerCircleRadius;
    private ObjectAnimator animator;


    public AWHeartBeatProgressBar(Context context) {
        super(context);
        readStyleAttributes(null, 0);
    }

    public AWHeartBeatProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(attrs, 0);
    }

    public AWHeartBeatProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(attrs, defStyle);
    }

    /**
     * Derives the preferred square side from the size class. For size 2 at density 2.0, dpToPx(60)
     * gives 120 and the +14 makes it 134, which both width and height take. A size outside 1 to 3
     * leaves defaultHeight unchanged before the +14.
     */
    private void updateDefaultSize() {
        switch (size) {
            case 1:
                defaultHeight = dpToPx(40);
                break;
            case 2:
                defaultHeight = dpToPx(60);
                break;
            case 3:
                defaultHeight = dpToPx(90);
                break;
        }
        defaultWidth = defaultHeight += 14;
    }

    /**
     * The TypedArray is recycled in finally even if reading throws, and the default size is
     * derived only after size has been read.
     */
    private void readStyleAttributes(AttributeSet attrs, int defStyle) {
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.AWHeartBeatProgressBar, defStyle, 0);
            innerCircleColor = a.getInt(R.styleable.AWHeartBeatProgressBar_innerCircleColor, Color.WHITE);
            outerCircleColor = a.getInt(R.styleable.AWHeartBeatProgressBar_outerCircleColor, Color.CYAN);
            size = a.getInt(R.styleable.AWHeartBeatProgressBar_size, 2);// (1-small, 2-average (default), 3 large)
            animationDuration = a.getInt(R.styleable.AWHeartBeatProgressBar_animationsDuration, 550);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        updateDefaultSize();
    }

    /**
     * Radii follow the size class but never exceed availableRadius from onMeasure. For example,
     * size 2 at density 2.0 in 134 px with no padding gives availableRadius 67, maxRadius min(67,
     * 60) = 60, minRadius 10 and strokeWidth 8. Any other size throws, so a bad setSize value
     * fails at the next measure.
     */
    private void computeRadii() {
        if (size == 1) {
            maxRadius = Math.min(availableRadius, dpToPx(20));
        } else if (size == 2) {
            maxRadius = Math.min(availableRadius, dpToPx(30));
        } else if (size == 3) {
            maxRadius = Math.min(availableRadius, dpToPx(45));
        } else {
            throw new IllegalArgumentException("wrong size");
        }
        minRadius = maxRadius /6;
        strokeWidth = (int) (minRadius * 0.8f);
    }

    /**
     * Replaces any existing animator, then runs one min-max-min cycle. Because the cycle goes out
     * and back, the duration is doubled so that each half lasts animationDuration. The end
     * listener calls this method again, which forms the endless loop.
     */
    private void startPulseAnimation() {
        if (!attached) {
            return;
        }
        if(animator != null){
            stopPulseAnimation();
        }
        // ObjectAnimator finds setOuterCircleRadius from this property name by reflection, so that
        // setter must stay public and take a float.
        animator = ObjectAnimator.ofFloat(this, "OuterCircleRadius", minRadius, maxRadius, minRadius);
        animator.setDuration(animationDuration * 2);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startPulseAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void stopPulseAnimation() {
        if(animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5, truncated to 23.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }


    public int getAnimationDurationInMilliSeconds() {
        return animationDuration;
    }

    public int getInnerCircleColor() {
        return innerCircleColor;
    }

    public int getOuterCircleColor() {
        return outerCircleColor;
    }

    public float getOuterCircleRadius() {
        return outerCircleRadius;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startPulseAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before stopping, because cancel reports the end to the listener, and
        // startPulseAnimation must then return early.
        attached = false;
        stopPulseAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.STROKE);
        // the outer circle
        paint.setColor(outerCircleColor);
        // At the extremes of the pulse only the inner ring shows. Alpha is set after setColor,
        // which replaces it with the colour's own alpha. A radius of 60 gives alpha 100 and a
        // stroke of 60/7 + 10 ≈ 18.6 px.
        if(outerCircleRadius > minRadius) {
            paint.setAlpha((int) outerCircleRadius + 40);
            paint.setStrokeWidth((float) outerCircleRadius / 7 + 10);
            canvas.drawCircle(centerX, centerY, outerCircleRadius, paint);
        }
        //the inner circle
        paint.setColor(innerCircleColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, minRadius, paint);
    }


    /**
     * On each axis the view takes the exact size if one is given, the smaller of default and limit
     * under AT_MOST, and otherwise the default; AT_MOST 100 against a default of 134 gives 100.
     * Padding is removed before halving for center and radius. computeRadii runs before the pulse
     * starts because the animator copies minRadius and maxRadius when it is created.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int horizontalPadding =  getPaddingLeft() + getPaddingRight();
        int verticalPadding =  getPaddingTop() + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width, height;
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            width =  widthMode == MeasureSpec.AT_MOST ? Math.min(defaultWidth, width): defaultWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height =  heightMode == MeasureSpec.AT_MOST ? Math.min(defaultHeight, height): defaultHeight;
        }
        int pixelWidth = width - horizontalPadding;
        int pixelHeight = height - verticalPadding;
        centerX = pixelWidth / 2;
        centerY = pixelHeight / 2;
        availableRadius = Math.min(pixelWidth, pixelHeight) / 2;
        computeRadii();
        setMeasuredDimension(width, height);
        startPulseAnimation();
    }

    /**
     * The running animator keeps its old duration, so the new value applies from the next cycle.
     */
    public void setAnimationDurationInMilliSeconds(int durationInMilliSeconds) {
        this.animationDuration = durationInMilliSeconds;
        invalidate();
    }

    public void setInnerCircleColor(int color) {
        this.innerCircleColor = color;
        invalidate();
    }

    public void setOuterCircleColor(int color) {
        this.outerCircleColor = color;
        invalidate();
    }

    public void setOuterCircleRadius(float radius) {
        this.outerCircleRadius = radius;
        invalidate();
    }

    /**
     * Stores only the size class; the default size is not recomputed, and the radii pick it up at
     * the next measure.
     */
    public void setSize(int size) {
        this.size = size;
    }

}
