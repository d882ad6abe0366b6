package com.jalvidor.sdk;

/**
 * Constant keys for retrieving certificate details from the device profile.
 */
final class DeviceProfileKeys {

    /**
     * Device profile key name
     */
    public static final String authenticationCertificateDefinition = "AuthenticationCertificateDefinition";

    /**
     * Private so the class serves only as a holder for constants.
     */
    private DeviceProfileKeys() {
    }
}
