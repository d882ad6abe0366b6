/*
 * Holds one domain keyword and two lowercase, colon-ended labels as fixed tables for a
 * MeetingTypeParser subclass.
 */
package com.jalvidor.calendar.meeting.parser;

public class GoToMeetingParser extends MeetingTypeParser {
    private final static String[] keywords = new String[] {
            "gotomeeting.com"
    };
    private final static String[] labels = new String[] {
            "access code:",
            "meeting id:"
    };
}
