package sync;

/**
 * Tells whether an entity the server reports still matches the stored one; the sync worker counts
 * an entity as modified when compare returns false.
 */
public interface EntityComparer<T> {

    boolean compare(T serverEntity, T storedEntity);
}
