package com.jalvidor.exchange.adapter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a GetItemEstimate response (GetItemEstimate code page: GetItemEstimate 389, Collection 392,
 * Estimate 396, Response 397, Status 398): the status of the response and the estimated number of
 * items of its collection.
 */
public class ItemEstimateParser extends Parser {

    public static final String NAME = "ItemEstimateParser";

    private int estimate;
    private int status;

    public ItemEstimateParser(final InputStream in) throws IOException {
        super(in);
    }

    /** @return true when the response's status is 1 (success) */
    @Override
    public boolean parse() throws IOException {
        if (readUntilEndTag(0) != 389) {
            throw new Parser.EasParserException(getParserName());
        }
        while (readUntilEndTag(0) != END) {
            if (tagToken == 397) {
                parseResponse();
            } else {
                skipTag();
            }
        }
        return status == 1;
    }

    private void parseResponse() throws IOException {
        while (readUntilEndTag(397) != END) {
            if (tagToken == 398) {
                status = readIntegerValue();
            } else if (tagToken == 392) {
                parseCollection();
            } else {
                skipTag();
            }
        }
    }

    private void parseCollection() throws IOException {
        while (readUntilEndTag(392) != END) {
            if (tagToken == 396) {
                estimate = readIntegerValue();
            } else {
                skipTag();
            }
        }
    }

    public int getEstimate() {
        return estimate;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getParserName() {
        return NAME;
    }
}
