package catalog;

/**
 * The meeting catalog source that InteractorModule.provideMeetingInteractorProvider wraps in a
 * holders.CatalogHolder. Its callers use it only as a type: it has no members.
 */
public interface CatalogSource {
}
