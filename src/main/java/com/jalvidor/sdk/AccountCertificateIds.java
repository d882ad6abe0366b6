package com.jalvidor.sdk;

import annotations.NonNull2;

/**
 * A static class that represents the status values of a certificate
 *
 */

public final class AccountCertificateIds {
    /**
     * Negative values mean unknown or error. Zero means no certificate. Positive values mark an
     * active or pending one.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_ERROR = -2;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_PENDING = 2;

    /**
     * Formats the account certificate ID property name for the given account.
     *
     * @param accountId The unique identifier of the account.
     * @return Name of the account certificate ID property.
     */
    @NonNull2
    public static final String getAccountCertificateId(long accountId) {
        // For example, account 42 gives "AccountAuthenticationCertificateId-42".
        return "AccountAuthenticationCertificateId-" + accountId;
    }
}
