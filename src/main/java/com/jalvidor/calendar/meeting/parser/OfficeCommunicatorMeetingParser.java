/*
 * Holds one mixed-case title keyword and a single colon-ended label as fixed tables for a
 * MeetingTypeParser subclass.
 */
package com.jalvidor.calendar.meeting.parser;

public class OfficeCommunicatorMeetingParser extends MeetingTypeParser{
    private final static String[] keywords = new String[] {
            "Office Communicator"
    };

    private final static String[] labels = new String[] {
            "conference id:"
    };
}
