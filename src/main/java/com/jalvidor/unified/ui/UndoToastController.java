package com.jalvidor.unified.ui;

/**
 * Interface for {@link com.jalvidor.unified.ui.AbstractActivityController} to hide/show the
 * undo toast.
 *
 */
public interface UndoToastController {
    /**
     * Set the visibility of the undo toast.
     * @param visible whether the undo toast should be shown
     */
    public void setToastVisible(boolean visible);
}
