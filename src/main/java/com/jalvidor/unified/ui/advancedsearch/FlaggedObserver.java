/*
 * Mirrors the view model's flagged value onto the flagged switch, changing the switch only when
 * its state differs from the new value.
 */
package com.jalvidor.unified.ui.advancedsearch;

import android.view.View;
import android.widget.Switch;

import androidx.lifecycle.Observer;

import com.jalvidor.R;

import kotlin.jvm.internal.Intrinsics;

public final class FlaggedObserver<T> implements Observer<Boolean> {
    public final View view;

    public FlaggedObserver(View view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Boolean value) {
        final Switch flaggedSwitch = view.findViewById(R.id.flagged);
        // The switch is looked up by id in the captured root on every change. A null value never
        // equals the switch's boolean, so it reaches the not-null check, which throws for null.
        if (!Intrinsics.areEqual(value, (flaggedSwitch.isChecked()))) {
            Intrinsics.checkNotNullExpressionValue(value, "value");
            flaggedSwitch.setChecked(value);
        }
    }
}
