/*
 * Checks the steps that prepare message HTML for display. Each step takes and returns a string, so
 * the test chains them, and hasRemoteImages confirms that blocking leaves no remote image behind.
 */
package com.jalvidor.unified.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that make a message's HTML safe to show in the web view. */
@RunWith(RobolectricTestRunner.class)
public class MessageHtmlProcessorTest {

    @Test
    public void remoteImagesAreBlockedAndActiveContentRemoved() {
        String html = "<img class=\"x\" src=\"http://a/b.png\"><script>alert(1)</script>"
                + "<iframe src=\"y\"></iframe><object data=\"z\"></object>"
                + "<meta http-equiv=\"refresh\" content=\"0\">";
        assertTrue(MessageHtmlProcessor.hasRemoteImages(html));
        String out = MessageHtmlProcessor.removeMetaRefresh(MessageHtmlProcessor.removeObjects(
                MessageHtmlProcessor.removeIframes(MessageHtmlProcessor.removeScripts(
                        MessageHtmlProcessor.blockRemoteImages(html)))));
        // Blocking moves the image address into blocked-src behind an empty src. Scripts, iframes
        // and objects go with their content, and the meta tag loses only its http-equiv attribute,
        // which leaves two spaces.
        assertEquals("<img class=\"x\" src='' blocked-src=\"http://a/b.png\"><meta  content=\"0\">", out);
        assertFalse(MessageHtmlProcessor.hasRemoteImages(out));
    }

    @Test
    public void inlineImagesPointAtTheMessage() {
        assertEquals("<img src=\"bcid:7/part1@x\"/>",
                MessageHtmlProcessor.replaceCidImages("<img src=\"cid:part1@x\"/>", 7));
        // Marking the image hidden also rewrites its single-quoted src as a double-quoted bcid
        // address and appends an opacity style.
        assertEquals("<img src=\"bcid:7/a.b$1\" style=\"opacity:0\">",
                MessageHtmlProcessor.markInlineImageHidden("<img src='cid:a.b$1'>", 7, "a.b$1"));
    }

    @Test
    public void cspGoesIntoTheHeadOrANewOne() {
        assertEquals("<html><head>CSP<title>t</title></head><body>b</body></html>",
                MessageHtmlProcessor.injectCsp("<html><head><title>t</title></head><body>b</body></html>", "CSP"));
        // Input without a head tag is wrapped in a new html, head and body skeleton.
        assertEquals("<html><head>CSP</head><body>plain</body></html>",
                MessageHtmlProcessor.injectCsp("plain", "CSP"));
    }
}
