package synthetic;

/**
 * Marker type of the builders' marker constructors; never made.
 */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
