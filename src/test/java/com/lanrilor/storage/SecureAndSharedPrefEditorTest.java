/*
 * Checks an editor that splits writes by key between two SharedPreferences editors. Keys in the
 * given set go to the second editor and all others to the first, and one commit writes both and
 * returns true.
 */
package com.lanrilor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SDK settings written through one editor: the listed keys to the shared store, every other to the secure one. */
@RunWith(RobolectricTestRunner.class)
public class SecureAndSharedPrefEditorTest {

    @Test
    public void onlyTheListedKeysLandInTheSharedStore() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences secure = context.getSharedPreferences("secure-test", Context.MODE_PRIVATE);
        SharedPreferences shared = context.getSharedPreferences("shared-test", Context.MODE_PRIVATE);
        // Values of every type go through the same routing; only serverUrl is listed here, so the
        // int and the other string stay in the secure store.
        assertTrue(new SecureAndSharedPrefEditor(secure.edit(), shared.edit(), Collections.singleton("serverUrl"))
                .putString("serverUrl", "https://console.example.com")
                .putString("passcodeHash", "c2FsdA==")
                .putInt("failedAttempts", 2)
                .commit());
        assertEquals("https://console.example.com", shared.getString("serverUrl", null));
        // Each key is written to one store only, so each store is also checked for the other
        // store's keys.
        assertFalse(shared.contains("passcodeHash"));
        assertEquals("c2FsdA==", secure.getString("passcodeHash", null));
        assertEquals(2, secure.getInt("failedAttempts", 0));
        assertFalse(secure.contains("serverUrl"));
    }
}
