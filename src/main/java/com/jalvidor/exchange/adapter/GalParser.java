/*
 * Reads a GAL Search response into a GalResult, one GalData entry for each Properties element,
 * holding display name, first name, last name and email address. parse walks Search, Response,
 * Store and Result in turn, and skips any other tag with skipTag. The Store's Status alone decides
 * what parse returns. Entries go into galResult as they are read, and getGalResult returns them
 * after parse.
 */
package com.jalvidor.exchange.adapter;

import com.jalvidor.exchange.provider.GalResult;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses the response of an EAS Search command on the global address list (GAL store):
 * Search &gt; Response &gt; Store &gt; Result* &gt; Properties &gt; the GAL properties of one entry.
 */
public class GalParser extends Parser {

    private static final String GAL_PARSER_NAME = "GalParser";

    // Search code page (15)
    private static final int SEARCH_SEARCH = 965;
    private static final int SEARCH_STORE = 967;
    private static final int SEARCH_STATUS = 972;
    private static final int SEARCH_RESPONSE = 973;
    private static final int SEARCH_RESULT = 974;
    private static final int SEARCH_PROPERTIES = 975;
    // GAL code page (16)
    private static final int GAL_DISPLAY_NAME = 1029;
    private static final int GAL_FIRST_NAME = 1035;
    private static final int GAL_LAST_NAME = 1036;
    private static final int GAL_EMAIL_ADDRESS = 1039;

    /** Status value of a successful search. */
    private static final int STATUS_SUCCESS = 1;

    /**
     * Entries are added even when the status is not success, so only parse's return value shows
     * whether they come from a successful search.
     */
    private final GalResult galResult = new GalResult();

    public GalParser(final InputStream in) throws IOException {
        super(in);
    }

    public GalResult getGalResult() {
        return galResult;
    }

    /** Returns whether the search succeeded (status 1 in the response's store). */
    @Override
    public boolean parse() throws IOException {
        // Search is token 965, which is code page 15 shifted left by 6 (960) plus token 5; any
        // other first tag ends parsing with an IOException.
        if (readUntilEndTag(0) != SEARCH_SEARCH) {
            throw new IOException("Invalid start tag for search");
        }
        boolean success = false;
        while (readUntilEndTag(0) != END) {
            if (tagToken == SEARCH_RESPONSE) {
                // With several Response elements, the last one's result is the one returned.
                success = parseResponse();
            } else {
                skipTag();
            }
        }
        return success;
    }

    private boolean parseResponse() throws IOException {
        boolean success = false;
        while (readUntilEndTag(SEARCH_RESPONSE) != END) {
            if (tagToken == SEARCH_STORE) {
                success = parseStore();
            } else {
                skipTag();
            }
        }
        return success;
    }

    private boolean parseStore() throws IOException {
        boolean success = false;
        while (readUntilEndTag(SEARCH_STORE) != END) {
            if (tagToken == SEARCH_STATUS) {
                // A Store without a Status returns false, and a later Status in the same Store
                // replaces an earlier one.
                success = readIntegerValue() == STATUS_SUCCESS;
            } else if (tagToken == SEARCH_RESULT) {
                parseResult();
            } else {
                skipTag();
            }
        }
        return success;
    }

    private void parseResult() throws IOException {
        while (readUntilEndTag(SEARCH_RESULT) != END) {
            if (tagToken == SEARCH_PROPERTIES) {
                // A new GalData for each Properties element, so a Result holding two Properties
                // adds two entries.
                final GalResult.GalData data = new GalResult.GalData();
                parseProperties(data);
                galResult.addGalData(data);
            } else {
                skipTag();
            }
        }
    }

    private void parseProperties(final GalResult.GalData data) throws IOException {
        while (readUntilEndTag(SEARCH_PROPERTIES) != END) {
            // Unknown property tags are skipped whole, so the loop still stops at the Properties
            // end tag.
            switch (tagToken) {
                case GAL_DISPLAY_NAME:
                    data.put("displayName", readStringValue());
                    break;
                case GAL_FIRST_NAME:
                    data.put("firstName", readStringValue());
                    break;
                case GAL_LAST_NAME:
                    data.put("lastName", readStringValue());
                    break;
                case GAL_EMAIL_ADDRESS:
                    data.put("emailAddress", readStringValue());
                    break;
                default:
                    skipTag();
                    break;
            }
        }
    }

    @Override
    public String getParserName() {
        return GAL_PARSER_NAME;
    }
}
