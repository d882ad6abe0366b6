package database;

/**
 * The content SDK's handle on the database of its storage framework, handed out by
 * cryptosetup.CryptoProviderBuilder.getDatabaseHelper(). The storage framework
 * (secure.content.SecureContentManager) reaches its stores through its content provider, so this
 * handle opens no connection of its own; the SDK's dispose() destroys it right after it has cleared
 * the storage framework, and the builder then hands out a fresh one. Destroying it deletes nothing.
 */
public class DatabaseHelper {

    private final Runnable onDestroy;
    private volatile boolean destroyed;

    public DatabaseHelper(Runnable onDestroy) {
        this.onDestroy = onDestroy;
    }

    /** Ends this handle (once); the one who handed it out forgets it. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (onDestroy != null) {
            onDestroy.run();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
