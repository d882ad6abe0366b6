/*
 * Holds one domain keyword and a single lowercase, colon-ended label as fixed tables for a
 * MeetingTypeParser subclass.
 */
package com.jalvidor.calendar.meeting.parser;

public class ReadyConferencePlusMeeting extends MeetingTypeParser {

    private final static String[] keywords = new String[] {
            "myrcplus.com"
    };

    private final static String[] labels = new String[] {
            "attendee access code:"
    };
}
