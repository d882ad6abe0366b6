/*
 * Checks parsing and ordering of dotted numeric version strings of up to four parts. tryParse
 * returns null for anything it cannot read, and comparisons treat the missing trailing parts of a
 * shorter version as zero.
 */
package com.lanrilor.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The management console's version, compared part by part to gate features. */
public class ConsoleVersionTest {

    @Test
    public void partsCompareAsNumbersAndMissingPartsCountAsZero() {
        ConsoleVersion v = ConsoleVersion.tryParse("7.10");
        assertTrue(v.isGreaterThanOrEqualTo(ConsoleVersion.tryParse("7.9.9.9")));
        assertTrue(ConsoleVersion.tryParse("7.2").isLesserThan(ConsoleVersion.SEVEN_DOT_TWO_HOTFIX2));
        assertTrue(ConsoleVersion.tryParse("9.2").isLesserThanOrEqualTo(ConsoleVersion.NINE_DOT_TWO_ZERO));
        assertEquals(ConsoleVersion.tryParse("8.5.0.0"), ConsoleVersion.EIGHT_DOT_FIVE);
        assertFalse(ConsoleVersion.tryParse("8.4.9").isGreaterThanOrEqualTo(ConsoleVersion.EIGHT_DOT_FIVE));
    }

    @Test
    public void surroundingSpaceIsIgnored() {
        assertEquals("22.3.0.1", ConsoleVersion.tryParse(" 22.3.0.1 ").toString());
    }

    @Test
    public void unfamiliarVersionsAreNotTakenForAnything() {
        // A non-numeric suffix makes the whole string unreadable; it is not trimmed off.
        assertNull(ConsoleVersion.tryParse("7.2-beta"));
        // Five parts is one too many, so the result is null.
        assertNull(ConsoleVersion.tryParse("1.2.3.4.5"));
        assertNull(ConsoleVersion.tryParse(""));
        assertNull(ConsoleVersion.tryParse(null));
    }
}
