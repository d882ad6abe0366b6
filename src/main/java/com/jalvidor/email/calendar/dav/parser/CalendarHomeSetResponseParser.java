/*
 * Reads a WebDAV multistatus response and keeps the text of an href element whose parent is named
 * calendar-home-set. DavParser walks the XML and calls back here: this class only decides which
 * child names count as expected under each parent, and captures the href text when an expected
 * href closes.
 */
package com.jalvidor.email.calendar.dav.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;

/**
 * A parser for the response to a CalDAV request for the Calendar Home Set XML element.
 */
public class CalendarHomeSetResponseParser extends DavParser {

    /**
     * Last captured href text. A later expected href overwrites an earlier one, and it stays null
     * if none appears.
     */
    private String mResult;

    public CalendarHomeSetResponseParser(@NonNull final InputStream in) throws DavParseException {
        super(in);
    }

    /**
     * Returns the href found within the calendar-home-set element, or null if none was parsed.
     */
    @Nullable
    public String getCalendarHomeSetUriPath() {
        return mResult;
    }

    /**
     * An element counts as expected only by the name of its immediate parent, plus DavParser's
     * namespace check. Whether the parent itself was expected is not considered, so an href under
     * calendar-home-set qualifies whatever its ancestors were.
     */
    @Override
    boolean isElementExpectedForParent(@NonNull final String element,
                                       @Nullable final String parent) {
        boolean result = false;
        if (null == parent) {
            result = "multistatus".equals(element);
        } else {
            switch (parent) {
                case "multistatus":
                    result = "response".equals(element);
                    break;
                case "response":
                    result = "propstat".equals(element);
                    break;
                case "propstat":
                    result = "status".equals(element)
                            || "prop".equals(element);
                    break;
                case "prop":
                    result = "current-user-principal".equals(element);
                    break;
                case "calendar-home-set":
                    result = "href".equals(element);
                    break;
            }
        }

        return result;
    }

    @Override
    void onStartTag(@NonNull final String tag, final boolean expected) {
        // No-op at this time
    }

    @Override
    void onEndTag(@NonNull final String tag, final boolean expected) {

        if (expected) {
            switch (tag) {
                case "href":
                    // getParserText holds the trimmed text DavParser saved for the expected
                    // element just closing, which here is the href body.
                    mResult = getParserText();
            }
        }
    }
}
