/*
 * Key name constant for the email value of an IMAP operation.
 */
package com.jalvidor.pushnotification.imap.operations;

import annotations.NotNull;

public final class ImapEmailKeys {
    @NotNull
    public static final String EMAIL = "email";
}
