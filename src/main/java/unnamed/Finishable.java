package unnamed;

/**
 * Something that can be finished.
 */
public interface Finishable {

    /**
     * Finishes this object.
     */
    void finish();
}
