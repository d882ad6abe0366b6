package registry;

/**
 * An application that keeps handlers by key for the SDK to notify: PasscodeManager, after a
 * passcode change, asks the application for its handler under {@link HandlerKeys#defaultKey()}.
 */
public interface HandlerRegistry {

    /** The handler registered under the key, or null when there is none. */
    RegisteredHandler getHandler(String key);
}
