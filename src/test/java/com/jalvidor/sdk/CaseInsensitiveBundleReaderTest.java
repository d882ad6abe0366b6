/*
 * Checks the reader that wraps a configuration Bundle: lookups match keys whatever their case, and
 * absent keys fall back to a supplied default. The constructor itself throws AccountSetupException
 * when the Bundle holds a value type the reader does not accept, so a bad configuration fails at
 * construction rather than on first read.
 */
package com.jalvidor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading the admin's app configuration whatever the case of its keys, refusing unknown value types. */
@RunWith(RobolectricTestRunner.class)
public class CaseInsensitiveBundleReaderTest {

    @Test
    public void keysAreFoundWhateverTheirCase() {
        Bundle config = new Bundle();
        config.putString("EmailAddress", "jdoe@example.com");
        config.putInt("SyncPeriodDays", 14);
        config.putBoolean("AllowCopyPaste", true);
        config.putStringArrayList("AllowedDomains", new ArrayList<>(Arrays.asList("example.com")));
        config.putStringArrayList("BlockedDomains", new ArrayList<>());

        CaseInsensitiveBundleReader reader = new CaseInsensitiveBundleReader(config);

        assertEquals("jdoe@example.com", reader.getString("emailaddress"));
        assertEquals(14, reader.getInt("SYNCPERIODDAYS"));
        assertTrue(reader.getBoolean("allowCopyPaste"));
        assertEquals(Arrays.asList("example.com"), reader.getStringArrayList("alloweddomains"));
        // An empty string list is read back as null, not as an empty list.
        assertNull(reader.getStringArrayList("blockeddomains"));
        assertEquals("none", reader.getString("Missing", "none"));
        // A null key is allowed and yields the default.
        assertEquals(7, reader.getInt(null, 7));
    }

    @Test(expected = AccountSetupException.class)
    public void aValueOfAnUnsupportedTypeRejectsTheConfiguration() {
        Bundle config = new Bundle();
        // A long is refused even though int values are accepted.
        config.putLong("MaxSize", 10L);
        new CaseInsensitiveBundleReader(config);
    }

    @Test(expected = AccountSetupException.class)
    public void aListOfAnythingButTextRejectsTheConfiguration() {
        Bundle config = new Bundle();
        // Integer lists are refused even though string lists are accepted.
        config.putIntegerArrayList("Ports", new ArrayList<>(Arrays.asList(443)));
        new CaseInsensitiveBundleReader(config);
    }
}
