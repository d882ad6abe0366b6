/*
 * Parses a one-response multistatus where the calendar-home-set property, in the CalDAV namespace,
 * holds a DAV: href. It checks that getCalendarHomeSetUriPath returns that inner path and not the
 * principal href around it.
 */
package com.jalvidor.email.calendar.dav.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading where the user's calendars live from a CalDAV server's PROPFIND answer (calendar discovery). */
@RunWith(RobolectricTestRunner.class)
public class CalendarHomeSetResponseParserTest {

    @Test
    public void theHomeSetHrefIsTakenNotTheResponseHref() throws Exception {
        // Both namespaces are declared on the root, so their prefixes resolve in every nested
        // element.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<D:multistatus xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">"
                + "<D:response><D:href>/principals/users/jdoe/</D:href><D:propstat><D:prop>"
                + "<C:calendar-home-set><D:href> /calendars/jdoe/ </D:href></C:calendar-home-set>"
                + "</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response></D:multistatus>";
        CalendarHomeSetResponseParser parser = new CalendarHomeSetResponseParser(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        // The spaces around the href text are trimmed away.
        assertEquals("/calendars/jdoe/", parser.getCalendarHomeSetUriPath());
    }
}
