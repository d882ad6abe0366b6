package com.microsoft.rightsmanagement.exceptions;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * SDK's exception for a failed exchange with the rights-management service; it is given nothing,
 * so it carries nothing.
 */
public class CommunicationException extends ProtectionException {
    public CommunicationException() {
        super(null, null);
    }
}
