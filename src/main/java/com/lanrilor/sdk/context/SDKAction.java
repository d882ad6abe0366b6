package com.lanrilor.sdk.context;

/**
 * Something that happened in the SDK and that its parts may act on: published through the state
 * manager to every registered action listener.
 */
public enum SDKAction {
    APP_START,
    AUTHENTICATION_SUCCESS,
    SDK_RESET,
    ERROR
}
