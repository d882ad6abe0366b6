package delivery;

/**
 * Supertype of {@link storage.DocumentStorage}; nothing in the program calls a member through it, so
 * it declares none.
 */
public interface DocumentHandler {
}
