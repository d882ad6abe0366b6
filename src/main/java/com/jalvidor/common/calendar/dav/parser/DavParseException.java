/*
 * Checked exception raised when a DAV response cannot be parsed. The cause constructor wraps
 * lower-level errors such as an IOException.
 */
package com.jalvidor.common.calendar.dav.parser;

public class DavParseException extends Exception {

    public DavParseException() {

    }

    public DavParseException(String detailMessage) {

        super(detailMessage);
    }

    public DavParseException(String detailMessage, Throwable throwable) {

        super(detailMessage, throwable);
    }

    public DavParseException(Throwable throwable) {

        super(throwable);
    }
}
