package accountcache;

/**
 * Hears about the account cache: a refresh request and an invalidation. getPriority orders the
 * listeners.
 */
public interface AccountCacheListener {

    /** A refresh of the cached accounts is asked for. */
    void onRefreshRequested();

    /** The cached accounts are no longer valid. */
    void onAccountsInvalidated();

    /** The listener's priority among the cache's listeners. */
    int getPriority();
}
