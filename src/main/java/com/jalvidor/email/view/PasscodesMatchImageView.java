/*
 * An image view that keeps a checked flag (the Checkable contract) and shows it as
 * android:state_checked in its drawable state, so a state-list image switches with it. setChecked
 * and toggle change the flag and ask the view to rebuild its drawable state, which calls
 * onCreateDrawableState.
 */
package com.jalvidor.email.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The indicator beside the passcode confirmation: checked while both passcodes match. The checked
 * state is a drawable state (android:state_checked), so the image's selector shows it.
 */
public class PasscodesMatchImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public PasscodesMatchImageView(Context context) {
        super(context);
    }

    public PasscodesMatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasscodesMatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so no needless drawable state refresh happens.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for the checked state.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
