/*
 * Holds one domain keyword and two lowercase labels which, unlike the sibling tables, carry no
 * trailing colon.
 */
package com.jalvidor.calendar.meeting.parser;

public class JoinmeMeeting extends MeetingTypeParser {
    private final static String[] keywords = new String[] {
            "join.me"
    };
    private final static String[] labels = new String[] {
            "access code",
            "meeting code"
    };
}
