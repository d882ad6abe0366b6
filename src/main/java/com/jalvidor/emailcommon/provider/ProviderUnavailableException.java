/*
 * Unchecked exception with no fields beyond its serialization version.
 */
package com.jalvidor.emailcommon.provider;

public class ProviderUnavailableException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
