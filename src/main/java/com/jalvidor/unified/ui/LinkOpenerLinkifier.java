package com.jalvidor.unified.ui;

import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;

import app.attachment2.LinkOpener;

import annotation2.NonNull2;

/**
 * Links the web addresses found by Patterns.WEB_URL as http(s) URLs whose clicks go through the
 * LinkOpener (its external-link warning and browser choice) instead of a plain ACTION_VIEW.
 */
public class LinkOpenerLinkifier extends AbstractLinkifier {

    /** The schemes LinkOpener opens in a browser (its HTTP_SCHEME_PATTERN); the first is the default. */
    public final static String[] WEB_SCHEMES = {"http://", "https://"};

    public final LinkOpener linkOpener;

    public LinkOpenerLinkifier(@NonNull2 final LinkOpener linkOpener) {
        super(Patterns.WEB_URL, WEB_SCHEMES);
        this.linkOpener = linkOpener;
    }

    /**
     * Adds LinkOpener links to the web addresses in the text that don't overlap existing spans.
     *
     * @return all URLSpans of the text, including any pre-existing ones.
     */
    @Override
    public URLSpan[] filterUrlSpans(@NonNull2 Spannable spanText, @NonNull2 URLSpan[] existingSpans) {
        final Matcher m = pattern.matcher(spanText);

        while (m.find()) {
            final int start = m.start();
            final int end = m.end();

            if (isOverlapping(spanText, existingSpans, start, end)) {
                continue;
            }

            applyLink(ensurePrefix(m.group()), start, end, spanText);
        }

        return spanText.getSpans(0, spanText.length(), URLSpan.class);
    }

    @Override
    public void applyLink(@NonNull2 final String url, int start, int end, @NonNull2 final Spannable spanText) {
        spanText.setSpan(new URLSpan(url) {
            @Override
            public void onClick(View widget) {
                linkOpener.open(Uri.parse(getURL()));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
