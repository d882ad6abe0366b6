package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One passcode rule on the passcode screen (minimum length, no reuse, special characters): shown
 * only while the policy enforces it, and checked while the typed passcode meets it. The checked
 * state is a drawable state (android:state_checked), so the text's compound drawable and colour
 * selectors show it.
 */
public class RestrictionsTextView extends AppCompatTextView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private boolean enforced = true;

    public RestrictionsTextView(Context context) {
        super(context);
    }

    public RestrictionsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RestrictionsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the policy enforces this rule; a rule not enforced is not shown. */
    public boolean isEnforced() {
        return enforced;
    }

    public void setEnforced(boolean enforced) {
        this.enforced = enforced;
        setVisibility(enforced ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChecked(boolean checked) {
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
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
