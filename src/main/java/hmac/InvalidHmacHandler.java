package hmac;

/**
 * Told when the content server rejected a request because its HMAC token was not valid.
 */
public interface InvalidHmacHandler {

    void handleInvalidHmac();
}
