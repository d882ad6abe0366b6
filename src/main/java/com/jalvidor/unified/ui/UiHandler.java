package com.jalvidor.unified.ui;

import android.os.Handler;

import com.jalvidor.common.logging.LogTag;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds a handler for UI events and counts pending tasks.
 *
 */
public class UiHandler {
    /**
     * Bound to the looper of the thread that creates this object.
     */
    private final Handler handler = new Handler();

    private static final String TAG = LogTag.getLogTag() + "/Email";

    private boolean enabled = true;

    /**
     * Package-private so the wrapping runnables can decrement it.
     */
    AtomicInteger pendingTaskCount = new AtomicInteger(0);

}
