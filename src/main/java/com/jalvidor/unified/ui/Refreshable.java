package com.jalvidor.unified.ui;

/**
 * An interface for refreshing view data.
 */
public interface Refreshable {
    /**
     * Refresh the view data.
     */
    void refresh();
}
