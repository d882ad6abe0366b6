package cache;

/**
 * Common supertype of the content layer's listener and publisher interfaces (content changes,
 * file events, network status); it adds no members of its own.
 */
public interface CacheContract {
}
