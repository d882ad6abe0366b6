/*
 * Holds two domain keywords and two lowercase, colon-ended labels as fixed tables for a
 * MeetingTypeParser subclass.
 */
package com.jalvidor.calendar.meeting.parser;

public class BTMeetMeMeetingParser extends MeetingTypeParser{
    private final static String[] keywords = new String[] {
            "btconferencing.com",
            "webjoin.com"
    };
    private final static String[] labels = new String[] {
            "passcode:",
            "conference id:"
    };
}
