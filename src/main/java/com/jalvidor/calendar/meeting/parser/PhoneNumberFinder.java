/*
 * Declares an empty interface, implemented by PhoneNumberFinderForRegion, with no methods.
 */
package com.jalvidor.calendar.meeting.parser;

public interface PhoneNumberFinder {

}
