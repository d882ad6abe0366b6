package com.jalvidor.unified.ui;

/**
 * Interface for a boolean state listener.
 */
public interface BooleanStateListener {

    /**
     * Sets the new state of whatever property is being tracked.
     * @param state The current state of the property.
     */
    void onStateChanged(boolean state);

    /**
     * Change the tracked status to indicate if the property has been selected.
     * @param selected True if the value has been selected by the user.
     */
    void onSelectionChanged(boolean selected);
}
