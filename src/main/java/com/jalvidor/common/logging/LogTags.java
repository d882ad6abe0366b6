package com.jalvidor.common.logging;

import annotation2.NonNull2;

import v.c1_2;

/**
 * Consts and utility functions for generating log tags.
 */
public class LogTags {
    /**
     * The constant separator used between terms in a tag.
     */
    public static final String SEPARATOR = "-";

    /**
     * Format for the human readable timestamp in logs.
     */
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * The basic tag identifier used for all logging
     */
    public static final String BASE_TAG = LogTag.getLogTag();

    /**
     * The application wide tag, for code that logs under it without a tag of its own.
     */
    public static final String LOG_TAG = BASE_TAG;

    /** The tags of the authentication cache and of the mobile flows screens. */
    public static final String AUTH = prefixTag("Auth");

    public static final String MOBILE_FLOWS = prefixTag("MobileFlows");

    /**
     * Returns the supplied tag with the application wide tag as a prefix, separated by a slash
     */
    @NonNull2
    public static String prefixTag(@c1_2(max = 17L) @NonNull2 final String tag) {
        // Joins with "/" rather than SEPARATOR. For example, "AccountsInfo" becomes BASE_TAG
        // followed by "/AccountsInfo".
        return BASE_TAG.concat("/").concat(tag);
    }
}
