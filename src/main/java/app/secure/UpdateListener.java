package app.secure;

/**
 * Told when the app's restrictions or account settings change (registered on the secure
 * application delegate, app.security4.AccountPreferences).
 */
public interface UpdateListener {

    /** The restrictions or settings changed; read them again. */
    void onUpdate();
}
