package com.jalvidor.unified.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Log;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;

import java.util.regex.Pattern;

/**
 * An abstract implementation of the Link interface for RegEx based linkifications.
 */
public abstract class AbstractLink implements Link {

    /**
     * Tag for logging.
     */
    private static final String TAG = LogTag.getLogTag() + "/AbsLink";


    /** The regular expression that searches for elements to linkify. Never null. */
    @NonNull
    protected final Pattern pattern;


    /**
     * Prefixes that should be prepended to the URL if it does not already contain one of them.
     * Can be null. If this is non-null, the first element of the array will be used as a
     * default prefix if none match.
     */
    @Nullable
    protected final String[] prefixes;

    /**
     * Constructor for the abstract link. Provides some basic immutable
     * properties of the link, which are all subclasses need to provide to
     * make the implementation work.
     * @param pattern the regular expression that searches for elements to linkify.
     * @param prefix Prefixes that should be prepended to the URL if it does not already contain
     *               one of them.
     */
    public AbstractLink(@NonNull final Pattern pattern, @Nullable final String[] prefix) {
        this.pattern = pattern;
        this.prefixes = prefix;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void linkify(@NonNull final String content, final int start, final int end,
                                 @NonNull Spannable text);

    /**
     * Check for overlaps with existing spans
     * @param text Text to be linkified.
     * @param spans Array of spans to be checked.
     * @param start Start of the checked range.
     * @param end End of the checked range.
     * @return true if the range overlaps one of the spans.
     */
    protected boolean hasOverlap(@NonNull final Spannable text,
                                 @NonNull final URLSpan[] spans, final int start, final int end) {
        // quick check - did we find the same thing twice
        if (start == end) {
            // An empty range never counts as an overlap.
            return false;
        }
        // next check - is it inside of another span?
        for (URLSpan span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // Overlap means the start lies in [spanStart, spanEnd) or the end lies in (spanStart,
            // spanEnd]. With a span 5..10, the ranges 7..12 and 2..6 overlap, but 10..12 does not.
            if ((start >= spanStart && start < spanEnd) ||
                    (end > spanStart && end <= spanEnd)) {
                // Builds the substring only when verbose logging is enabled.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    final CharSequence subSeq = text.subSequence(start, end);
                    LogUtils.verbose(TAG, "Not linkifying " + subSeq + " due to overlap");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the existing prefix, and if it matches the permitted prefixes, prepends a prefix
     * if needed.
     *
     * @param match prefix to be checked.
     *
     * @return a url payload with a valid prefix.
     */
    @NonNull
    protected String applyPrefix(@NonNull String match) {
        // Without prefixes the match is returned unchanged.
        if (prefixes == null) {
            return match;
        }

        boolean foundPrefix = false;
        // The first prefix in array order that matches wins.
        for (int i = 0; i < prefixes.length; i++) {
            // Check if the prefix should be prepended. If the string already begins with one of
            // the prefixes, then there's no need to prepend one.
            if (match.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length())) {
                // Now, check if the string has the exact case of the prefix; if not,
                // replace it with the prefix as written.
                if (match.regionMatches(false, 0, prefixes[i], 0, prefixes[i].length())) {
                    // Nothing to do here.
                } else {
                    match = prefixes[i] + match.substring(prefixes[i].length());
                }
                foundPrefix = true;
                break;
            }
        }
        if (!foundPrefix) {
            match = prefixes[0] + match;
        }
        return match;
    }
}
