/*
 * Image button that works as a checkable toggle and shows one of three icons. It shows the
 * disabled icon whenever it is not enabled; otherwise it shows the active icon when checked and
 * the inactive one when not. setChecked, setEnabled and toggle all lead into updateIcon, so the
 * icon follows each state change.
 */
package com.jalvidor.unified.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import com.jalvidor.email.R;

import v.v_2;

public class EmailClassificationButton extends AppCompatImageButton implements Checkable {

    @v_2
    public static final int INACTIVE_ICON = R.drawable.ic_classified_inactive;

    @v_2
    public static final int ACTIVE_ICON = R.drawable.ic_classified_active;

    @v_2
    public static final int DISABLED_ICON = R.drawable.ic_classified_disabled;

    public boolean checked;

    public EmailClassificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the starting icon while checked is still false: inactive, or disabled if the view
        // starts disabled.
        updateIcon();
    }

    public EmailClassificationButton(Context context) {
        super(context);
        updateIcon();
    }

    public final void updateIcon() {
        if (!isEnabled()) {
            setImageResource(DISABLED_ICON);
        } else if (checked) {
            setImageResource(ACTIVE_ICON);
        } else {
            setImageResource(INACTIVE_ICON);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the value actually changes, so repeating the same value does nothing.
        if (this.checked != checked) {
            this.checked = checked;

            updateIcon();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);

            updateIcon();
        }

    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
