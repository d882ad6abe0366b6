/*
 * Checks the text-to-HTML and display helpers by exact string output. It covers escaping and line
 * handling in plain text, rewriting html and body tags into divs with a marker class, spotting img
 * tags and removing line-height rules.
 */
package com.jalvidor.emailcommon.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A plain-text message body turned into HTML, and an HTML body readied for display. */
@RunWith(RobolectricTestRunner.class)
public class EmailHtmlUtilTest {

    @Test
    public void textToHtmlEscapesMarkupAndKeepsLineBreaksAndSpaceRuns() {
        // CRLF and a lone LF each become one br, and three spaces become two nbsp and a space.
        assertEquals("a &lt;b&gt; &amp;<br>c<br>&nbsp;&nbsp; d",
                EmailHtmlUtil.textToHtml("a <b> &\r\nc\n   d"));
        assertEquals("plain text", EmailHtmlUtil.textToHtml("plain text"));
    }

    @Test
    public void formatForDisplayTurnsHtmlAndBodyIntoDivs() {
        // Tag names match in any case, the lang attribute on html is dropped, and a space before
        // the closing bracket is allowed.
        assertEquals("<div class=\"bx-html\"><div class=\"bx-body\">hi</div></div>",
                EmailHtmlUtil.formatForDisplay("<HTML lang=\"en\"><body >hi</BODY></html>"));
        // An existing class keeps its value after bx-body, and other attributes stay.
        assertEquals("<div bgcolor=\"red\" class=\"bx-body main\">x</div>",
                EmailHtmlUtil.formatForDisplay("<body bgcolor=\"red\" class=\"main\">x</body>"));
        assertEquals("<div bgcolor=\"red\" class=\"bx-body\">x</div>",
                EmailHtmlUtil.formatForDisplay("<body bgcolor=\"red\">x</body>"));
    }

    @Test
    public void imageTagsAndLineHeights() {
        assertTrue(EmailHtmlUtil.hasImgTag("<p><IMG src=\"a.png\"></p>"));
        // A bare img with no attributes doesn't count.
        assertFalse(EmailHtmlUtil.hasImgTag("<img>"));
        assertEquals("<p style=\"color:red\">", EmailHtmlUtil.stripLineHeight("<p style=\"line-height: 1.5em;color:red\">"));
    }
}
