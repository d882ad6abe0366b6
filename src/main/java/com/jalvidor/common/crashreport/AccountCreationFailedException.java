/*
 * Handled exception, taking no arguments, that carries a fixed message saying account creation
 * failed for a Delegator entry.
 */
package com.jalvidor.common.crashreport;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class AccountCreationFailedException extends BoxerHandledException {
    public static final int $stable = 8;

    public AccountCreationFailedException() {
        super("Account creation failed for a Delegator entry");
    }
}
