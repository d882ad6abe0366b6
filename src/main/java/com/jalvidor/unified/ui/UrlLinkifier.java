package com.jalvidor.unified.ui;

import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;

/**
 * A {@link UrlSpanFilter} that uses Linkify to turn phone numbers and map addresses into
 * (additional) links.
 */
public class UrlLinkifier implements UrlSpanFilter {

    public static final int LINKIFY_MASK =
            Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES;

    @Override
    public URLSpan[] filterUrlSpans(Spannable spannable, URLSpan[] spans) {
        // addLinks returns true only if it added links. Only then are all URLSpans re-read, old
        // and new; otherwise the given spans are returned unchanged.
        if (Linkify.addLinks(spannable, LINKIFY_MASK)) {
            return spannable.getSpans(0, spannable.length(), URLSpan.class);
        }
        return spans;
    }

}
