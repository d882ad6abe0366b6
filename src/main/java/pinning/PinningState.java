package pinning;

/**
 * Whether the console's autodiscovery pins have been fetched by this SDK context
 * (ConsoleSolleNoHandler fetches them once, then again only when they have expired). Kept in
 * memory: a new process fetches them again.
 */
public class PinningState {

    private volatile boolean fetched;

    public boolean hasFetched() {
        return fetched;
    }

    public void setFetched(final boolean fetched) {
        this.fetched = fetched;
    }
}
