package errors;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/**
 * Hands a rights-management failure on to the caller of the content streams and the protection
 * requests and flows (app.crypto.blocks, protection.auth, rms.flows), which throw or report what it
 * returns.
 */
public final class ExceptionTranslator {

    private ExceptionTranslator() {
    }

    /** The failure as it is: the tree states no mapping of one failure type onto another. */
    public static ProtectionException translate(ProtectionException e) {
        return e;
    }

    /** The failure under the caller's component name and message, with the original as its cause. */
    public static ProtectionException translate(String componentName, String message, ProtectionException e) {
        return new ProtectionException(componentName, message, e);
    }

    /** {@link #translate(String, String, ProtectionException)} under the flows' name. */
    public static ProtectionException wrap(String componentName, String message, ProtectionException e) {
        return translate(componentName, message, e);
    }
}
