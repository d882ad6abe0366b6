/*
 * Enumerates the stop reasons that are reported alongside a status change. getEntries returns
 * these constants in declaration order.
 */
package com.bradaria.websdk;

import annotations.NonNull2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BrowserSDKStopReason {
    DONOTSTOP,
    UNKNOWN,
    TIMEOUT,
    BADSSID,
    CELLULARDISABLED,
    ROAMINGNOTALLOWED,
    GEOFENCING,
    HUB_SERVICE_DISABLED,
    ENROLMENT_INCOMPLETE,
    CONFIG_RETRIEVAL_FAILED;

    /**
     * Built once from values() when the class initialises, so every call shares one list.
     */
    private static final EnumEntries<BrowserSDKStopReason> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull2
    public static EnumEntries<BrowserSDKStopReason> getEntries() {
        return $ENTRIES;
    }
}
