/*
 * Checks that the per-account settings store keeps one settings string per account address and
 * rejects an empty address; each test works on a singleton built from the Robolectric application
 * context.
 */
package com.jalvidor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTrackerStorageTest {

    private AccountSettingsTrackerStorage storage;

    @Before
    public void setUp() {
        // Clearing the shared singleton first means this test does not reuse an instance left
        // behind by an earlier one.
        AccountSettingsTrackerStorage.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        storage = AccountSettingsTrackerStorage.getInstance(context);
    }

    @Test
    public void keepsEachAccountsSettingsApart() {
        storage.save("a@example.com", "{\"sync\":1}", true);
        storage.save("b@example.com", "{\"sync\":2}", false);

        assertEquals("{\"sync\":1}", storage.getSettings("a@example.com"));
        assertEquals("{\"sync\":2}", storage.getSettings("b@example.com"));
        // An address that was never saved reads back as null, not as an empty string.
        assertNull(storage.getSettings("c@example.com"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnEmptyAccount() {
        storage.save("", "{}", true);
    }
}
