/*
 * Holds a domain keyword and a mixed-case title keyword, plus five colon-ended labels, as fixed
 * tables for a MeetingTypeParser subclass.
 */
package com.jalvidor.calendar.meeting.parser;

public class WebExMeetingParser extends MeetingTypeParser {
    private final static String[] keywords = new String[] {
            "webex.com",
            "Join WebEx"
    };

    /**
     * Two entries differ only in the case of one letter, so both spellings are listed.
     */
    private final static String[] labels = new String[] {
            "access code:",
            "participant passcode:",
            "meeting number:",
            "meeting Number:",
            "meeting number (access code):"
    };
}
