/*
 * Holds a fixed-size, package-visible list of six lowercase prefixes ending in colons: web and sip
 * schemes plus passcode, password and conference id labels.
 */
package com.jalvidor.calendar.meeting.parser;

import java.util.Arrays;
import java.util.List;

public class PhoneLabelFinder {
    static final List<String>labelPrefixes = Arrays.asList(
            "http:",
            "https:",
            "passcode:",
            "password:",
            "conference id:",
            "sip:");
}
