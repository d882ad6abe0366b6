package events;

/**
 * The SDK's own events (SDKContextImpl publishes one after a reset of its context, as a code and
 * a value).
 */
public final class SdkEvents {

    private SdkEvents() {
    }

    /**
     * Publishes the event {@code code} with {@code value}. No subscriber of the SDK's events
     * stands in the tree, so there is nothing to tell.
     */
    public static void publish(int code, int value) {
    }

    /**
     * Records the SDK event {@code code} (101 when an authentication succeeds). As for
     * {@link #publish}, no subscriber stands in the tree, so there is nothing to tell.
     */
    public static void logEvent(int code) {
    }
}
