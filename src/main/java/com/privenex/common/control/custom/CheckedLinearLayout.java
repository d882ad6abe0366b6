/*
 * A LinearLayout that keeps a checked flag and exposes it as state_checked in its drawable state,
 * so its background can draw a checked look, for example as a list row. Unlike CheckImageView it
 * has no listeners and no click handling. The flag is saved and restored in
 * CheckImageView.SavedState.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout implements Checkable{
    
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    
    private boolean mCheck;

    public CheckedLinearLayout(Context context) {
        super(context);
    }
    
    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean isChecked() {
        return mCheck;
    }    
    
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the CheckImageView.SavedState produced by onSaveInstanceState; another state
        // type makes the cast fail.
        CheckImageView.SavedState ss = (CheckImageView.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superParcelable = super.onSaveInstanceState();
        CheckImageView.SavedState savedState = new CheckImageView.SavedState(superParcelable);
        savedState.checked = isChecked();
        return savedState;
    }
    
    @Override
    public void setChecked(boolean checked) {
        // No equality check, so even setting the same value refreshes the drawable state.
        mCheck = checked;   
        refreshDrawableState();
    }
    
    @Override
    public void toggle() {
        setChecked(!mCheck);
    }
}
