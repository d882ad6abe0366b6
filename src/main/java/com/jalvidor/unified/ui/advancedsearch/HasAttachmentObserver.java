/*
 * Mirrors the view model's has-attachment value onto its switch, calling setChecked only when the
 * switch shows a different state.
 */
package com.jalvidor.unified.ui.advancedsearch;

import android.view.View;
import android.widget.Switch;

import androidx.lifecycle.Observer;

import com.jalvidor.R;

import kotlin.jvm.internal.Intrinsics;

public final class HasAttachmentObserver<T> implements Observer<Boolean> {
    public final View view;

    public HasAttachmentObserver(View view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Boolean value) {
        final Switch hasAttachmentSwitch = view.findViewById(R.id.has_attachment);
        // The switch is found by id in the captured root on each change. A null value never
        // matches the switch's boolean, so it reaches the not-null check, which throws for null.
        if (!Intrinsics.areEqual(value, (hasAttachmentSwitch.isChecked()))) {
                Intrinsics.checkNotNullExpressionValue(value, "value");
                hasAttachmentSwitch.setChecked(value);
        }
    }
}
