/*
 * Image view that implements Checkable so a checked flag can add android state_checked to its
 * drawable state, letting state-list drawables show a checked look. setChecked stores the flag and
 * refreshes the drawable state. onCreateDrawableState then rebuilds the state with the checked
 * entry merged in.
 */
package com.privenex.polariswidget.ribbon.controls.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class RibbonGridRecyclerViewButton extends AppCompatImageView implements Checkable {
    public RibbonGridRecyclerViewButton(Context context) {
        super(context);
    }

    public RibbonGridRecyclerViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RibbonGridRecyclerViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isChecked = false;

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        refreshDrawableState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked) {
            mergeDrawableStates(drawableState, new int[] {android.R.attr.state_checked});
        }

        return drawableState;
    }
}
