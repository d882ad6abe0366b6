/*
 * Writes a policy and two certificate aliases through one storage object, then reads them through
 * a second object on the same context to show they were persisted. It also checks how
 * normalizePolicy treats a value it doesn't know.
 */
package com.jalvidor.email.smime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The S/MIME policy and the certificates chosen to sign and encrypt, kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class SMIMEPreferenceStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void thePolicyAndTheChosenCertificatesAreKept() {
        SMIMEPreferenceStorage storage = new SMIMEPreferenceStorage(context);
        // A new store starts with the policy not allowed.
        assertFalse(storage.isPolicyAllowed());
        storage.setPolicy(SMIMEPreferenceStorage.normalizePolicy(2));
        storage.setSignAlias(new CertificateAlias("Jane Signing"));
        storage.setEncryptionAlias(null);

        SMIMEPreferenceStorage reopened = new SMIMEPreferenceStorage(context);
        assertTrue(reopened.isPolicyAllowed());
        // The alias comes back lower-cased.
        assertEquals("jane signing", reopened.getSignAlias().toString());
        // Storing null leaves no valid encryption alias to read back.
        assertFalse(CertificateAlias.isValid(reopened.getEncryptionAlias()));
        // 7 is out of range and falls back to POLICY_NONE.
        assertEquals(SMIMEPreferenceStorage.POLICY_NONE, SMIMEPreferenceStorage.normalizePolicy(7));
    }
}
