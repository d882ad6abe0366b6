/*
 * Finds the current user's principal URL in a WebDAV multistatus reply by accepting only the path
 * multistatus, response, propstat, prop, current-user-principal, href, and keeping the text of the
 * processed href. Call parse before getHref; a processed status lacking 200 fails the parse.
 */
package com.jalvidor.common.calendar.dav.parser;

import java.io.InputStream;

/**
 * Parser for CalDAV discover-user-principal response.
 */

public class UserPrincipalResponseParser extends DavParser {

    /**
     * Null if no href was processed; with several responses the last one wins.
     */
    private String href;

    public UserPrincipalResponseParser(InputStream input) throws DavParseException {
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
            case "propstat": return "status".equals(tag) || "prop".equals(tag);
            case "prop": return "current-user-principal".equals(tag);
            case "current-user-principal": return "href".equals(tag);
            default: return false;
        }
    }

    @Override
    void onElementStart(String tag, boolean processCdataAndTags) {
    }

    @Override
    void onElementEnd(String tag, boolean processCdataAndTags) {
        // Unprocessed tags, such as an href directly under response, are skipped.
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
