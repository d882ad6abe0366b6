/*
 * Command status exception that forwards a status code, with an optional item id, unchanged to its
 * superclass.
 */
package com.jalvidor.exchange;

public class ProtocolErrorException extends CommandStatusException {

    public ProtocolErrorException(final int status) {
        super(status);
    }

    public ProtocolErrorException(final int status, final String itemId) {
        super(status, itemId);
    }
}
