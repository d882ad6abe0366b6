package com.lanrilor.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.lanrilor.storage.SecureAndSharedPrefEditor;

import java.util.Map;
import java.util.Set;

/**
 * SDK preferences in storage type 1. Known keys live in the plain "p2pfile" preferences file; all
 * other keys live in the secure database.
 */
class SDKSecurePreferencesImpl extends SecurePreferences
{
    private final static int storageType = 1;

    /**
     * Plain shared preferences file read for the known keys.
     */
    SharedPreferences p2pPreferences;

    SDKSecurePreferencesImpl(Context context)
    {
        super(storageType, context);
        // Mode 0 is Context.MODE_PRIVATE.
        p2pPreferences =  context.getSharedPreferences("p2pfile",0);
        // The known keys must be set up before any getter or edit checks isKnownKey.
        SDKSharedPreferencesKeys.initKnownKeys();
    }

    /**
     * Get the whole list of {@link SharedPreferences} and return merged result of both
     * the database and the shared preferences file.
     * If a key exists in both the file and the database, the value returned will only come from the file
     *
     * @return {@code Map} of all {@link SharedPreferences}
     */
    @Override
    public Map<String, String> getAll()
    {
        Map<String,String> allSettings = super.getAll();
        Map<String,String> allOldSettings = (Map<String, String>) p2pPreferences.getAll();
        // Putting the file entries last means they overwrite database entries with the same key.
        allSettings.putAll(allOldSettings);
        return allSettings;
    }


    /**
     * Retrieve a String value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not
     * a String.
     * @throws ClassCastException
     */
    @Nullable
    @Override
    public String getString(String key, String defValue)
    {
        // A known key is read only from the file, so a database row for that key is never
        // returned; other keys are read only from the database.
        return SDKSharedPreferencesKeys.isKnownKey(key)? p2pPreferences.getString(key, defValue): super.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return SDKSharedPreferencesKeys.isKnownKey(key)? p2pPreferences.getStringSet(key, defValues) : super.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return SDKSharedPreferencesKeys.isKnownKey(key)? p2pPreferences.getInt(key, defValue) : super.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return SDKSharedPreferencesKeys.isKnownKey(key)? p2pPreferences.getLong(key, defValue) : super.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return SDKSharedPreferencesKeys.isKnownKey(key)? p2pPreferences.getFloat(key, defValue) : super.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return SDKSharedPreferencesKeys.isKnownKey(key)? p2pPreferences.getBoolean(key, defValue) : super.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        // contains follows the same split, so a known key stored only in the database reports
        // false.
        return SDKSharedPreferencesKeys.isKnownKey(key)? p2pPreferences.contains(key) : super.contains(key);
    }


    /**
     * Create a new Editor for these preferences, through which you can make
     * modifications to the data in the preferences and atomically commit those
     * changes back to the SharedPreferences object.
     *
     * The editor combines the database editor and the shared preferences file editor for the known keys.
     *
     * @return A new Editor object that can be used to update the preferences.
     */
    @Override
    public SharedPreferences.Editor edit()
    {
        // Writes must follow the same known-key split as the getters above, or a value would land
        // where it is never read. The combined editor is given both editors and the key list for
        // that.
        return new SecureAndSharedPrefEditor(super.edit(), p2pPreferences.edit(), SDKSharedPreferencesKeys.getKnownKeys());
    }
}
