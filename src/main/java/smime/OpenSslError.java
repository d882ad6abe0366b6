package smime;

import v.n0_2;
import v.p0_2;

import app.logging11.Logger2;

/**
 * A helper class for encapsulating OpenSSL error codes.
 *
 * <pre>{@code
 *     int packed_error = (library_code << 24) | (function_code << 12) | reason_code;
 * }
 * </pre>
 */
public class OpenSslError {

    /**
     * Bit layout from the class comment: library in bits 24 to 31, function in bits 12 to 23,
     * reason in bits 0 to 11.
     */
    public static final int X509_ERROR = 105;
    public static final int PEM_CERTIFICATE_ERROR = 33;
    public static final int LIBRARY_X509 = 11;
    public static final int PKCS7_ERROR = 116;
    public static final int LIBRARY_PKCS7 = 13;
    public static final int REASON_110 = 110;
    public static final int REASON_266 = 266;

    public final long errorCode;
    public final String diagnosticMessage;

    public OpenSslError(long errorCode, @p0_2 String diagnosticMessage) {
        this.errorCode = errorCode;
        this.diagnosticMessage = diagnosticMessage;
    }

    /**
     * Gets the OpenSSL function code.
     * @return The function code.
     */
    public final int getFunction() {
        // Example: errorCode 0x0B001074 gives library 11, function 1 and reason 116, so
        // isX509Error is true.
        return (int) ((errorCode >> 12) & 0xFFF);
    }

    /**
     * Gets a message describing the OpenSSL error.
     * @return An error message.
     */
    public final String describeError() {
        int library = getLibrary();
        int function = getFunction();
        int reason = getReason();
        // A null diagnostic message is printed as the text "null".
        String message = diagnosticMessage != null ? diagnosticMessage : "null";

        return "OpenSSL error. library: " + library + " (0x" + Integer.toHexString(library) + ")" +
                ", function: " + function + " (0x" + Integer.toHexString(function) + ")" +
                ", reason: " + reason + " (0x" + Integer.toHexString(reason) + ")" +
                ", diagnostic message: (" + message + ")";
    }

    /**
     * Gets the library code.
     * @return The library code.
     */
    public final int getLibrary() {
        // The masks discard any bits of the long above bit 31.
        return (int) ((errorCode >> 24) & 0xFF);
    }

    /**
     * Gets the reason code.
     * @return The reason code.
     */
    public final int getReason() {
        return (int) (errorCode & 0xFFF);
    }

    /**
     * Checks if this error represents a PEM error.
     * @return {@code true} if this error represents a PEM error. Otherwise {@code false}.
     */
    public boolean isPemError() {
        // This requires library 33 and reason 105. The constants are used here by value, whatever
        // their names say.
        return getLibrary() == PEM_CERTIFICATE_ERROR &&
                getReason() == X509_ERROR;
    }

    /**
     * Checks if this error represents an X509 error.
     * @return {@code true} if this error represents an X509 error. Otherwise {@code false}.
     */
    public boolean isX509Error() {
        return getLibrary() == LIBRARY_X509 &&
                getReason() == PKCS7_ERROR;
    }

    /**
     * Checks if this error represents a PKCS7 error.
     * @return {@code true} if this error represents a PKCS7 error. Otherwise {@code false}.
     */
    public boolean isPkcs7Error() {
        return getLibrary() == LIBRARY_PKCS7 &&
                (getReason() == REASON_110 ||
                        getReason() == REASON_266);
    }

    /**
     * Converts this error to an equivalent EmailServiceStatus value.
     * @return The equivalent EmailServiceStatus value.
     */
    public int toEmailServiceStatus() {
        // The three checks need different libraries (33, 11, 13), so at most one can match and
        // their order does not change the result. Anything else is logged and mapped to 48.
        if (isPemError()) {
            return 49;
        }
        if (isX509Error()) {
            return 50;
        }
        if (isPkcs7Error()) {
            return 51;
        }

        // Concatenating this calls toString, which in turn calls describeError.
        Logger2.error("OpenSSLError", "toEmailServiceStatus() did not understand " + this);

        return 48;
    }

    @Override @n0_2
    public String toString() {
        return getClass().getSimpleName() + '=' + errorCode + ' ' + describeError();
    }
}
