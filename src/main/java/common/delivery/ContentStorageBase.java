package common.delivery;

/**
 * What every store of the content layer does besides its own work: it is told when the content
 * database moves to a new version, and it lets go of what it holds when the content layer is
 * disposed ({@link ContentManager} calls both on each of its stores).
 */
public interface ContentStorageBase {

    /** Releases what the store holds (receivers, open handles, caches). */
    void dispose();

    /** Brings the store's data from database version {@code oldVersion} to {@code newVersion}. */
    void onUpgrade(int oldVersion, int newVersion);
}
