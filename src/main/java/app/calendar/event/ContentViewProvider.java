package app.calendar.event;

import android.view.View;

import v.n0_2;

/**
 * Interface for in-content views
 */
public interface ContentViewProvider {
    /**
     * Supplies the view this provider places in the content.
     */
    @n0_2
    View getContentView();
}
