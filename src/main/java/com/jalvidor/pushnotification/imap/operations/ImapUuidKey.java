/*
 * Key name constant for the uuid value of an IMAP operation.
 */
package com.jalvidor.pushnotification.imap.operations;

import annotations.NotNull;

public final class ImapUuidKey {
    @NotNull
    public static final String UUID = "uuid";
}
