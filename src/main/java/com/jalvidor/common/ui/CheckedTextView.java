package com.jalvidor.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;

import com.lanrilor.ui.widget.AWTextView;

import com.jalvidor.res.ViewStyleable;

import viewutil.ViewUtils;

import annotation2.DrawableRes;
import annotation2.NonNull;
import annotation2.Nullable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * An extension to {@link AWTextView} that supports adding a "checkmark"
 * drawable while the text view is in the "checked" state.
 *
 * The {@link #setChecked(boolean)} must be used to change the
 * checked state of the view rather than {@link #setSelected(boolean)}.
 */
public class CheckedTextView extends AWTextView implements Checkable {

    /**
     * Merged into the drawable state while checked, so selectors can react to state_checked.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * The drawable resource for the current checkmark drawable's state.
     */
    public int checkMarkResource;

    /**
     * The current checkmark drawable.
     */
    public Drawable checkMarkDrawable;

    /**
     * The current check mark state.
     */
    public boolean checked;

    /**
     * Which Gravity the check mark should be placed, LEFT/RIGHT.
     */
    public int checkMarkGravity = Gravity.END;

    // Styling support
    public ColorStateList checkMarkTintList = null;
    public PorterDuff.Mode checkMarkTintMode = null;
    public boolean hasCheckMarkTint = false;
    public boolean hasCheckMarkTintMode = false;

    /**
     * This constructor skips init, so the check mark starts with no drawable, END gravity and no
     * tint.
     */
    public CheckedTextView(Context context) {
        super(context);
    }

    /**
     * Set the drawable of the checkmark.
     * @param resId   The drawable resource for the new checkmark drawable.
     */
    public void setCheckMarkDrawable(@DrawableRes final int resId) {
        // Resource id 0 always passes and clears the drawable; repeating the same non-zero id
        // returns early.
        if (resId != 0 && resId == checkMarkResource) {
            // Calling this method can cause a requestLayout, so don't do it unless
            // the value is changing.
            return;
        }

        checkMarkResource = resId;
        setCheckMarkDrawable(resId != 0 ? getContext().getResources().getDrawable(checkMarkResource) : null);
    }

    /**
     * Set the checkmark to a arbitrary Drawable.
     * @param d A {@link Drawable}.
     */
    public void setCheckMarkDrawable(@Nullable final Drawable d) {
        // The check mark is set as the start or end compound drawable, depending on the resolved
        // gravity. This call sets all four slots, so any other compound drawables are cleared.
        if (isCheckMarkOnLeft()) {
            setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        }

        checkMarkDrawable = d;
    }

    public CheckedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Without attrs, init is skipped and the field defaults stay.
        if (attrs != null) {
            init(context, attrs, 0);
        }
    }

    public CheckedTextView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            init(context, attrs, defStyleAttr);
        }
    }

    @Nullable
    public static PorterDuff.Mode parseTintMode(final int value, @Nullable final PorterDuff.Mode defaultMode) {
        // Unlisted values return defaultMode, which may itself be null.
        switch (value) {
            case 3: return PorterDuff.Mode.SRC_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 9: return PorterDuff.Mode.SRC_ATOP;
            case 14: return PorterDuff.Mode.MULTIPLY;
            case 15: return PorterDuff.Mode.SCREEN;
            case 16: return PorterDuff.Mode.ADD;
            default: return defaultMode;
        }
    }

    private void init(@NonNull final Context context, @NonNull final AttributeSet attrs, final int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, ViewStyleable.CHECKED_TEXT_VIEW, defStyle, 0);

        // These indices must follow the order of ViewStyleable.CHECKED_TEXT_VIEW: 0 checked, 1
        // drawable, 2 tint list, 3 tint mode, 4 gravity.
        checkMarkDrawable = a.getDrawable(1);
        // Gravity is read before the drawable is applied, so isCheckMarkOnLeft uses the XML
        // gravity rather than the default.
        checkMarkGravity = a.getInt(4, Gravity.END);

        if (checkMarkDrawable != null) {
            setCheckMarkDrawable(checkMarkDrawable);
        }

        checked = a.getBoolean(0, false);

        if (a.hasValue(3)) {
            // The fallback is the current field, which is still null here. An unlisted value
            // therefore leaves the mode null while still marking it as set.
            checkMarkTintMode = parseTintMode(a.getInt(3, -1), checkMarkTintMode);
            hasCheckMarkTintMode = true;
        }

        if ((checkMarkTintList = a.getColorStateList(2)) != null) {
            hasCheckMarkTint = true;
        }

        // Every attribute is read before recycling; applyTint uses only the stored fields.
        a.recycle();

        applyTint();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (checkMarkDrawable != null) {
            int[] myDrawableState = getDrawableState();

            // Set the state of the Drawable
            checkMarkDrawable.setState(myDrawableState);

            invalidate();
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CheckedTextView.class.getName();
    }

    @Nullable
    public Drawable getCheckMarkDrawable() {
        return checkMarkDrawable;
    }

    /**
     * @return the tint applied to the checkmark drawable, may be {@code null}
     */
    @Nullable
    public ColorStateList getCheckMarkTintList() {
        return checkMarkTintList;
    }

    /**
     * @return the tint mode applied to the checkmark drawable, may be {@code null}
     *
     * @see #setCheckMarkTintMode(PorterDuff.Mode)
     */
    @Nullable
    public PorterDuff.Mode getCheckMarkTintMode() {
        return checkMarkTintMode;
    }

    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (checkMarkDrawable != null) {
            checkMarkDrawable.jumpToCurrentState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked fits when it is merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CheckedTextView.class.getName());
        info.setCheckable(true);
        info.setChecked(checked);
    }

    /**
     * Specifies the tint to apply to the checkmark drawable.
     *
     * @param tint the tint to apply, may be {@code null} to clear tint
     */
    public void setCheckMarkTintList(@Nullable ColorStateList tint) {
        checkMarkTintList = tint;
        hasCheckMarkTint = true;

        applyTint();
    }

    /**
     * Specifies the tint mode to apply to the checkmark drawable.
     *
     * @param tintMode the tint mode to apply, may be {@code null} to clear tint
     */
    public void setCheckMarkTintMode(@Nullable PorterDuff.Mode tintMode) {
        checkMarkTintMode = tintMode;
        hasCheckMarkTintMode = true;

        applyTint();
    }

    /**
     * Set the checked state of the view.
     *
     * @param checked The new checked state
     */
    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on a real change, which avoids redundant
        // invalidation.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (checkMarkDrawable != null) {
            // The drawable's visibility follows the view's, and passing false means it does not
            // restart its animation.
            checkMarkDrawable.setVisible(visibility == View.VISIBLE, false);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Without this, invalidations from the check mark drawable would be rejected and it would
        // not redraw.
        return who == checkMarkDrawable || super.verifyDrawable(who);
    }

    /**
     * Mutates the checkmark drawable and applies the tint and tint mode that were set.
     */
    public final void applyTint() {
        if ((checkMarkDrawable != null) && (hasCheckMarkTint || hasCheckMarkTintMode)) {
            // Mutating first keeps the tint from spreading to other drawables loaded from the same
            // resource.
            checkMarkDrawable = checkMarkDrawable.mutate();

            if (hasCheckMarkTint) {
                DrawableCompat.setTintList(checkMarkDrawable, checkMarkTintList);
            }

            if (hasCheckMarkTintMode) {
                checkMarkDrawable.setTintMode(checkMarkTintMode);
            }

            // State is re-applied after tinting, so a stateful tint resolves to the color for the
            // current state.
            if (checkMarkDrawable.isStateful()) {
                checkMarkDrawable.setState(getDrawableState());
            }
        }
    }

    /**
     * Indicates whether the check mark gravity resolves to the left side for this view's
     * layout direction.
     *
     * @return {@code true} if the check mark goes on the left, {@code false} otherwise.
     */
    @SuppressLint("RtlHardcoded")
    public final boolean isCheckMarkOnLeft() {
        final int layoutDirection = ViewUtils.getLayoutDirection(this);
        final int absoluteGravity = Gravity.getAbsoluteGravity(checkMarkGravity, layoutDirection);

        // Gravity is resolved against layout direction. For example, END falls on the right in
        // left-to-right layouts and on the left in right-to-left ones.
        return ((absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT);
    }
}
