package app.mitano;

/**
 * Interface between MitaNo Profile Fetch and the rest of the application components.
 */
public interface MitaNoFetchController {
    /**
     * Initialize Fetch Helper and schedule fetches at the given interval
     *
     * @param timeInMilliseconds fetch interval in milliseconds
     */
    void startFetch(int timeInMilliseconds)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    /**
     * @return Store containing web clip profile data
     */
    MitaNoProfileStore getStore();
}
