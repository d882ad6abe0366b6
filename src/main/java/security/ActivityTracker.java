package security;

import javax.inject.Inject;

/**
 * Told when any activity of the application is paused or resumed (BoxerApplication's activity
 * lifecycle callbacks; the application holds it as an injected field).
 */
public class ActivityTracker {

    @Inject
    public ActivityTracker() {
    }

    /**
     * An activity was paused. Nothing in this build reads what is tracked, so it keeps nothing.
     */
    public void onPaused() {
    }

    /**
     * An activity was resumed. Nothing in this build reads what is tracked, so it keeps nothing.
     */
    public void onResumed() {
    }
}
