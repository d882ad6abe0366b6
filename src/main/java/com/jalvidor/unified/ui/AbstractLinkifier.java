package com.jalvidor.unified.ui;

import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Log;

import com.jalvidor.common.logging.LogTag;

import java.util.regex.Pattern;

import app.logging11.Logger2;

import v.n0_2;
import v.p0_2;

/**
 * A {@code UrlSpanFilter} that finds regex patterns in a {@code Spannable} and applies clickable
 * {@code URLSpan}s to them if they do not overlap other existing {@code URLSpan}s.
 */
public abstract class AbstractLinkifier implements UrlSpanFilter {

    public static final String logTag = LogTag.getLogTag() + "/AbsLink";

    /**
     * Required; matches are searched with this pattern.
     */
    @n0_2
    public final Pattern pattern;

    /**
     * May be null; ensurePrefix then returns matches unchanged.
     */
    @p0_2
    public final String[] prefixes;

    /**
     * Create a new instance.
     * @param pattern The pattern to search for.
     * @param prefixes An optional list of prefixes to apply to the string.
     */
    public AbstractLinkifier(@n0_2 final Pattern pattern, @p0_2 final String[] prefixes) {
        this.pattern = pattern;
        this.prefixes = prefixes;
    }

    /**
     * Apply the URL.
     * @param url The match string, including any prefixes.
     * @param start The previous start.
     * @param end The previous end.
     * @param spannable The spannable to apply to.
     */
    public abstract void applyLink(@n0_2 String url, int start, int end,
            @n0_2 Spannable spannable);

    /**
     * Ensure that the given match has a protocol.
     * @param match The string to act upon.
     * @return the given string with a valid link prefix prepended, if one was not already present
     */
    @n0_2
    public String ensurePrefix(@n0_2 final String match) {
        // With no prefixes the match is returned as found.
        if (prefixes == null)
            return match;

        boolean hasPrefix;
        String output = match;
        int i = 0;
        for (hasPrefix = false; i < prefixes.length; i++) {
            if (!output.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length())) {
                continue;
            }

            hasPrefix = true;

            // Fix capitalization if necessary
            if (!output.regionMatches(false, 0, prefixes[i], 0, prefixes[i].length())) {
                output = prefixes[i] + output.substring(prefixes[i].length());
            }
            break;
        }

        if (!hasPrefix) {
            // No prefix matched, so the first entry acts as the default; a non-null array must
            // hold at least one entry.
            output = prefixes[0] + output;
        }
        return output;
    }

    /**
     * Does the given range of text overlap any of the provided list of URLSpans
     * @param spanned The span to check.
     * @param spans Any other spans to check for overlap.
     * @param start The starting index.
     * @param end The end index.
     * @return {@code true} iff it overlaps, {@code false} otherwise.
     */
    public boolean isOverlapping(@n0_2 Spannable spanned, @n0_2 URLSpan[] spans, final int start, final int end) {
        // An empty range never overlaps anything.
        if (start == end) {
            return false;
        }

        for(final URLSpan span : spans) {
            final int spanStart = spanned.getSpanStart(span);
            final int spanEnd = spanned.getSpanEnd(span);
            // Spans are half-open: with an existing span 5..10, a range 8..12 overlaps but 10..12
            // does not.
            if ((start >= spanStart && start < spanEnd) || (end > spanStart && end <= spanEnd)) {
                if (Log.isLoggable(logTag, Log.VERBOSE)) {
                    Logger2.verbose(logTag, "Not linkifying " + spanned.subSequence(start, end) +
                            " due to overlap");
                }
                return true;
            }
        }
        return false;
    }
}
