package com.jalvidor.common.app;

import security.LockStateCallback;
import unlock.UnlockListener;

/**
 * Allows for lock settings to be modified from an external source.
 */
public interface LockedStateManager {
    /**
     * Sets the lock state of the application.
     * @param locked If true, the app will be locked down
     */
    void setLocked(boolean locked);

    /**
     * Checks the current lock state of the application
     * @return Whether or not the application is locked
     */
    boolean isLocked();

    /**
     * {@link #isLocked()} under the name the secure activities read as they are created (they skip
     * their secure setup while the app is locked).
     */
    default boolean isAppLocked() {
        return isLocked();
    }

    /**
     * Told when the user has turned the passcode off: with no passcode left to unlock with, a
     * locked app is unlocked.
     */
    default void onPasscodeCleared() {
        setLocked(false);
    }

    /**
     * Checks whether or not it is allowed for the lock state to be modified.
     * @return Whether or not the lock can be modified
     */
    boolean isLockEnabled();

    /**
     * Registers the callback told when the lock state has changed (the application registers one
     * as it starts; a later registration replaces it).
     * @param callback Told onLocked / onUnlocked once a lock or unlock is complete
     */
    void register(LockStateCallback callback);

    /** @return whether an unlock was requested and not yet handled by the locked screen */
    boolean isInTransitionToUnlock();

    void setInTransitionToUnlock(boolean inTransitionToUnlock);

    /** Registers a listener told when an unlock is requested and when it completes. */
    void addUnlockListener(UnlockListener listener);

    void removeUnlockListener(UnlockListener listener);
}
