package com.lanrilor.sdk.context.state;

/**
 * Whether the SDK is locked (the user has to authenticate) or in normal use.
 */
public enum SDKState {
    LOCKED,
    NORMAL
}
