package app.attachment2;

/**
 * Interface for receiving callbacks from the bottom sheet dialog.
 */
public interface SheetListener {

    /**
     * Called when the bottom sheet expands or collapses.
     *
     * @param expand true when expanded
     */
    void onExpandChanged(boolean expand);

    /**
     * Called when the state of the bottom sheet changes.
     *
     * @param isVisible true when the sheet is visible
     * @param state the new state of the sheet
     */
    void onStateChanged(boolean isVisible, int state);

    /**
     * Called when the bottom sheet is dismissed.
     */
    void onHidden();
}
