/*
 * Command status exception that passes a status code, with an optional item id, unchanged to its
 * superclass.
 */
package com.jalvidor.exchange;

public class DataSizeTooLargeException extends CommandStatusException {

    public DataSizeTooLargeException(final int status) {
        super(status);
    }

    public DataSizeTooLargeException(final int status, final String itemId) {
        super(status, itemId);
    }
}
