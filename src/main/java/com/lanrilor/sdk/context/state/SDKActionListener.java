package com.lanrilor.sdk.context.state;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.sdk.context.SDKAction;

import java.util.Map;

/**
 * Listener for the actions the SDK state manager publishes.
 */
public interface SDKActionListener {
    /**
     * Called on the main thread for each published action.
     *
     * @param action the action
     * @param params data published with the action, or null
     */
    void onSdkAction(@NonNull SDKAction action, @Nullable Map<String, Object> params);
}
