package com.jalvidor.calendar.meeting;

import java.util.Arrays;
import java.util.List;

/**
 * Prefixes are held as bare three-digit codes such as 800, without +1.
 */
public class PhoneNumberAnalyzer {

    /** The list of toll free prefix numbers, stored without the +1 prefix. */
    private static final List<String> tollFreePrefixes = Arrays.asList(
            "800",
            "888",
            "877",
            "866",
            "855",
            "844");

}
