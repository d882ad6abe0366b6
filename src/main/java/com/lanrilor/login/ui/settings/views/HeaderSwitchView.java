/*
 * Header row with a switch bound to a CustomSwitchHeader. bindHeader sets the switch's checked and
 * enabled state from the model, and toggle flips the switch and the model's checked flag together,
 * then refreshes the summary.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.lanrilor.core.R;
import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.lanrilor.login.ui.settings.model.CustomSwitchHeader;

public class HeaderSwitchView extends HeaderView {

    protected SwitchCompat switchView;

    private CustomSwitchHeader header;

    public HeaderSwitchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        findSwitchView();
    }

    public HeaderSwitchView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        findSwitchView();
    }

    /**
     * Looks up the switch from the row's children right after the superclass constructor runs.
     */
    private void findSwitchView() {
        switchView = (SwitchCompat) findViewById(R.id.header_switch);
    }

    /**
     * Requires a prior bindHeader, since header is null until then; the summary is rebound because
     * the model's checked flag just changed.
     */
    public void toggle() {
        switchView.toggle();
        header.checked = !header.checked;
        bindSummary();
    }

    @Override
    public void bindHeader(@NonNull final CustomHeader header) {
        super.bindHeader(header);

        // The header must be a CustomSwitchHeader; any other CustomHeader throws
        // ClassCastException here.
        this.header = (CustomSwitchHeader) header;
        this.switchView.setChecked(this.header.checked);
        this.switchView.setEnabled(!this.header.disabled);
    }

}
