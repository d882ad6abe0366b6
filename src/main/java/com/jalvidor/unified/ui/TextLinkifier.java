package com.jalvidor.unified.ui;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.common.logging.LogTags;

import java.util.ArrayList;

import app.attachment2.LinkOpener;

import v.n0_2;

import logging.LogUtils;

/**
 * View utils to linkify.
 */
public class TextLinkifier {

    public static final String TAG = LogTags.LOG_TAG + "TextLinkifier";

    /**
     * Filters run in insertion order, and each one receives the span array returned by the one
     * before.
     */
    public ArrayList<UrlSpanFilter> linkifiers = new ArrayList<UrlSpanFilter>();

    public TextLinkifier(@n0_2 final FragmentActivity activity, final String launchedFrom) {
        // This order is the order in which linkify applies the filters.
        linkifiers.add(new UrlLinkifier());
        linkifiers.add(new LinkOpenerLinkifier(new LinkOpener(activity)));
        linkifiers.add(new EmailLink(launchedFrom));
    }

    /**
     * Enables link movement on the given view if its links are clickable.
     * @param view the view to enable link movement on
     */
    public final void enableLinkMovement(@n0_2 final TextView view) {
        final MovementMethod movementMethod = view.getMovementMethod();
        // Replaces a missing or non-link movement method, but only when links are clickable. An
        // existing LinkMovementMethod is kept.
        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod))
                && view.getLinksClickable()) {

            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * This methods coverts a plain text message to spannable one. Also, it adds links for
     * recognized entities. For e.g. web addresses.
     * @param text
     * @return a spannable version of the string with links
     */
    @n0_2
    public Spannable linkify(@n0_2 String text) {
        // Blank or whitespace-only text returns an empty spannable, so the whitespace is dropped.
        if (text.trim().length() > 0) {
            SpannableString result = SpannableString.valueOf(text);
            // A plain String carries no spans, so this array starts empty.
            URLSpan[] spans = result.getSpans(0, result.length(), URLSpan.class);

            for (UrlSpanFilter linkifier : linkifiers) {
                // The returned array is what the next filter receives.
                spans = linkifier.filterUrlSpans(result, spans);
            }

            return result;
        } else {
            return SpannableString.valueOf("");
        }
    }

    public void setLinkifiedText(@n0_2 final TextView textView, @n0_2 String text) {
        try {
            textView.setText(linkify(text));
            enableLinkMovement(textView);
            // Wraps touch handling so a link with no matching activity doesn't propagate the
            // exception.
            textView.setOnTouchListener((view, event) -> {
                try {
                    return view.onTouchEvent(event);
                } catch (ActivityNotFoundException e) {
                    // No activity can open the link; consume the touch event.
                    return true;
                }
            });
        } catch (Exception e) {
            // The failure is only logged. Steps that ran before it, such as setting the text, stay
            // applied.
            LogUtils.error(TAG, "Linkification failed", e);
        }
    }
}
