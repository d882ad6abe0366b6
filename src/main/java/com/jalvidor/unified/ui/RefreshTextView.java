package com.jalvidor.unified.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The sync status line ("Updating...", "Updated just now"): while a refresh runs, a band of light
 * sweeps across its text. The animators (RefreshTarget, RefreshTextViewAnimator) move the band by
 * animating the "maskX" property from 0 to the view's width; the band's gradient is made once the
 * view knows its size, and an animation asked for before that waits for it
 * ({@link #setAnimationSetupCallback}).
 */
public class RefreshTextView extends AppCompatTextView {

    /** Told once the view is ready to be animated. */
    public interface AnimationSetupCallback {
        void onAnimationSetUp(@NonNull RefreshTextView view);
    }

    /** Alpha of the text outside the moving band. */
    private static final int DIMMED_ALPHA = 0x66;

    private final Matrix mShaderMatrix = new Matrix();
    @Nullable
    private LinearGradient mMaskShader;
    @Nullable
    private AnimationSetupCallback mAnimationSetupCallback;
    private boolean mAnimating;
    private float mMaskX;

    public RefreshTextView(@NonNull Context context) {
        super(context);
    }

    public RefreshTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the band's gradient exists, that is whether the view has been measured. */
    public boolean isAnimationSetUp() {
        return mMaskShader != null;
    }

    /** Called (once) when the view becomes ready to animate; replaces a callback set before. */
    public void setAnimationSetupCallback(@Nullable AnimationSetupCallback callback) {
        mAnimationSetupCallback = callback;
        if (callback != null && isAnimationSetUp()) {
            mAnimationSetupCallback = null;
            callback.onAnimationSetUp(this);
        }
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    /** Turns the band on or off; off draws the text plainly again. */
    public void setAnimating(boolean animating) {
        mAnimating = animating;
        invalidate();
    }

    public float getMaskX() {
        return mMaskX;
    }

    /** Where the band stands, in pixels from the left edge; set by the animators. */
    public void setMaskX(float maskX) {
        mMaskX = maskX;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0) {
            return;
        }
        final int color = getCurrentTextColor();
        final int dimmed = (color & 0x00FFFFFF) | (DIMMED_ALPHA << 24);
        mMaskShader = new LinearGradient(-w, 0, 0, 0,
                new int[] {dimmed, color, dimmed}, new float[] {0f, 0.5f, 1f},
                Shader.TileMode.CLAMP);
        final AnimationSetupCallback callback = mAnimationSetupCallback;
        if (callback != null) {
            mAnimationSetupCallback = null;
            callback.onAnimationSetUp(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimating && mMaskShader != null) {
            mShaderMatrix.setTranslate(mMaskX * 2, 0);
            mMaskShader.setLocalMatrix(mShaderMatrix);
            getPaint().setShader(mMaskShader);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
