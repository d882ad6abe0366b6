package app.security4;

/**
 * The app's lock state: whether the app is locked, and the move from locked to unlocked, which
 * runs in steps (an unlock is asked for, and the app counts as in transition until it is done).
 */
public interface LockedStateManager extends com.jalvidor.common.app.LockedStateManager {

    /** Whether the app is locked; the same state as {@link #isLocked()}. */
    default boolean isAppLocked() {
        return isLocked();
    }

    /** Whether the app is unlocked. */
    default boolean isUnlocked() {
        return !isLocked();
    }

    /** Whether an unlock was asked for and has not finished yet. */
    boolean isInTransitionToUnlock();

    void setInTransitionToUnlock(boolean inTransition);

    /** The same state as {@link #isInTransitionToUnlock()}. */
    default boolean isUnlockInProgress() {
        return isInTransitionToUnlock();
    }

    /**
     * Starts unlocking the app.
     *
     * @param sdkInitialized whether the SDK context is initialised already
     */
    void unlock(boolean sdkInitialized);
}
