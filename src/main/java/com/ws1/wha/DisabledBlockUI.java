/*
 * Supplies a BlockUI that does nothing: it ignores statuses and callbacks and always reports no
 * callback. It is shared through one INSTANCE because the constructor is private.
 */
package com.ws1.wha;

import com.ws1.wha.ui.BlockUI;
import com.ws1.wha.worker.ApplicationAccessStatus;

import annotations.NonNull2;
import annotations.Nullable;

public final class DisabledBlockUI implements BlockUI {
    @NonNull2
    public static final DisabledBlockUI INSTANCE = new DisabledBlockUI();
    private DisabledBlockUI() {

    }

    @Nullable
    @Override
    public Callback getCallback() {
        return null;
    }

    @Override
    public void applyStatus(@NonNull2 final ApplicationAccessStatus status) {

    }

    @Override
    public void setCallback(@Nullable final Callback callback) {

    }
}
