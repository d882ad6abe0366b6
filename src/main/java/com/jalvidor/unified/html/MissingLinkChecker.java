package com.jalvidor.unified.html;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks HTML to determine whether an anchor has an empty href attribute.
 */
public class MissingLinkChecker {

    /**
     * Matches an anchor tag whose href attribute is a zero-length or whitespace-only string in
     * single or double quotes.
     */
    private static final Pattern ANCHOR_PATTERN = Pattern.compile(
            "(.*)(<a(.)href=[\"']\\s*[\"'].)(.*)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Check for anchors with an empty href attribute.
     * @param content HTML string to check
     * @return true if the content is not empty and contains an anchor with an empty href.
     */
    public static boolean hasEmptyHref(@NonNull String content) {
        // Empty content returns false without running the pattern. Exactly one character may sit
        // between "<a" and "href", so <a href=""> matches but <a class="x" href=""> does not.
        return ! TextUtils.isEmpty(content) && ANCHOR_PATTERN.matcher(content).find();
    }

}
