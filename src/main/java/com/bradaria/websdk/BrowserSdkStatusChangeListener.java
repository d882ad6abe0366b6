/*
 * Callback that receives a status and a stop reason, both declared non-null.
 */
package com.bradaria.websdk;

import annotations.NonNull2;

public interface BrowserSdkStatusChangeListener {
    void onStatusChanged(@NonNull2 BrowserSdkStatus browserSdkStatus, @NonNull2 BrowserSDKStopReason browserSDKStopReason);
}
