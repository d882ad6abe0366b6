package com.jalvidor.unified.ui;

/**
 * Callback indicating a value change.
 */
public interface BooleanCallback {

    /**
     * Only the new value is passed, not the previous one.
     */
    void onValueChanged(boolean newValue);
}
