package com.jalvidor.common.app;

/**
 * Listener for changes in the SDK shared passcode.
 */
public interface SDKSharedPasscodeListener {
    /** Called when the SDK shared passcode changes. */
    void onPasscodeChanged();
}
