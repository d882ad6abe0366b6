/*
 * Compares the Content-Security-Policy meta tags built for numbered levels. Level 2 must match one
 * exact string, and level 1 must contain looser style and image rules. Level 3 is refused.
 */
package security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Content-Security-Policy put into a message before the web view shows it. */
public class CspMetaTagBuilderTest {

    @Test
    public void theStrictLevelAllowsOnlyTheAppsOwnAndNoncedContent() {
        // The tag still holds two %s placeholders, one for scripts and one for styles, so it is a
        // format string rather than a finished tag.
        assertEquals("\n<meta http-equiv=\"Content-Security-Policy\" content=\"default-src 'self'; "
                        + "script-src 'self' boxer: file: 'nonce-%s'; style-src 'self' 'nonce-%s'; font-src 'self'; "
                        + "connect-src 'self'; frame-src 'self'; img-src 'self' data: bcid: cid:; media-src 'none'; "
                        + "object-src 'self'; \" />\n",
                new CspMetaTagBuilder().buildMetaTag(2));
    }

    @Test
    public void theRelaxedLevelAllowsInlineStylesAndRemoteImagesInPlace() {
        String tag = new CspMetaTagBuilder().buildMetaTag(1);
        assertTrue(tag, tag.contains("style-src 'self' 'unsafe-inline'; font-src 'self'; "));
        // img-src * accepts images from any source, while media-src stays 'none'.
        assertTrue(tag, tag.contains("img-src * data: bcid: cid:; media-src 'none'; "));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownLevelIsRefused() {
        // Level 3 has no policy and throws IllegalArgumentException.
        new CspMetaTagBuilder().buildMetaTag(3);
    }
}
