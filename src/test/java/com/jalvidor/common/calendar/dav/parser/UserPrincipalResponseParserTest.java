/*
 * Feeds a hand-built multistatus answer to the parser and checks which href it keeps. It keeps the
 * one inside current-user-principal, trimmed, and never the response's own href. It keeps it only
 * when the element is in the DAV: namespace, and a non-200 property status makes parsing throw.
 */
package com.jalvidor.common.calendar.dav.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading the user's principal from a CalDAV server's PROPFIND answer (calendar discovery). */
@RunWith(RobolectricTestRunner.class)
public class UserPrincipalResponseParserTest {

    /**
     * Wraps the given status line and principal content in a single response whose own href is
     * /caldav/, then parses it; callers read the result through getHref.
     */
    private static UserPrincipalResponseParser parse(String status, String principal) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<D:multistatus xmlns:D=\"DAV:\"><D:response><D:href>/caldav/</D:href>"
                + "<D:propstat><D:prop><D:current-user-principal>" + principal
                + "</D:current-user-principal></D:prop>"
                + "<D:status>" + status + "</D:status></D:propstat></D:response></D:multistatus>";
        UserPrincipalResponseParser parser = new UserPrincipalResponseParser(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        return parser;
    }

    @Test
    public void thePrincipalHrefIsTakenNotTheResponseHref() throws Exception {
        // The spaces around the path are gone from the result.
        assertEquals("/principals/users/jdoe/",
                parse("HTTP/1.1 200 OK", "<D:href> /principals/users/jdoe/ </D:href>").getHref());
    }

    @Test
    public void anElementOutsideTheDavNamespaceIsIgnored() throws Exception {
        assertNull(parse("HTTP/1.1 200 OK",
                "<x:href xmlns:x=\"urn:other\">/elsewhere/</x:href>").getHref());
    }

    @Test(expected = DavParseException.class)
    public void aFailedPropertyStatusFailsTheDiscovery() throws Exception {
        // The principal is left empty, so the 404 status alone triggers the exception.
        parse("HTTP/1.1 404 Not Found", "");
    }
}
