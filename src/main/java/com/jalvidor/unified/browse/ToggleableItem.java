package com.jalvidor.unified.browse;

/**
 * Represents an item that can be toggled.
 */
public interface ToggleableItem {
    /**
     * Implementers report checkability and checked state separately.
     */
    boolean isCheckable();
    boolean isChecked();
}
