package generated;

/**
 * Marker type of the builders' marker constructors; never made.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
