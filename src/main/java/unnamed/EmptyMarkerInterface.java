package unnamed;

/**
 * Interface with no members; it can serve only as a type tag.
 */
public interface EmptyMarkerInterface {}
