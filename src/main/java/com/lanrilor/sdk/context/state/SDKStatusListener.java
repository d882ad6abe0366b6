package com.lanrilor.sdk.context.state;

/**
 * Interface used for listeners wanting to be notified of changes in the SDK state.
 */
public interface SDKStatusListener {
    /**
     * Called when the SDK state changes.
     *
     * @param oldState the old SDK state
     * @param newState the new SDK state
     * @see SDKState#LOCKED
     */
    void onStateChanged(SDKState oldState, SDKState newState);

    /**
     * Called when the SDK running state changes.
     *
     * @param oldRunningState the old SDK running state
     * @param newRunningState the new SDK running state
     * @see SDKRunningState#NORMAL
     * @see SDKRunningState#REFRESH_HMAC
     */
    void onRunningStateChanged(SDKRunningState oldRunningState, SDKRunningState newRunningState);
}
