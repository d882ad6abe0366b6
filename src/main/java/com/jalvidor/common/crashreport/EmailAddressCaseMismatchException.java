/*
 * Handled exception, taking no arguments, that carries a fixed message reporting an email address
 * case mismatch.
 */
package com.jalvidor.common.crashreport;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class EmailAddressCaseMismatchException extends BoxerHandledException {
    public static final int $stable = 8;

    public EmailAddressCaseMismatchException() {
        super("Email address case mismatch");
    }
}
