package unnamed;

/**
 * Provides access to a gesture processor.
 */
public interface GestureProcProvider {

    /**
     * Returns the gesture processor.
     *
     * @return the current gesture processor instance
     */
    GestureProc getGestureProc();
}
