package com.jalvidor.unified.ui;

/**
 * Implementations keep the listeners that hardware back presses are offered to.
 */
public interface BackPressRegistrar {

    /**
     * Registers a listener for back button presses.
     *
     * @param listener The listener to add.
     */
    void addBackPressListener(final BackPressListener listener);

    /**
     * Removes an existing back button press listener.
     *
     * @param listener The listener to remove.
     */
    void removeBackPressListener(BackPressListener listener);

    /**
     * Allow other fragments to register for the hardware back button.
     */
    interface BackPressListener {

        /**
         * Handle the back button press.
         *
         * @return True if the press was handled.
         */
        boolean onBackPressed();

        /**
         * Declared beside onBackPressed, so a listener reports a pending back action separately
         * from handling a press.
         */
        boolean hasPendingBackAction();
    }
}
