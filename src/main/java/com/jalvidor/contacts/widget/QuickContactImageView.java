/*
 * Shows a contact photo, and fills the view with a tint colour when the photo is missing or has
 * transparency. setImageDrawable sorts input: bitmaps are center-cropped, while a ContactDrawable
 * is swapped for a stock bitmap that onMeasure centres by matrix and lifts by bottomPadding.
 * getDrawable returns the caller's drawable, not the bitmap actually drawn.
 */
package com.jalvidor.contacts.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvidor.email.R;

import drawables.ContactDrawable;

/**
 * ImageView with some extra features:
 * <li> Extend the background when a bitmap is invalid or null
 * <li> Support adjusting bitmap position by specifying matrix
 */
public class QuickContactImageView extends AppCompatImageView {

    /**
     * Keeps the drawable the caller passed, while bitmapDrawable holds what is drawn; the two
     * differ for a ContactDrawable.
     */
    public Drawable originalDrawable;
    public BitmapDrawable bitmapDrawable;
    public int tintColor;

    /**
     * When false, a non-bitmap drawable leaves the view with no image, only the tint background.
     */
    public boolean useMatrixFallback;
    public Matrix translationMatrix;

    /**
     * The bottom padding of default photo icon.
     */
    public int bottomPadding;

    public QuickContactImageView(Context context) {
        this(context, null);
    }

    public QuickContactImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickContactImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        useMatrixFallback = true;
        translationMatrix = new Matrix();
        initBottomPadding();
    }

    /**
     * Example: a measured width of 200 and an intrinsic width of 96 give 100 - 48 = 52.
     */
    private int getMatrixTranslationX() {
        return getMeasuredWidth() / 2 - (bitmapDrawable.getIntrinsicWidth() / 2);
    }

    private int getMatrixTranslationY() {
        return getMeasuredHeight() / 2 - (bitmapDrawable.getIntrinsicHeight() / 2);
    }

    public final void initBottomPadding() {
        final Resources res = getResources();
        bottomPadding = res.getDimensionPixelSize(
                R.dimen.quick_contact_default_icon_bottom_padding);
    }

    public boolean isMatrixDrawable() {
        return originalDrawable instanceof ContactDrawable;
    }

    @Override
    public Drawable getDrawable() {
        return originalDrawable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure because the offset depends on the measured size; a height of
        // 200, an icon of 96 and a padding of 16 give a y offset of 52 - 16 = 36.
        if (originalDrawable != null && bitmapDrawable != null &&
                originalDrawable instanceof ContactDrawable) {
            translationMatrix.setTranslate(getMatrixTranslationX(),
                    getMatrixTranslationY() - bottomPadding);
            setImageMatrix(translationMatrix);
        }
    }

    /**
     * Set the bitmap of an ImageView. If null bitmap is passed in, the ImageView
     * will be filled with the tint color.
     * {@inheritDoc}
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        BitmapDrawable bmDrawable;

        // A null drawable takes the else branch, so the cast yields null and only the tint shows.
        if (drawable != null && !(drawable instanceof BitmapDrawable)) {
            if (!useMatrixFallback) {
                bmDrawable = null;
            } else {
                if (drawable instanceof ContactDrawable) {
                    bmDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.ic_contact_picture_no_border_holo_dark);
                    setScaleType(ImageView.ScaleType.MATRIX);
                } else {
                    // Thrown for any drawable that is neither a BitmapDrawable nor a
                    // ContactDrawable while the fallback is on.
                    throw new IllegalArgumentException("Does not support this type of drawable");
                }
            }
        } else {
            bmDrawable = (BitmapDrawable) drawable;
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        originalDrawable = drawable;
        bitmapDrawable = bmDrawable;
        // Reapplies the stored tint so the background matches the new bitmap's opacity.
        setTint(tintColor);
        super.setImageDrawable(bmDrawable);
    }

    public void setTint(int tintColor) {
        // Only an opaque bitmap clears the background; a null or transparent bitmap shows the tint
        // colour.
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null &&
                !bitmapDrawable.getBitmap().hasAlpha()) {
            setBackground(null);
        } else {
            setBackgroundColor(tintColor);
        }
        this.tintColor = tintColor;
        postInvalidate();
    }
}
