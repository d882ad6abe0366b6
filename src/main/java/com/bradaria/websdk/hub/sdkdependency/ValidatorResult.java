/*
 * Lists three validator outcomes: STAND_BY, ALLOWED and NOT_ALLOWED.
 */
package com.bradaria.websdk.hub.sdkdependency;

import ucc.k_2;

import w5c.a_2;
import w5c.c_2;

public enum ValidatorResult {
    STAND_BY,
    ALLOWED,
    NOT_ALLOWED;

    /**
     * Built once at class initialization from values(), so getEntries returns that same object
     * each time.
     */
    private static final a_2 entries = c_2.c(values());

    @k_2
    public static a_2<ValidatorResult> getEntries() {
        return entries;
    }
}
