package device;

/**
 * The agent service's answer to a shared-device checkout and to the acceptance of its end-user
 * licence agreement, as the SDK manager reads it from the service's JSON (Gson). No caller reads a
 * field of it.
 */
public class CheckoutEula {
}
