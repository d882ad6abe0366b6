package security;

/**
 * Told when the app is locked (its session cleared) or unlocked again. Registered through
 * com.jalvidor.common.app.SecureApplication.addLockListener, which hands it to the application's
 * addListenerImpl.
 */
public interface SecurityListener {

    /**
     * The app was unlocked (its session reset): secured components may start.
     */
    void onAppUnlocked();

    /**
     * The app was locked (its session cleared).
     */
    void onAppLocked();

    /**
     * Where this listener stands among the others told of a lock change: lower values are told first.
     */
    int getPriority();
}
