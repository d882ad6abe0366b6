/*
 * Holds version-code integers and private preference-name and key strings.
 */
package com.bradaria.websdk.hub;

import ucc.k_2;

import v.k1_2;

public final class VersionManagerKt {
    /**
     * CURRENT_VERSION_CODE is 1, one above DEFAULT_VERSION_CODE at 0.
     */
    public static final int CURRENT_VERSION_CODE = 1;

    @k1_2
    public static final int DEFAULT_VERSION_CODE = 0;
    @k_2
    private static final String PREF_NAME = "websdk_version";
    @k_2
    private static final String KEY_VERSION_CODE = "websdk_version_code";
}
