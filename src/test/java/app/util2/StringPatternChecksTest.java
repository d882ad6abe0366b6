/*
 * Tests isWeakPassword, which flags passcodes that contain three consecutive characters rising or
 * falling by one, or two equal neighbours, and also flags empty and null input.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The simple-passcode rule: no runs of three consecutive characters and no repeated neighbours. */
public class StringPatternChecksTest {

    @Test
    public void runsUpOrDownAndRepeatsMakeAPasscodeWeak() {
        // "9123" is weak for its "123" run: a run counts wherever it starts, and letters count as
        // well, as "cba" in "xcba" shows.
        assertTrue(StringPatternChecks.isWeakPassword("9123"));
        assertTrue(StringPatternChecks.isWeakPassword("7654"));
        assertTrue(StringPatternChecks.isWeakPassword("xcba"));
        // "1005" has no run, but 0 sits next to 0.
        assertTrue(StringPatternChecks.isWeakPassword("1005"));
        assertTrue(StringPatternChecks.isWeakPassword(""));
        assertTrue(StringPatternChecks.isWeakPassword((String) null));
    }

    @Test
    public void passcodesWithoutThosePatternsAreAccepted() {
        assertFalse(StringPatternChecks.isWeakPassword("1357"));
        // "1213" rises and then falls, so no three characters step in one direction; "12" is too
        // short for any run.
        assertFalse(StringPatternChecks.isWeakPassword("1213"));
        assertFalse(StringPatternChecks.isWeakPassword("a1b2c3"));
        assertFalse(StringPatternChecks.isWeakPassword("12"));
    }
}
