package com.jalvidor.unified.compose;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import com.jalvidor.email.R;

import androidx.core.content.ContextCompat;

import annotation2.NonNull2;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.graphics.ColorUtils;

/**
 * Supplement that provides subtle on/off two-tone state to a {@link AppCompatImageButton}.
 */
public class TwoStateImageButton extends AppCompatImageButton implements Checkable {

    /**
     * Drawable state merged in while the button is checked.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Shared by every instance; a change only affects buttons whose attributes are applied
     * afterwards.
     */
    public static int alpha = 64;  // 25%
    public boolean checked;
    public Drawable drawable;

    /**
     * Instantiates a new {@link TwoStateImageButton} given a {@link Context} and a set of
     * {@link AttributeSet}s.
     *
     * @param context The {@link Context}.
     */
    public TwoStateImageButton(final Context context, final AttributeSet attrs) {
        // Runs after super so that any image the superclass set through the overridden
        // setImageDrawable is already held in drawable. The field has no initializer, so that
        // value survives.
        super(context, attrs);

        applyAttributes(context, attrs);
    }

    /**
     * Instantiates a new {@link TwoStateImageButton} given a {@link Context} and a set of
     * {@link AttributeSet}s.
     *
     * @param context The {@link Context}.
     */
    public TwoStateImageButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs);
    }

    /**
     * Apply the {@link AttributeSet}s to this {@link TwoStateImageButton}.
     *
     * @param context The {@link Context}.
     * @param attrs The attributes.
     */
    private void applyAttributes(@NonNull2 final Context context, @NonNull2 final AttributeSet attrs) {
        final int boxerAccentColor = ContextCompat.getColor(context, R.color.boxer_accent);

        // obtain the styled attributes from our custom view style
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, com.jalvidor.R.styleable.TwoStateImageButton, 0, 0);
        final int uncheckedColorDefaultValue = boxerAccentColor;
        // Index 0 of the styleable is the unchecked color and index 1 the checked color. Both fall
        // back to the accent color when unset.
        final int uncheckedColor = typedArray.getColor(0, uncheckedColorDefaultValue);

        final int checkedColorDefaultValue = boxerAccentColor;
        final int checkedColor = typedArray.getColor(1, checkedColorDefaultValue);

        // Must come after both reads, because a recycled TypedArray may no longer be read.
        typedArray.recycle();

        // now set the tinting
        if (drawable != null) {
            // ColorStateList uses the first row that matches, so order matters. The empty last row
            // matches any state and must stay last.
            final int[][] drawableStates = new int[][] {
                    new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }, // disabled unchecked
                    new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked }, // disabled checked
                    new int[] { android.R.attr.state_checked, android.R.attr.state_enabled }, // enabled checked
                    new int[] { android.R.attr.state_empty }, // enabled unchecked
                    new int[] { } // default
            };

            // Each color pairs with the state row at the same index, so both arrays must keep the
            // same length and order.
            final int[] colors = new int[] {
                    ColorUtils.setAlphaComponent(checkedColor, alpha),
                    ColorUtils.setAlphaComponent(uncheckedColor, alpha),
                    uncheckedColor,
                    checkedColor,
                    checkedColor
            };

            final ColorStateList colorStateList = new ColorStateList(drawableStates, colors);
            DrawableCompat.setTintList(drawable, colorStateList);

            setImageDrawable(drawable);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Pushes the view's current state, including state_checked, into the held drawable so its
        // tint list picks the matching color.
        if (drawable != null) {
            final int[] drawableState = getDrawableState();
            drawable.setState(drawableState);
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Asks for one extra slot so that merging state_checked below fits in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Refreshes only on an actual change. refreshDrawableState leads to drawableStateChanged,
        // which updates the tint.
        if (this.checked != checked) {
            this.checked = checked;

            refreshDrawableState();
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        this.drawable = drawable;

        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(final int resId) {
        final Drawable drawable = ContextCompat.getDrawable(getContext(), resId);

        // keep a reference to this so we can apply tinting by our checked state
        this.drawable = drawable;

        super.setImageResource(resId);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
