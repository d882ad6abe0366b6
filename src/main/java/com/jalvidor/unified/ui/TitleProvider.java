package com.jalvidor.unified.ui;

/**
 * Interface for any object holding (or producing, depending on the implementation)
 * the title of a UI component.
 */
public interface TitleProvider {
    /**
     * Implementations may build the title on each call rather than store it.
     */
    String getTitle();

    /**
     * Shows {@link #getTitle()} in the host's action bar (the settings screens call it when they show).
     */
    void setActionBarTitle();
}
