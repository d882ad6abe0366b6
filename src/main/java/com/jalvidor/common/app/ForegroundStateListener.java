package com.jalvidor.common.app;

/**
 * Listener for foreground and background transitions.
 */
public interface ForegroundStateListener {
    /** Called when the app enters the foreground. */
    void onForeground();

    /** Called when the app enters the background. */
    void onBackground();
}
