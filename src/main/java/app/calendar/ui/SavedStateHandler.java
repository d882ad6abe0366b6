package app.calendar.ui;

import android.os.Bundle;

/**
 * Defines the saved state interface for hosting activities that save and restore state.
 */
public interface SavedStateHandler {
    /**
     * @return the title text to be displayed.
     */
    @v.p0_2
    String getTitle();

    /**
     * @return the subtitle text to be displayed below the title
     */
    @v.p0_2
    String getSubtitle();

    /**
     * Save the activities state in the supplied {@link Bundle}.
     * @param outState {@link Bundle} where the state should be stored.
     */
    void saveState(@v.p0_2 final Bundle outState);
}
