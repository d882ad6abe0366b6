package registry;

/** A handler an application registers with its {@link HandlerRegistry}; the SDK runs it. */
public interface RegisteredHandler {

    void handle();
}
