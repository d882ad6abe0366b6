package com.lanrilor.sdk.shareddevice;

/**
 * Why the app's data is being cleared. Travels as a serializable extra between the SDK's
 * services and the app, and as its int code in work data and in anchor messages
 * ("Clear reason", "clear_app_request_code").
 */
public enum ClearReasonCode {
    UNKNOWN(0),
    ANCHOR_APP(1),
    ANCHOR_APP_UN_INSTALLED(2),
    MAX_ATTEMPT_VIOLATION(3),
    APP_INACTIVITY(4),
    NON_COMPLIANT(5),
    COMPROMISE_DETECTED_AW(6),
    COMPROMISE_DETECTED_ENSURE_IT(7),
    COMPROMISE_DETECTED_GUARD_IT(8),
    USER_DELETE_ACCOUNT_AND_SERVICE(9),
    APP_INITIALIZATION_FAILED(10),
    APP_STATUS_ENDPOINT(11),
    APP_NOT_SUPPORTED(12),
    BREAK_MDM_COMMAND(13),
    REQUESTED_BY_APP(14);

    private final int code;

    ClearReasonCode(int code) {
        this.code = code;
    }

    /**
     * @return the int code that stands for this reason in messages and work data
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code an int code as {@link #getCode()} gives it
     * @return the reason with that code, {@link #UNKNOWN} for a code no reason has
     */
    public static ClearReasonCode fromCode(int code) {
        for (ClearReasonCode reason : values()) {
            if (reason.code == code) {
                return reason;
            }
        }
        return UNKNOWN;
    }
}
