package registry;

/** The keys of the handlers of a {@link HandlerRegistry}. */
public final class HandlerKeys {

    /** The one key the SDK uses (no other is named in the tree). */
    private static final String DEFAULT_KEY = "default";

    private HandlerKeys() {
    }

    /** The key of the application's default handler. */
    public static String defaultKey() {
        return DEFAULT_KEY;
    }
}
