/*
 * Wraps a packed OpenSSL error code and an optional message, and classifies the error by its
 * library and reason fields. toEmailServiceStatus maps chain, revoked and handshake errors to
 * their own status codes and everything else to a general one, logging the full decoding.
 */
package com.jalvidor.email.smime;

import android.support.annotation.Nullable;

import com.jalvidor.common.logging.LogUtils;

public class OpenSSLError {

    public static final int LIB_REVOCATION = 11;
    public static final int LIB_SSL = 13;
    public static final int LIB_CHAIN = 33;
    public static final int REASON_CHAIN = 105;
    public static final int REASON_REVOKED = 116;
    public static final int REASON_HANDSHAKE = 110;
    public static final int REASON_ALT_HANDSHAKE = 58;

    private final long errorCode;
    private final String diagnosticMessage;

    public OpenSSLError(long errorCode, @Nullable String diagnosticMessage) {
        this.errorCode = errorCode;
        this.diagnosticMessage = diagnosticMessage;
    }

    public boolean isCertificateChainError() {
        return getLibraryCode() == LIB_CHAIN
                && getReasonCode() == REASON_CHAIN;
    }

    public boolean isRevokedCertificate() {
        return getLibraryCode() == LIB_REVOCATION
                && getReasonCode() == REASON_REVOKED;
    }

    public boolean isHandshakeError() {
        final int reasonCode = getReasonCode();
        return getLibraryCode() == LIB_SSL && (reasonCode == REASON_HANDSHAKE || reasonCode == REASON_ALT_HANDSHAKE);
    }

    /**
     * Bits 24 to 31 hold the library, bits 12 to 23 the function and bits 0 to 11 the reason. For
     * example, 0x21000069 gives library 0x21 = 33 and reason 0x69 = 105.
     */
    private int getLibraryCode() {
        return (int) ((this.errorCode >> 24) & 0xffL);
    }

    private int getFunctionCode() {
        return (int) (this.errorCode >> 12) & 0xfff;
    }

    private int getReasonCode() {
        return (int) this.errorCode & 0xfff;
    }

    private String describe() {
        final int libraryCode = getLibraryCode();
        final int functionCode = getFunctionCode();
        final int reasonCode = getReasonCode();

        return "OpenSSL error. "
                + "library: " + libraryCode + " (" + "0x" + Integer.toHexString(libraryCode) + "), "
                + "function: " + functionCode + " (" + "0x" + Integer.toHexString(functionCode) + "), "
                + "reason: " + reasonCode + " (" + "0x" + Integer.toHexString(reasonCode) + "), "
                + "diagnostic message: (" + diagnosticMessage + ")";
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "=" + errorCode + " " +  describe();
    }

    /**
     * Checks run in order chain, revoked, handshake, so the first match decides. The 0x21000069
     * example is a chain error and maps to 49. A code matching none of the three is logged and
     * maps to 48.
     */
    public int toEmailServiceStatus() {
        if(this.isCertificateChainError()) {
            return 49;
        } else if (this.isRevokedCertificate()) {
            return 50;
        } else if (this.isHandshakeError()) {
            return 51;
        } else {
            LogUtils.error("OpenSSLError", "toEmailServiceStatus() did not understand " + this);
            return 48;
        }
    }

}
