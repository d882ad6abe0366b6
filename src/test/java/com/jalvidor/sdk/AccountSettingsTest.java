/*
 * Changes an account's description through one settings object and checks the change flag from new
 * objects for the same account and for another one. The first value set is the baseline, and a
 * later different value is flagged. Going back to the baseline clears the flag, and an empty
 * account name is refused.
 */
package com.jalvidor.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which account settings the user changed from the values the admin first gave, kept per account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshStorage() {
        // Clears the shared storage instance so that each test builds a fresh one.
        AccountSettingsStorage.instance = null;
    }

    @Test
    public void aChangeFromTheFirstValueIsRememberedAcrossInstancesUntilItIsUndone() {
        AccountSettings settings = new AccountSettings(context, "jdoe@example.com");
        settings.setDescription("Work");
        assertFalse(settings.isDescriptionChanged());
        settings.setDescription("Home");
        assertTrue(settings.isDescriptionChanged());

        AccountSettings reloaded = new AccountSettings(context, "jdoe@example.com");
        // A new object for the same account still sees the flag, so the flag is kept in storage
        // and not in the object.
        assertTrue(reloaded.isDescriptionChanged());
        // Only the description was touched, so the signature isn't flagged.
        assertFalse(reloaded.isSignatureChanged());
        assertFalse(new AccountSettings(context, "other@example.com").isDescriptionChanged());
        reloaded.setDescription("Work");
        assertFalse(reloaded.isDescriptionChanged());
    }

    @Test(expected = IllegalArgumentException.class)
    public void settingsNeedAnAccount() {
        new AccountSettings(context, "");
    }
}
