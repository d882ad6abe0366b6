package com.jalvidor.unified.ui;

import android.support.annotation.Nullable;

/**
 * A generic callback used for communicating request response back to the caller.
 */
public interface ResponseCallback {
    /**
     * requestId identifies which request this response answers; detail may be null.
     */
    void onResponse(int requestId, boolean success, @Nullable String detail);
}
