package com.jalvidor.unified.compose;

/**
 * Callback to inform the implementing activity about compose state changes.
 */
public interface ComposeStateListener {

    /**
     * Notification that the compose state has changed.
     *
     * @param isOn The new state.
     */
    void onStateChanged(final boolean isOn);
}
