package app.calendar.ui;

import android.database.DataSetObserver;

import com.jalvidor.calendar.view.BToolbar;

/**
 * Implementers expose the toolbar and keep a set of DataSetObserver instances; each registered
 * observer is removed with unregisterObserver.
 */
public interface ToolbarProvider {

    /**
     * Returns the toolbar.
     */
    BToolbar getToolbar();

    /**
     * Register an observer to watch for changes.
     *
     * @param observer Object to watch for changes.
     */
    public void registerObserver(DataSetObserver observer);

    /**
     * Unregister an observer from watching for changes.
     *
     * @param observer Object to watch for changes.
     */
    public void unregisterObserver(DataSetObserver observer);

}
