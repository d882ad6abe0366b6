/*
 * Mirrors the view model's unread value onto the unread switch, changing it only when its state
 * differs from the new value.
 */
package com.jalvidor.unified.ui.advancedsearch;

import android.view.View;
import android.widget.Switch;

import androidx.lifecycle.Observer;

import com.jalvidor.R;

import kotlin.jvm.internal.Intrinsics;

public final class UnreadObserver<T> implements Observer<Boolean>{
    public final View view;

    public UnreadObserver(View view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Boolean value) {
        final Switch unreadSwitch = view.findViewById(R.id.unread);
        // The switch is looked up by id in the captured root on every change. A null value never
        // equals the switch's boolean, so it reaches the not-null check, which throws for null.
        if (!Intrinsics.areEqual(value, (unreadSwitch.isChecked()))) {
            Intrinsics.checkNotNullExpressionValue(value, "value");
            unreadSwitch.setChecked(value);
        }
    }
}
