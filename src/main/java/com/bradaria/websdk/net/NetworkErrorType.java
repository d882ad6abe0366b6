/*
 * Lists network conditions: four error kinds plus NO_ERROR for the case where no error applies.
 */
package com.bradaria.websdk.net;

import ucc.k_2;

import w5c.a_2;
import w5c.c_2;

public enum NetworkErrorType {
    MOBILE_DATA_ERROR,
    MOBILE_DATA_ROAMING_ERROR,
    WIFI_ERROR,
    WIFI_LOCATION_ERROR,
    NO_ERROR;

    /**
     * Built once from values() at class initialization and returned unchanged by getEntries.
     */
    private static final a_2 entries = c_2.c(values());

    @k_2
    public static a_2<NetworkErrorType> getEntries() {
        return entries;
    }
}
