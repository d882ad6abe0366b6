package com.microsoft.rightsmanagement.exceptions;

import java.io.IOException;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * SDK's base exception as the tree throws and catches it, carrying the component name, the message
 * and the cause it is given; an IOException, as the block streams' read/close overrides throw it.
 */
public class ProtectionException extends IOException {
    private final String componentName;

    public ProtectionException(String componentName, String message) {
        super(message);
        this.componentName = componentName;
    }

    public ProtectionException(String componentName, String message, Throwable cause) {
        super(message, cause);
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }
}
