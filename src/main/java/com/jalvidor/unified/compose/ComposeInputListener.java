package com.jalvidor.unified.compose;

import ucc.k_2;

/**
 * Callbacks associated with compose input changes.
 */
public interface ComposeInputListener {

    /**
     * Indicates text has been inserted.
     * @param text The text inserted.
     */
    void onTextInserted(@k_2 String text);

    /**
     * Indicates text has been removed.
     * @param text The text being removed.
     */
    void onTextRemoved(@k_2 String text);

    /**
     * Indicates the input has been cleared.
     */
    void onInputCleared();

}
