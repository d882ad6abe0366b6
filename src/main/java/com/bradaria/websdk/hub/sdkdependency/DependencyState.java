/*
 * Lists three dependency states: WAITING, ENABLED and DISABLED.
 */
package com.bradaria.websdk.hub.sdkdependency;

import ucc.k_2;

import w5c.a_2;
import w5c.c_2;

public enum DependencyState {
    WAITING,
    ENABLED,
    DISABLED;

    /**
     * Built once at class initialization from values(), so getEntries returns the same object on
     * every call.
     */
    private static final a_2 entries = c_2.c(values());

    @k_2
    public static a_2<DependencyState> getEntries() {
        return entries;
    }
}
