package com.ws1.wha.ui;

import annotations.NonNull;

/**
 * The interface represents a View which handles the block UI.
 */
public interface BlockUIView {
    /**
     * Displays the UI to block the app.
     * @param blockViewData BlockViewData containing the information to be displayed in the UI.
     */
    void block(@NonNull BlockViewData blockViewData);

    /**
     * Displays the UI to unblock the app.
     */
    void unblock();
}
