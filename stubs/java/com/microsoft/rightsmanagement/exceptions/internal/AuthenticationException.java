package com.microsoft.rightsmanagement.exceptions.internal;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * SDK's internal exception for a failed sign-in, carrying the component name and message it is
 * given.
 */
public class AuthenticationException extends ProtectionException {
    public AuthenticationException(String componentName, String message) {
        super(componentName, message);
    }
}
