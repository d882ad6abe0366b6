package unlock;

/**
 * Told of the app's unlock: when an unlock is asked for and when the app is unlocked. Listeners
 * are ordered by {@link #getPriority()} (higher first, as the locked-state listeners are).
 */
public interface UnlockListener {

    /** An unlock has been asked for (the passcode or the SDK's unlock is under way). */
    void onUnlockRequested();

    /** The app is unlocked. */
    void onUnlock();

    /** The order of this listener among the others: higher is told first. */
    int getPriority();
}
