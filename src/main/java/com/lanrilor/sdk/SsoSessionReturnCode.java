/*
 * Enumerates six SSO session result values; getAllCodes returns a newly built array of all six in
 * declaration order, the same contents as values().
 */
package com.lanrilor.sdk;

public enum SsoSessionReturnCode {
    AUTH_IN_PROGRESS,
    SUCCESS,
    FAIL,
    BROKER_APP_NOT_AVAILABLE,
    SSO_MODE_DISABLED,
    BROKER_APP_NOT_ENROLLED;

    public static SsoSessionReturnCode[] getAllCodes() {
        return new SsoSessionReturnCode[]{
                AUTH_IN_PROGRESS,
                SUCCESS,
                FAIL,
                BROKER_APP_NOT_AVAILABLE,
                SSO_MODE_DISABLED,
                BROKER_APP_NOT_ENROLLED
        };
    }
}
