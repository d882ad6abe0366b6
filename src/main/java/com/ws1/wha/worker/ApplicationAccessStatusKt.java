/*
 * Supplies one shared ApplicationAccessStatus for the not-restricted case, built once at class
 * load with an UNKNOWN policy type; the getter returns that same instance on every call.
 */
package com.ws1.wha.worker;

import annotations.NonNull;

public final class ApplicationAccessStatusKt {
    @NonNull
    private static final ApplicationAccessStatus NOT_RESTRICTED_STATUS = new ApplicationAccessStatus(
            ApplicationAccessStatus.Status.NOT_RESTRICTED,
            WorkHourPolicyType.UNKNOWN,
            0,
            null,
            null,
            false
    );

    @NonNull
    public static final ApplicationAccessStatus getNOT_RESTRICTED_STATUS() {
        return NOT_RESTRICTED_STATUS;
    }
}
