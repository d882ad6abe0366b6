/*
 * Key name constants for an IMAP sync operation: first and last UID, email address and vendor id.
 */
package com.jalvidor.pushnotification.imap.operations;

import annotations.NotNull;

public final class ImapSyncKeys {
    @NotNull
    public static final String FIRST_UID = "firstuid";

    @NotNull
    public static final String LAST_UID = "lastuid";

    @NotNull
    public static final String EMAIL = "email";

    @NotNull
    public static final String VENDOR_ID = "vendor_id";
}
