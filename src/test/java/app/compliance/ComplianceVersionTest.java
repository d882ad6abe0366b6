/*
 * Tests ComplianceVersion's part-by-part numeric comparison and its isSupported rule against the
 * versions that first shipped a feature. At or above the newest entry is supported and below the
 * oldest is not. Between them, only a release on the line of an entry, and not older than that
 * entry, is supported.
 */
package app.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Whether a console version supports a feature, given the versions that first shipped it. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceVersionTest {

    private static ComplianceVersion v(String version) throws Exception {
        return new ComplianceVersion(version);
    }

    private static ComplianceVersion[] shippedIn() throws Exception {
        return new ComplianceVersion[] {v("5.1.0"), v("5.3.4"), v("6.0")};
    }

    @Test
    public void versionsCompareNumericallyWithMissingPartsAsZero() throws Exception {
        assertEquals(0, v("1.2").compareTo(v("1.2.0")));
        // 10 against 9 already decides, so the non-numeric third part plays no role here; compared
        // as strings, "10" would sort before "9".
        assertTrue(v("10.2.beta").compareTo(v("9.9")) > 0);
        // The second parts decide, 10 against 9, before the missing third part is ever compared.
        assertTrue(v("5.10").compareTo(v("5.9.9")) > 0);
    }

    @Test
    public void aVersionAtOrAboveTheNewestIsSupportedAndOneBelowTheOldestIsNot() throws Exception {
        assertTrue(v("6.1").isSupported(shippedIn()));
        assertTrue(v("6.0").isSupported(shippedIn()));
        assertFalse(v("5.0.9").isSupported(shippedIn()));
    }

    @Test
    public void inBetweenOnlyAPatchedReleaseOfTheSameLineIsSupported() throws Exception {
        assertTrue(v("5.3.5").isSupported(shippedIn()));
        // 5.3.2 is on the 5.3 line but older than 5.3.4, so it is not supported.
        assertFalse(v("5.3.2").isSupported(shippedIn()));
        // 5.2.9 is above 5.1.0, but no entry is on the 5.2 line, so it is not supported.
        assertFalse(v("5.2.9").isSupported(shippedIn()));
        assertTrue(v("5.1.3").isSupported(shippedIn()));
    }

    @Test
    public void anEmptyListSupportsNothing() throws Exception {
        // With no entries there is nothing to reach, so even a high version is unsupported.
        assertFalse(v("24.08").isSupported(new ComplianceVersion[0]));
    }
}
