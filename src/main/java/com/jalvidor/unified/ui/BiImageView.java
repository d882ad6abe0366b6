package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalvidor.R;
import com.jalvidor.common.utils.Objects;

/**
 * Component that shows an image that is a composite of two smaller images, each of equal height & width.
 */
public class BiImageView extends AppCompatImageView {

    @VisibleForTesting
    int leftImageResourceId = 0;
    @VisibleForTesting
    int rightImageResourceId = 0;
    @VisibleForTesting
    float imageSpacing = 0;

    /**
     * This constructor reads no attributes, so both images start unset and the spacing is 0.
     */
    public BiImageView(@NonNull final Context context) {
        super(context);
    }

    public BiImageView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public BiImageView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    @VisibleForTesting
    void readAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BiImageView, defStyleAttr, 0);
            if (typedArray != null) {
                // Styleable index 1 holds the left image, 2 the right image and 0 the spacing. A
                // resource id of 0 means no image.
                leftImageResourceId = typedArray.getResourceId(1, 0);
                rightImageResourceId = typedArray.getResourceId(2, 0);
                imageSpacing = typedArray.getDimension(0, 0);
                typedArray.recycle();
            }
        }
    }

    /**
     * Set the drawable identified by leftImageResource
     * @param resId The resource identifier of the drawable
     */
    public void setLeftImageResource(@DrawableRes int resId) {
        leftImageResourceId = resId;
        invalidate();
    }

    /**
     * Set the drawable identified by rightImageResource
     * @param resId The resource identifier of the drawable
     */
    public void setRightImageResource(@DrawableRes int resId) {
        rightImageResourceId = resId;
        invalidate();
    }

    /**
     * Set the drawables identified by leftImageResource and rightImageResource
     * @param leftResId The resource identifier of the drawable for the left image
     * @param rightResId The resource identifier of the drawable for the right image
     */
    public void setImageResources(@DrawableRes int leftResId, @DrawableRes int rightResId) {
        leftImageResourceId = leftResId;
        rightImageResourceId = rightResId;
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {

        // A view taller than it is wide fails at draw time, so layouts must give it at least its
        // height in width.
        if (getWidth() < getHeight()) {
            throw new IllegalStateException("Width not greater than height. BiImageView works only on a horizontal plane");
        }

        // The left image is drawn on top of the right image; both are square with equal size.
        final int imageDim = Math.min(getWidth(), getHeight());
        // Both drawables are loaded from resources again on every draw.
        final Drawable leftImageDrawable = leftImageResourceId != 0 ? ContextCompat.getDrawable(getContext(), leftImageResourceId) : null;
        final Drawable rightImageDrawable = rightImageResourceId != 0 ? ContextCompat.getDrawable(getContext(), rightImageResourceId) : null;

        if (leftImageDrawable == null && rightImageDrawable == null) {
            // No images to draw. Fallback to the regular super
            super.onDraw(canvas);
        } else if (Objects.equal(leftImageDrawable, rightImageDrawable)) {
            // Draw only the first available image
            final Drawable sameDrawable = leftImageDrawable != null ? leftImageDrawable : rightImageDrawable;
            // A lone right image is pushed to the right edge, while a lone left image stays at x
            // 0.
            final int biImageOffsetX = leftImageDrawable != null ? 0 : getWidth() - imageDim;
            // Padding shrinks each square from the inside. The end padding is taken off the
            // square's own right edge, not the view's.
            sameDrawable.setBounds(
                    getPaddingStart() + biImageOffsetX,
                    getPaddingTop(),
                    imageDim + biImageOffsetX - getPaddingEnd(),
                    imageDim - getPaddingBottom());
            sameDrawable.draw(canvas);
        } else {
            // Draw left and right accordingly
            final int biImageOffsetX = getWidth() - imageDim;
            // Example: a 150x100 view gives 100 px squares, with the right image at x 50-150 and
            // the left at x 0-100. The left image is drawn last, so it covers 50 px of the right
            // one.
            rightImageDrawable.setBounds(
                    getPaddingStart() + biImageOffsetX,
                    getPaddingTop(),
                    imageDim + biImageOffsetX - getPaddingEnd(),
                    imageDim - getPaddingBottom());
            rightImageDrawable.draw(canvas);
            leftImageDrawable.setBounds(
                    getPaddingStart(),
                    getPaddingTop(),
                    imageDim - getPaddingEnd(),
                    imageDim - getPaddingBottom());
            leftImageDrawable.draw(canvas);
        }
    }
}
