/*
 * Pulls one href string out of a WebDAV multistatus reply: acceptsChild tells the base parser
 * which nestings to process, and onElementEnd captures text when a processed href closes. Call
 * parse before getHref; a processed status without 200 fails the parse.
 */
package com.jalvidor.common.calendar.dav.parser;

import java.io.InputStream;

/**
 * Parser for CalDAV discover-user-principal-calendars-home-set response.
 */

public class CalendarHomeSetResponseParser extends DavParser {

    /**
     * Null until a processed href closes; each later one overwrites it.
     */
    private String href;

    public CalendarHomeSetResponseParser(InputStream input) throws DavParseException {
        super(input);
    }

    public String getHref() {
        return href;
    }

    @Override
    boolean acceptsChild(String tag, String parent) {
        if (parent == null) {
            return "multistatus".equals(tag);
        }
        switch (parent) {
            case "multistatus": return "response".equals(tag);
            case "response": return "propstat".equals(tag);
            case "calendar-home-set": return "href".equals(tag);
            case "propstat": return "status".equals(tag) || "prop".equals(tag);
            case "prop": return "current-user-principal".equals(tag);
            default: return false;
        }
    }

    @Override
    void onElementStart(String tag, boolean processCdataAndTags) {
    }

    @Override
    void onElementEnd(String tag, boolean processCdataAndTags) {
        // Elements outside the accepted nesting are ignored.
        if (!processCdataAndTags) {
            return;
        }
        switch (tag) {
            case "href":
                href = getCurrentText();
                break;
        }
    }
}
