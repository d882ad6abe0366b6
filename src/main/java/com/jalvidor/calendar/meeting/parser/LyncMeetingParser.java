/*
 * Holds two mixed-case title keywords and two lowercase, colon-ended labels as fixed tables for a
 * MeetingTypeParser subclass.
 */
package com.jalvidor.calendar.meeting.parser;

public class LyncMeetingParser extends MeetingTypeParser{
    private final static String[] keywords = new String[] {
            "Lync",
            "Join Lync Meeting"
    };
    private final static String[] labels = new String[] {
            "conference id:",
            "meeting number:"
    };
}
