/*
 * Implements PhoneNumberFinder, which declares no methods, so this class has no members.
 */
package com.jalvidor.calendar.meeting.parser;

public class PhoneNumberFinderForRegion implements PhoneNumberFinder {

}
