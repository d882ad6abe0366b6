package com.lanrilor.contentsdk.transfers.models;

/**
 * The reason behind the current status of a file transfer
 */
public enum StatusReason {
    /**
     * Codes currently equal ordinal(). The explicit values keep stored codes fixed if constants
     * are inserted or reordered.
     */
    UNKNOWN(0),
    NO_WIFI(1),
    NO_INTERNET(2),
    ROAMING(3),
    UN_AUTHORIZED(4),
    NO_INTERNET_NO_AUTO_RESUME(5),
    AUTH_START(6),
    AUTH_COMPLETE(7),
    PIVD_MANAGER_NOT_CONFIGURED(8),
    ERROR_FETCHING_CERTIFICATE(9);

    private final int value;

    StatusReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
