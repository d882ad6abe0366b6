package com.lanrilor.sdk.context.state;

/**
 * What the SDK is doing while it runs: normal work, or a condition that has to be resolved first
 * (the user must log in again, the HMAC token is being refreshed, the system time is wrong).
 */
public enum SDKRunningState {
    NORMAL,
    USER_LOGIN,
    REFRESH_HMAC,
    INVALID_SYSTEM_TIME;

    /**
     * Told of each change of the running state.
     */
    public interface RunningStateListener {
        void onRunningStateChanged(SDKRunningState oldState, SDKRunningState newState);
    }

    /**
     * Told of each change of the running state.
     */
    public interface StateListener {
        void onStateChanged(SDKRunningState oldState, SDKRunningState newState);
    }
}
