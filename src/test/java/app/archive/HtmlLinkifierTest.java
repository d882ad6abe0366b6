/*
 * Checks the two ways HtmlLinkifier makes links. formatWithLinks turns a "Name <url>" pair in
 * plain text into an anchor. linkify wraps the part of the HTML whose text is covered by a URLSpan
 * in the matching spanned text.
 */
package app.archive;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Turning the links found in a message's text into anchors of its HTML. */
@RunWith(RobolectricTestRunner.class)
public class HtmlLinkifierTest {

    @Test
    public void namedLinksBecomeAnchorsWithEscapedTargets() {
        // The target's & is written as &amp; inside the href, and text with no link comes back
        // unchanged.
        assertEquals("See <a href=\"https://example.com/a?b=1&amp;c=2\">Docs</a> now",
                HtmlLinkifier.INSTANCE.formatWithLinks("See Docs <https://example.com/a?b=1&c=2> now"));
        assertEquals("no links here", HtmlLinkifier.INSTANCE.formatWithLinks("no links here"));
    }

    @Test
    public void linkedSpansAreWrappedInTheHtml() {
        SpannableString text = new SpannableString("Visit www.example.com today");
        text.setSpan(new URLSpan("http://www.example.com"), 6, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        assertEquals("<p>Visit <a href=\"http://www.example.com\">www.example.com</a> today</p>",
                HtmlLinkifier.INSTANCE.linkify("<p>Visit www.example.com today</p>", text));
    }

    @Test
    public void textAlreadyInsideAnAnchorIsLeftAlone() {
        SpannableString text = new SpannableString("www.example.com");
        text.setSpan(new URLSpan("http://www.example.com"), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String html = "<a href=\"http://other\">www.example.com</a>";

        // The spanned text is already the content of an anchor, so the HTML is returned as given
        // instead of gaining a nested anchor.
        assertEquals(html, HtmlLinkifier.INSTANCE.linkify(html, text));
    }
}
