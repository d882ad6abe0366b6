package app.content.ui.common;

/**
 * A list of the content screens that can be refreshed (the recent-files strip and its see-all list).
 */
public interface ContentListView {

    /** Loads the list again. */
    void onRefresh();
}
