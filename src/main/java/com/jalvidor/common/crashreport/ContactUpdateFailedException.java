/*
 * Handled exception that passes a fixed title and the caller's optional error message to
 * BoxerHandledException.
 */
package com.jalvidor.common.crashreport;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class ContactUpdateFailedException extends BoxerHandledException {
    public static final int $stable = 8;

    public ContactUpdateFailedException(@Nullable String errorMsg) {
        super("Contact Update Failed", errorMsg);
    }
}
