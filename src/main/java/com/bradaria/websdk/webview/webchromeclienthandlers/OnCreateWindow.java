/*
 * Event for a request to open a new window. It stores the three values from that request and
 * packages them as ShowWindowParams when asked.
 */
package com.bradaria.websdk.webview.webchromeclienthandlers;

import android.os.Message;

import annotations.NonNull;
import annotations.Nullable;

/**
 * Event that is emitted when a new window should be created
 */
public final class OnCreateWindow implements WebChromeClientEvent<ShowWindowParams> {
    private final boolean isDialog;
    private final boolean isUserGesture;
    /**
     * May be null; it is passed to ShowWindowParams unchanged.
     */
    private final @Nullable Message resultMsg;

    @Override
    public @NonNull ShowWindowParams getData() {
        // Builds a new ShowWindowParams on each call from the stored fields, so two calls give
        // distinct but equal-valued objects.
        return new ShowWindowParams(isDialog, isUserGesture, resultMsg);
    }

    public OnCreateWindow(boolean isDialog,
                          boolean isUserGesture,
                          @Nullable Message resultMsg) {
        this.isDialog = isDialog;
        this.isUserGesture = isUserGesture;
        this.resultMsg = resultMsg;
    }
}
