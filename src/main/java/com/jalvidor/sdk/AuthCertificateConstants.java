package com.jalvidor.sdk;

/**
 * Holds the payload key for the authentication certificate definition; lookups match this exact,
 * case-sensitive string.
 */
final public class AuthCertificateConstants {

    /**
     * Key for the authentication certificate definition
     */
    public static final String AUTHENTICATION_CERTIFICATE_DEFINITION = "AuthenticationCertificateDefinition";
}
