package com.microsoft.rightsmanagement.exceptions.internal;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * SDK's internal exception for a failed write of the content, carrying the component name, message
 * and cause it is
 * given.
 */
public class IOWriteException extends ProtectionException {
    public IOWriteException(String componentName, String message, Throwable cause) {
        super(componentName, message, cause);
    }
}
