package com.microsoft.applications.experimentation.afd;

/**
 * Enum for specifying the reasons to be shared with client in the callback passed in constructor. 
 *
 */
public enum AFDClientEventType {
    ET_CONFIG_UPDATE_SUCCEEDED(0),
    ET_CONFIG_UPDATE_FAILED(1);

    private final int _t;

    private AFDClientEventType(int t) {
        this._t = t;
    }

    public int getValue() {
        return this._t;
    }

    @Override
    public String toString() {
        // Names are chosen by the numeric value; any value other than 0 or 1 gives an empty
        // string.
        switch (this._t) {
            case 0:
                return "EtConfigUpdateSucceeded";
            case 1:
                return "EtConfigUpdateFailed";
            default:
                return "";
        }
    }
}
