package com.lanrilor.sdk.appinfo;

import android.os.Bundle;

/**
 * interface that contains methods for receiving
 * the current app status from the listener
 */
public interface AppStatusListener {
    /**
     * Receives the updated app status packed in a Bundle.
     */
    void onAppStatusUpdated(Bundle bundle);

    void onAppStatusRemoved(Bundle bundle);
}
