/*
 * Wraps an Android Bundle so that reads ignore the case of keys. The constructor runs copyFrom,
 * which copies each entry of the source bundle into the public bundle field under its lowercased
 * key, and every getter lowercases the requested key before reading. copyFrom accepts only String,
 * Boolean, Integer, String[], ArrayList of String and nested Bundle values, and throws
 * AccountSetupException on anything else, so an unsupported configuration stops construction.
 * getStringValue also passes the string through TextFilters.filter.
 */
package com.jalvidor.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.TextFilters;

import java.util.ArrayList;

/**
 * Case-insensitive sdk bundle.
 */
public class CaseInsensitiveBundle {

    /**
     * Holds the lowercased copy. Anything written here directly must use lowercase keys, or the
     * getters, which lowercase every key they are given, will not find it.
     */
    public final Bundle bundle = new Bundle();

    /**
     * An AccountSetupException thrown by copyFrom escapes the constructor, so no instance exists
     * for a configuration that holds an unsupported value.
     */
    public CaseInsensitiveBundle(@NonNull Bundle bundle) {
        copyFrom(bundle);
    }

    /**
     * Unlike get, a null key here throws NullPointerException from toLowerCase.
     */
    public boolean containsKey(@NonNull String key) {
        return bundle.containsKey(key.toLowerCase());
    }

    @Nullable
    public Object get(@Nullable String key) {
        // A null key returns null without reading the bundle.
        if (key != null) {
            return bundle.get(key.toLowerCase());
        }
        return null;
    }

    public boolean getBoolean(@Nullable String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@Nullable String key, boolean defaultValue) {
        if (key != null) {
            // Bundle.getBoolean returns defaultValue both when the key is missing and when the
            // stored value is not a boolean.
            return bundle.getBoolean(key.toLowerCase(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * The nested Bundle comes back exactly as copyFrom stored it, and its own keys were not
     * lowercased, so reads inside it are case-sensitive.
     */
    public Bundle getBundle(@NonNull String key) {
        return bundle.getBundle(key.toLowerCase());
    }

    public int getInt(@Nullable String key) {
        return getInt(key, 0);
    }
    /**
     * Reading getInt("MaxCount") and getInt("maxcount") finds the same entry, because both become
     * "maxcount".
     */
    public int getInt(@Nullable String key, int defaultValue) {
        if (key != null) {
            return bundle.getInt(key.toLowerCase(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * A missing key or a null key hands null to TextFilters.filter, because getString is called
     * with a null default.
     */
    @Nullable
    public String getStringValue(@Nullable String key) { return TextFilters.filter(getString(key, null)); }

    /**
     * copyFrom and the getters both call toLowerCase() with the default locale, so stored and
     * requested keys match as long as the locale is the same for both.
     */
    public String getString(@Nullable String key, String defaultValue) {
        if (key != null) {
            return bundle.getString(key.toLowerCase(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * A null key throws. A missing key, or a value that is not a String[], gives null.
     */
    public String[] getStringArray(@NonNull String key) {
        return bundle.getStringArray(key.toLowerCase());
    }

    public ArrayList<String> getStringArrayList(@NonNull String key) {
        return bundle.getStringArrayList(key.toLowerCase());
    }

    /**
     * This method is final, so a subclass cannot change what the constructor runs. Calling it
     * again merges more entries into the same bundle and overwrites entries whose lowercased keys
     * already exist.
     */
    public final void copyFrom(@NonNull Bundle bundle){

        Object value;
        // Source keys that differ only in case, such as "AccountHost" and "accounthost", map to
        // one entry, and whichever is copied later wins.
        for (String key : bundle.keySet()) {
            value = bundle.get(key);
            if (value instanceof String) {
                this.bundle.putString(key.toLowerCase(), (String) value);
            } else if (value instanceof Boolean) {
                this.bundle.putBoolean(key.toLowerCase(), (Boolean) value);
            } else if(value instanceof Integer) {
                this.bundle.putInt(key.toLowerCase(), (Integer) value);
            } else if(value instanceof String[]){
                this.bundle.putStringArray(key.toLowerCase(), (String[]) value);
            } else if(value instanceof ArrayList) {
                // check if we are dealing with a valid list of strings
                ArrayList valueList = (ArrayList)value;
                // An empty list is skipped without error and is not stored, so getStringArrayList
                // later returns null for that key.
                if (!valueList.isEmpty()) {
                    // Only the first element decides the type: a list like ["a", 5] is stored as a
                    // string list.
                    Object item = valueList.get(0);
                    if (item instanceof String) {
                        this.bundle.putStringArrayList(key.toLowerCase(), (ArrayList<String>) value);
                    } else {
                        String errorMessage = "Application configuration is not valid. Unsupported list type for key " + key;
                        throw new AccountSetupException(errorMessage);
                    }
                }
            } else if(value instanceof Bundle) {
                // The nested Bundle is stored by reference and is not converted, so its keys keep
                // their original case.
                Bundle value1 = (Bundle) value;
                this.bundle.putBundle(key.toLowerCase(), value1);
            } else {
                // A null value matches none of the instanceof checks, so it also ends here. Long,
                // Double and other unlisted types throw as well.
                String errorMessage = "Application configuration is not valid. Unsupported type for key " + key;
                throw new AccountSetupException(errorMessage);
            }
        }

    }
}
