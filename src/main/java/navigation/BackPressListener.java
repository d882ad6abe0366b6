package navigation;

/**
 * A settings screen that handles the back press itself: the settings activity offers the press to
 * its current fragment first (CombinedSettingsActivity).
 */
public interface BackPressListener {

    /**
     * Handles the back press.
     *
     * @return true if the press was handled, so the activity does nothing more with it
     */
    boolean onBackPressed();
}
