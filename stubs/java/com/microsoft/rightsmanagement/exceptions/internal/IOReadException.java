package com.microsoft.rightsmanagement.exceptions.internal;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * SDK's internal exception for a failed read of the content, carrying the component name, message
 * and cause it is
 * given.
 */
public class IOReadException extends ProtectionException {
    public IOReadException(String componentName, String message, Throwable cause) {
        super(componentName, message, cause);
    }
}
