/*
 * Lists connection states, each with a fixed integer code from 0 for UNKNOWN to 4 for
 * NO_CONNECTION, which getValue returns.
 */
package com.lanrilor.contentsdk.enums;

public enum NetworkConnectionType {
    UNKNOWN(0),
    WIFI(1),
    CELLULAR(2),
    ROAMING(3),
    NO_CONNECTION(4);

    private final int value;

    NetworkConnectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
