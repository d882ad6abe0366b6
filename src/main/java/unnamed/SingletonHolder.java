package unnamed;

/**
 * Holds a single shared instance.
 */
public final class SingletonHolder {

    /** Single static instance. */
    public static SingletonHolder instance;
}
