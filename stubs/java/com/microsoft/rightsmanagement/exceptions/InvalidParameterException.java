package com.microsoft.rightsmanagement.exceptions;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * SDK's exception for an invalid argument, carrying the component name and message it is given.
 */
public class InvalidParameterException extends ProtectionException {
    public InvalidParameterException(String componentName, String message) {
        super(componentName, message);
    }
}
