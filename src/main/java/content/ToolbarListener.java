package content;

/**
 * A screen whose toolbar a content list shows or hides (hidden while the list refreshes).
 */
public interface ToolbarListener {

    /** Shows the toolbar when {@code visible}, else hides it. */
    void setToolbarVisible(boolean visible);
}
