package app.content.ui.recent;

/**
 * Loads the see-all list of the recent files, grouped by the day they were used on.
 */
public interface RecentSeeAllPresenter {

    /** Loads the list and hands its rows (RecentFileItem) to the view. */
    void loadFiles();

    /** The view is paused: a loaded list is kept until it resumes. */
    void pause();

    /** The view is back: a list loaded meanwhile is handed to it. */
    void resume();
}
