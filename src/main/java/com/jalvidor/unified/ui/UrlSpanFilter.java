package com.jalvidor.unified.ui;

import android.text.Spannable;
import android.text.style.URLSpan;

/**
 * An analyzer to be applied to a spannable and URL spans therein.
 */
public interface UrlSpanFilter {

    /**
     * Examine a set of URL spans in the specified text buffer and return a filtered set of spans.
     *
     * @param text The string to examine.
     * @param spans The spans to filter.
     * @return The filtered subset of spans.
     */
    URLSpan[] filterUrlSpans(final Spannable text, final URLSpan[] spans);
}
