package com.ws1.wha.ui;

import com.ws1.wha.worker.ApplicationAccessStatus;

import annotations.NonNull;
import annotations.Nullable;

/**
 * The interface represents a UI which blocks the application.
 */
public interface BlockUI {

    /**
     * Apply the App Status to the block UI display.
     * @param newAppAccessStatus App Status which needs to be reflected in the UI.
     */
    void applyStatus(@NonNull ApplicationAccessStatus newAppAccessStatus);

    /**
     * Sets the callback which receives requests from the UI.
     * @param callback The callback to receive requests from the UI.
     */
    void setCallback(@Nullable Callback callback);

    /**
     * Gets the callback which receives requests from the UI.
     */
    @Nullable
    Callback getCallback();

    /**
     * Interface to handle callbacks from the UI layer.
     */
    interface Callback {

        /**
         * Refresh the status.
         */
        void refreshStatus();

        /**
         * Refresh the settings.
         */
        void refreshSettings();
    }
}
