package unnamed;

/**
 * Declares no methods and serves only as a type that classes can implement.
 */
public interface EmptyMarker {
}
