package com.jalvidor.unified.ui;

/**
 * Callback for when an action is done.
 */
public interface OnDoneListener {
    /**
     * Takes no arguments, so the caller must keep any state the callback needs.
     */
    public void onDone();
}
