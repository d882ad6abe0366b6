package security;

/**
 * Told when the app's locked state changes: locked (the secure data may not be read until the
 * user unlocks) or unlocked again.
 */
public interface LockStateCallback {

    /**
     * The app has entered the locked state.
     */
    void onLocked();

    /**
     * The app has left the locked state.
     */
    void onUnlocked();
}
