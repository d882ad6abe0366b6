package com.jalvidor.unified.ui;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;

import app.lifecycle.UiUtils;

import annotation2.NonNull2;

/**
 * Links email addresses found by Patterns.EMAIL_ADDRESS as mailto URLs whose clicks are gated by
 * mode.
 */
public class EmailLink extends AbstractLinkifier {


    public final static String MAILTO_SCHEME = "mailto:";
    public final static String[] MAILTO_SCHEMES = {MAILTO_SCHEME};
    public final String mode;

    public EmailLink(final String mode) {
        super(Patterns.EMAIL_ADDRESS, MAILTO_SCHEMES);
        this.mode = mode;
    }

    /**
     * Adds mailto links to the email addresses in the text that don't overlap existing spans.
     *
     * @param spanText {@link android.text.Spannable} to potentially add spans to.
     * @param existingSpans existing spans of type {@link URLSpan} that {@code spanText} already has.
     * @return all URLSpans of the text, including any pre-existing ones.
     */
    @Override
    public URLSpan[] filterUrlSpans(@NonNull2 Spannable spanText, @NonNull2 URLSpan[] existingSpans) {
        final Matcher m = pattern.matcher(spanText);

        while (m.find()) {
            int start = m.start();
            int end = m.end();


            // don't add overlapping spans.
            if (isOverlapping(spanText, existingSpans, start, end)) {
                continue;
            }

            final String url = ensurePrefix(m.group());
            applyLink(url, start, end, spanText);
        }

        return spanText.getSpans(0, spanText.length(), URLSpan.class);
    }

    @Override
    public void applyLink(@NonNull2 final String url, int start, int end, @NonNull2 final Spannable spanText) {
        spanText.setSpan(new URLSpan(url) { // no need to worry about filtering overlapping spans, the method would not get called if we overlap.
            @Override
            public void onClick(View widget) {
                // The link opens only if UiUtils.confirmMailtoClick accepts this mailto URL from
                // the screen named by mode.
                if(UiUtils.confirmMailtoClick(widget, getURL(), mode)) {
                    super.onClick(widget);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
