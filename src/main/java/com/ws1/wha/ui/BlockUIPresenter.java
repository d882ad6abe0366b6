package com.ws1.wha.ui;

import annotations.NonNull;

/**
 * The interface represents a presenter for View which handles the block UI.
 */
public interface BlockUIPresenter {
    /**
     * Attach the view to presenter.
     * @param view view to be attached.
     */
    void attach(@NonNull BlockUIView view);

    /**
     * Detach the view from presenter.
     * @param view view to be detached.
     */
    void detach(@NonNull BlockUIView view);

    /**
     * Refresh the settings.
     */
    void refreshSettings();

    /**
     * Refresh the status.
     */
    void refreshStatus();
}
