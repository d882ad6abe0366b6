package com.lanrilor.sdk.certificate.scep;

import androidx.annotation.Keep;

/**
 * An error of a SCEP enrollment: a code and a description. The enrollment wrapper maps the native
 * codes 1 (network) and 2 (certificate not found) to the constants below and appends the native
 * text to their descriptions; other native codes pass through as they are.
 */
@Keep
public class SCEPError {

    public static final SCEPError NETWORK_ERROR = new SCEPError(1, "Network error: ");
    public static final SCEPError CERT_NOT_FOUND_ERROR = new SCEPError(2, "Certificate not found: ");
    public static final SCEPError KEYSTORE_ERROR = new SCEPError(3, "Unable to read the PKCS12 key store of the enrolled certificate");

    private final int errorCode;
    private final String errorDescription;

    public SCEPError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
