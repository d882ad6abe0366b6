/*
 * Shows an icon that switches between an active and an inactive image through a custom active
 * drawable state. setDrawables wraps both images in a StateListDrawable, setActive stores the flag
 * and refreshes the drawable state on change, and onCreateDrawableState adds the active attribute
 * while the flag is set.
 */
package com.jalvidor.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalvidor.R;

public class NavBarButtonLogo extends AppCompatImageView {

    private boolean active;
    private static final int[] ACTIVE_STATE_SET = {R.attr.active};

    public NavBarButtonLogo(Context context) {
        super(context);
    }

    public NavBarButtonLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavBarButtonLogo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {

        final boolean changed = this.active != active;

        this.active = active;

        if (changed) {
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the single entry of ACTIVE_STATE_SET fits when merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isActive()) {
            mergeDrawableStates(drawableState, ACTIVE_STATE_SET);
        }
        return drawableState;
    }

    public void setDrawables(@Nullable Drawable activeDrawable, @Nullable Drawable inactiveDrawable) {

        final StateListDrawable drawable = new StateListDrawable();

        // The first matching entry wins: pressed or active shows the active image, and the empty
        // set matches every other state, so it must stay last.
        drawable.addState(new int[] {android.R.attr.state_pressed}, activeDrawable);
        drawable.addState(new int[] {R.attr.active}, activeDrawable);
        drawable.addState(new int[] {}, inactiveDrawable);

        setImageDrawable(drawable);
    }
}
