package com.jalvidor.unified.ui;

/**
 * Listener for undo requests.
 */
public interface UndoListener {

    /**
     * Called when an Undo operation has been requested
     */
    void onUndo(final ToastBarOperation undoOp);
}
