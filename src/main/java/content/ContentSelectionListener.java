package content;

/**
 * Told when the user pulls a content list to load its entities again.
 */
public interface ContentSelectionListener {

    /** The list was pulled down: load its entities again. */
    void onRefresh();
}
