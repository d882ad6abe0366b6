/*
 * Declares a public class with no fields or methods.
 */
package com.jalvidor.calendar.meeting.parser;

public class MeetingParser {
}
