package com.jalvidor.common.logging;

import android.support.annotation.NonNull;

/**
 * Simple class that holds the main logging tag for Boxer.
 */
public class Logging {

    /**
     * Read once when the class loads; every subTag builds on it.
     */
    public static final String tag = LogTag.getLogTag();

    /** {@link #tag} under the names other callers use (emailcommon.Logging.LOG_TAG holds the same tag). */
    public static final String TAG = tag;
    public static final String LOG_TAG = tag;

    /**
     * Append the main tag with a new string separated by '/'.
     * @param addedTag non-null,non-empty String representing the new tag section
     * @return the main tag with addedTag separated by /
     */
    @NonNull
    public static String subTag(@NonNull String addedTag) {
        // For example, subTag("SDKError") gives tag + "/SDKError".
        return Logging.tag.concat("/").concat(addedTag);
    }

    /** {@link #subTag} under the name most of its callers use. */
    @NonNull
    public static String makeTag(@NonNull String addedTag) {
        return subTag(addedTag);
    }
}
