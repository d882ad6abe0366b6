/*
 * Single checked exception the DAV parsers throw, either wrapping XML pull parser and I/O errors
 * or carrying a message such as a rejected WebDAV status.
 */
package com.jalvidor.email.calendar.dav.parser;

import android.support.annotation.Nullable;

public class DavParseException extends Exception {

    public DavParseException() {
        super();
    }
    public DavParseException(@Nullable String detailMessage) {
        super(detailMessage);
    }

    public DavParseException(@Nullable String detailMessage, @Nullable Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DavParseException(@Nullable Throwable throwable) {
        super(throwable);
    }
}
