package com.microsoft.rightsmanagement.exceptions;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * SDK's exception for a refused authentication, carrying the server's authentication challenge it
 * is given.
 */
public class FailedAuthenticationException extends ProtectionException {
    private final String authChallenge;

    public FailedAuthenticationException(String authChallenge) {
        super(null, null);
        this.authChallenge = authChallenge;
    }

    public String getAuthChallenge() {
        return authChallenge;
    }
}
