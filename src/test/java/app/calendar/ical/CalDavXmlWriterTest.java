/*
 * Tests a fluent CalDAV XML builder by writing documents with it and reading them back through a
 * namespace-aware DOM parser. Each test chains startDocument, tag and endTag calls, then
 * endDocument, and parses toString(). Assertions find elements by namespace URI and local name,
 * not by prefix, so they hold whatever prefixes the writer picks. The last test expects
 * endDocument to throw while a tag is still open.
 */
package app.calendar.ical;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Building CalDAV request bodies with each element in its DAV, CalDAV or server namespace. */
@RunWith(RobolectricTestRunner.class)
public class CalDavXmlWriterTest {

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getNamespaceURI and getLocalName return null and
        // getElementsByTagNameNS finds nothing, so every lookup in these tests depends on this
        // flag.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
    }

    @Test
    public void aMultigetRequestNamesEachElementInItsNamespace() throws Exception {
        // Each startTag is matched by an endTag, tag writes an empty element and tagWithText
        // writes an element holding text; the href holds an ampersand, which the writer must
        // escape for the parser to accept the document.
        CalDavXmlWriter writer = new CalDavXmlWriter()
                .startDocument()
                .startTag("calendar-multiget")
                    .startTag("prop")
                        .tag("getetag")
                        .tag("calendar-data")
                        .tag("getctag")
                    .endTag()
                    .tagWithText("href", "/cal/a&b.ics")
                .endTag()
                .endDocument();

        Element root = parse(writer.toString());
        assertEquals(CalDavNames.CALDAV_NAMESPACE, root.getNamespaceURI());
        assertEquals("calendar-multiget", root.getLocalName());
        Element prop = (Element) root.getElementsByTagNameNS(CalDavNames.DAV_NAMESPACE, "prop").item(0);
        assertEquals(1, prop.getElementsByTagNameNS(CalDavNames.DAV_NAMESPACE, "getetag").getLength());
        assertEquals(1, prop.getElementsByTagNameNS(CalDavNames.CALDAV_NAMESPACE, "calendar-data").getLength());
        assertEquals(1, prop.getElementsByTagNameNS(CalDavNames.CALENDARSERVER_NAMESPACE, "getctag").getLength());
        NodeList hrefs = root.getElementsByTagNameNS(CalDavNames.DAV_NAMESPACE, "href");
        // getTextContent returns decoded text, so a single plain ampersand here shows the writer
        // escaped it exactly once.
        assertEquals("/cal/a&b.ics", hrefs.item(0).getTextContent());
    }

    @Test
    public void attributesGoOnTheOpenTag() throws Exception {
        // attribute is called after startTag and before endTag, so it lands on comp-filter, which
        // is the root of this document.
        CalDavXmlWriter writer = new CalDavXmlWriter()
                .startDocument()
                .startTag("comp-filter").attribute("name", "VCALENDAR").endTag()
                .endDocument();

        assertEquals("VCALENDAR", parse(writer.toString()).getAttribute("name"));
    }

    @Test(expected = IllegalStateException.class)
    public void aDocumentWithOpenTagsCannotBeClosed() throws Exception {
        // propfind is opened and never closed, so endDocument is expected to throw
        // IllegalStateException.
        new CalDavXmlWriter().startDocument().startTag("propfind").endDocument();
    }
}
