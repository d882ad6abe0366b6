/*
 * Tests HtmlUtils helpers that escape plain text, turn a quoted message's html and body tags into
 * divs, drop line-height declarations and collect mailto addresses, each checked against exact
 * output strings.
 */
package app.mail.rfc822;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text and quoted messages made into HTML that fits inside a reply. */
@RunWith(RobolectricTestRunner.class)
public class HtmlUtilsTest {

    @Test
    public void plainTextIsEscapedKeepingItsSpacesAndLineBreaks() {
        // \r\n and \n both become <br>; of the three spaces, the first two become &nbsp; and the
        // last stays a plain space, so the run keeps its width.
        assertEquals("a &lt;b&gt; &amp;&amp; c<br>next&nbsp;&nbsp; line<br>end",
                HtmlUtils.escapeHtml("a <b> && c\r\nnext   line\nend"));
        assertEquals("nothing to do", HtmlUtils.escapeHtml("nothing to do"));
    }

    @Test
    public void aQuotedMessageLosesItsDocumentRootAndBodyButKeepsTheirAttributes() {
        // Tag names match in any case: HTML, BODY and html are all replaced. The html tag becomes
        // a div with only class bx-html, and the body's own class follows bx-body while dir is
        // kept.
        assertEquals("<div class=\"bx-html\"><head></head><div class=\"bx-body main\" dir=\"ltr\">"
                        + "<p>Hi</p></div></div>",
                HtmlUtils.formatQuotedHtml("<HTML lang=\"en\"><head></head><body class=\"main\" dir=\"ltr\">"
                        + "<p>Hi</p></BODY></html>"));
        // When the body has no class, class="bx-body" is added after its other attributes.
        assertEquals("<div dir=\"rtl\" class=\"bx-body\">x</div>",
                HtmlUtils.wrapBodyTag("<body dir=\"rtl\">x</body>"));
        assertEquals("<div class=\"bx-body\">x</div>", HtmlUtils.wrapBodyTag("<body>x</body>"));
    }

    @Test
    public void fixedLineHeightsAreRemoved() {
        // Only the line-height declaration and its semicolon are removed; the space before color
        // remains.
        assertEquals("<p style=\" color: red\">", HtmlUtils.stripLineHeights(
                "<p style=\"line-height: 1.5em; color: red\">"));
    }

    @Test
    public void mailtoLinksGiveEachAddressOnceWithoutItsQuery() {
        assertEquals(Arrays.asList("a@example.com", "b@example.com"),
                HtmlUtils.extractMailtoAddresses("<a href=\"mailto:a@example.com?subject=x\">A</a>"
                        + "<a HREF='mailto:b@example.com'>B</a><a href=\"mailto:a@example.com\">A</a>"));
    }
}
