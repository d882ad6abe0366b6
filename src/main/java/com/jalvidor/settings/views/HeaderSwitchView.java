/*
 * Adds a switch to HeaderView: binding a header casts it to CustomSwitchHeader and mirrors its
 * checked and disabled flags on the switch, and toggleSwitch flips the switch and that header's
 * checked flag together.
 */
package com.jalvidor.settings.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import butterknife.BindView;

import com.jalvidor.R;
import com.jalvidor.settings.model.CustomHeader;
import com.jalvidor.settings.model.CustomSwitchHeader;

/**
 * A header view that also shows a switch bound to a {@link CustomSwitchHeader}'s checked state.
 */

public class HeaderSwitchView extends HeaderView {

    private CustomSwitchHeader switchHeader;

    @BindView(R.id.header_switch)
    protected SwitchCompat mSwitch;

    public HeaderSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindHeader(@NonNull CustomHeader header) {
        super.bindHeader(header);
        // Any header passed here must be a CustomSwitchHeader, or the cast throws.
        switchHeader = (CustomSwitchHeader)header;
        mSwitch.setChecked(switchHeader.checked);
        mSwitch.setEnabled(!switchHeader.clickDisabled);
    }

    public void toggleSwitch() {
        mSwitch.toggle();
        switchHeader.checked = !switchHeader.checked;
        // Re-reads the summary after the checked flag changes; bindHeader must have run first,
        // since switchHeader is otherwise unset.
        bindSummary();
    }
}
