package com.jalvidor.calendar.meeting;

/**
 * Holds the enums used for meetings.
 */
public class MeetingEnums {

    //
    // The Enum for the different string parsers.
    //
    //  see MeetingParser
    public enum MeetingType {
        UNKNOWN,
        WEBEX_MEETING,
        GOTO_MEETING,
        JOINME_MEETING,
        READY_CONFERENCE_PLUS_MEETING,
        OFFICE_COMMUNICATOR_MEETING,
        BTMEET_MEETING,
        LYNC_MEETING
    }

}
