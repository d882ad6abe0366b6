package com.jalvidor.unified.compose;

/**
 * Callback to trigger dependent actions associated with toggling a UI option.
 */
public interface ComposeToggleListener {
    /**
     * Called when a UI option has been toggled.
     *
     * @param isOn The state of the UI option post-toggle.
     */
    void onToggled(final boolean isOn);
}
