/*
 * Makes Bundle lookups ignore key case by copying every entry once, at construction, into a
 * private Bundle under lowercased keys. Each getter lowercases the requested key before reading,
 * so "AccountEmail" and "accountemail" reach the same value, and later changes to the source
 * bundle are not seen. Only String, Boolean, Integer, String[] and non-empty lists whose first
 * element is a String are copied; empty lists are skipped. Any other value, including null, stops
 * construction with AccountSetupException.
 */
package com.jalvidor.sdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * A wrapper for {@link Bundle} that makes the case of the key for reading values irrelevant.
 *
 */
public class CaseInsensitiveBundleReader {

    private final Bundle normalizedBundle;

    public CaseInsensitiveBundleReader(@NonNull Bundle bundle) {
        this.normalizedBundle = new Bundle();
        copyEntries(bundle);
    }

    private void copyEntries(Bundle bundle) {
        // Keys that differ only in case land on the same lowercased key, and whichever one keySet
        // yields later overwrites the earlier.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);

            if(value instanceof String) {
                normalizedBundle.putString(key.toLowerCase(), (String) value);
            } else if(value instanceof Boolean) {
                normalizedBundle.putBoolean(key.toLowerCase(), (Boolean) value);
            } else if(value instanceof Integer) {
                normalizedBundle.putInt(key.toLowerCase(), (Integer) value);
            } else if(value instanceof String[]) {
                normalizedBundle.putStringArray(key.toLowerCase(), (String[]) value);
            } else if(value instanceof ArrayList) {
                ArrayList<?> list = (ArrayList<?>) value;

                // A skipped empty list leaves no entry, so getStringArrayList returns null for
                // that key.
                if(!list.isEmpty() /* skip empty list entries */) {
                    // Only the first element's type is checked before the whole list is stored as
                    // a list of strings.
                    Object first = list.get(0);

                    if (first instanceof String) {
                        normalizedBundle.putStringArrayList(key.toLowerCase(), (ArrayList<String>)list);
                    } else {
                        throw new AccountSetupException("Application configuration is not valid. Unsupported list type for key " + key);
                    }
                }
            } else {
                throw new AccountSetupException("Application configuration is not valid. Unsupported type for key " + key);
            }
        }
    }

    @Nullable
    public String getString(@Nullable String key) {
        return getString(key, null);
    }

    public String getString(@Nullable String key, String defaultValue) {
        // A null key returns the default without reading the bundle; a key that holds another type
        // also reads as the default.
        return key != null ? normalizedBundle.getString(key.toLowerCase(), defaultValue) : defaultValue;
    }

    public boolean getBoolean(@Nullable String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@Nullable String key, boolean defaultValue) {
        return key != null ? normalizedBundle.getBoolean(key.toLowerCase(), defaultValue) : defaultValue;
    }

    public int getInt(@Nullable String key) {
        return getInt(key, 0);
    }

    public int getInt(@Nullable String key, int defaultValue) {
        return key != null ? normalizedBundle.getInt(key.toLowerCase(), defaultValue) : defaultValue;
    }

    @Nullable
    public Object getObject(@Nullable String key) {
        return key != null ? normalizedBundle.get(key.toLowerCase()) : null;
    }

    /**
     * Unlike the getters above, the key is lowercased with no null check, so it must not be null.
     */
    public ArrayList<String> getStringArrayList(@NonNull String key) {
        return normalizedBundle.getStringArrayList(key.toLowerCase());
    }

    public String[] getStringArray(@NonNull String key) {
        return normalizedBundle.getStringArray(key.toLowerCase());
    }
}
