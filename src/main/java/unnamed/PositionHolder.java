package unnamed;

/**
 * Mutable holder for a single int position.
 */
public final class PositionHolder {
    public int position;
}
