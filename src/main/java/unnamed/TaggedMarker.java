package unnamed;

/**
 * Marker interface.
 */
public interface TaggedMarker {
}
