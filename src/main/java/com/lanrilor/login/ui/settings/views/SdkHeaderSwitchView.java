/*
 * Header row with a switch. setHeader binds the title, summary and icon through SdkHeaderView,
 * then finds the switch and mirrors the CustomSwitchHeader's checked and disabled state onto it.
 * toggleChecked flips both the widget and the model and rebinds the summary, and isChecked reads
 * the model, so setHeader must run before either of them.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.lanrilor.login.ui.settings.model.CustomSwitchHeader;

import com.jalvidor.email.R;

import annotation.NonNull;

public class SdkHeaderSwitchView extends SdkHeaderView {

    public SwitchCompat switchView;
    public CustomSwitchHeader header2;

    public SdkHeaderSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SdkHeaderSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setHeader(@NonNull CustomHeader header) {
        super.setHeader(header);
        findSwitch();
        // The header must be a CustomSwitchHeader; any other CustomHeader fails this cast.
        header2 = (CustomSwitchHeader)header;
        switchView.setChecked(header2.isChecked());
        switchView.setEnabled(!header2.isDisabled());
    }

    public final void findSwitch() {
        switchView = (SwitchCompat) findViewById(R.id.switchView);
    }

    public boolean isChecked() {
        return header2.isChecked();
    }

    /**
     * Widget and model are flipped together, so they stay in step as long as setHeader synced them
     * first; the summary is then rebound from the updated header.
     */
    public void toggleChecked() {
        switchView.toggle();
        header2.setChecked(!header2.isChecked());
        bindSummary();
    }
}
