/*
 * Abstract base for the keyword and label table classes here; it declares no members of its own.
 */
package com.jalvidor.calendar.meeting.parser;

public abstract class MeetingTypeParser {

}
