/*
 * Persists the master key, escrow flag, konami code and vector in a private preferences file named
 * awsdk_preferences, and commits each write synchronously on its own. Construction first moves any
 * of these values still held in the app's default preferences. It then registers the object as a
 * change listener, so every later change to the master key entry in that file is reported without
 * exposing the key. Getters fall back to defaults when an entry is absent.
 */
package com.lanrilor.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanrilor.storage.PreferenceErrorListener;
import util.ErrorReporter;
import com.lanrilor.util.Logger;

class MasterKeyStoreImpl implements SharedPreferences.OnSharedPreferenceChangeListener, MasterKeyStore
{
    private final static String KEYSTORE_VERSION_KEY = "keystore_version";
    private static final String KEY_IS_ESCROWED_KEY = "keyIsEscrowed";
    private static final String VECTOR_KEY = "Vector";
    private static final String KONAMI_CODE_KEY = "konami_code";
    private static final String MASTER_ENCRYPTION_KEY_KEY = "master_encryption_key";
    private static final String HASHED_DK_KEY = "hashed_dk";

    SharedPreferences preferences;
    private Context context;

    @Override
    public void setKeystoreVersion (int version)
    {
        preferences.edit().putInt(KEYSTORE_VERSION_KEY, version).commit();

    }

    @Override
    public int getKeystoreVersion ()
    {
        // An absent entry reads as version 1, so a store that never had a version written is
        // treated as version 1.
        return preferences.getInt(KEYSTORE_VERSION_KEY, 1);
    }

    public MasterKeyStoreImpl(Context ctx)
    {
        preferences = ctx.getSharedPreferences("awsdk_preferences", Context.MODE_PRIVATE);
        // Migration runs after preferences is set, because it reads and writes that field. It runs
        // before the listener is registered, so the values it copies do not trigger a change
        // report.
        migrateLegacyPreferences(ctx);
        context = ctx;
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public String getVector()
    {
        return preferences.getString(VECTOR_KEY, "");
    }

    @Override
    public String getKonamiCode()
    {
        return preferences.getString(KONAMI_CODE_KEY, "");
    }

    @Override
    public String getMasterEncryptionKey()
    {
        // An absent master key reads as null, while the vector and konami code getters return an
        // empty string when absent.
        return preferences.getString(MASTER_ENCRYPTION_KEY_KEY, null);
    }

    @Override
    public boolean isKeyIsEscrowed()
    {
        return preferences.getBoolean(KEY_IS_ESCROWED_KEY, false);
    }

    @Override
    public void clearAll()
    {
        // Removes the four values one commit at a time; the keystore version entry is left in
        // place.
        preferences.edit().remove(MASTER_ENCRYPTION_KEY_KEY).commit();
        preferences.edit().remove(KEY_IS_ESCROWED_KEY).commit();
        preferences.edit().remove(KONAMI_CODE_KEY).commit();
        preferences.edit().remove(VECTOR_KEY).commit();
    }

    @Override
    public void clearVector()
    {
        preferences.edit().remove(VECTOR_KEY).commit();
    }

    @Override
    public void clearKonamiCode()
    {
        preferences.edit().remove(KONAMI_CODE_KEY).commit();
    }

    @Override
    public void clearMasterEncryptionKey()
    {
        preferences.edit().remove(MASTER_ENCRYPTION_KEY_KEY).commit();
    }

    @Override
    public void clearKeyIsEscrowed()
    {
        preferences.edit().remove(KEY_IS_ESCROWED_KEY).commit();
    }

    @Override
    public void setVector(String Vector)
    {
        preferences.edit().putString(VECTOR_KEY, Vector).commit();
    }

    @Override
    public void setKonamiCode(String konamiCode)
    {
        preferences.edit().putString(KONAMI_CODE_KEY, konamiCode).commit();
    }

    @Override
    public void setMasterEncryptionKey(String masterEncryptionKey)
    {
        preferences.edit().putString(MASTER_ENCRYPTION_KEY_KEY, masterEncryptionKey).commit();
    }

    @Override
    public void setKeyIsEscrowed(boolean keyIsEscrowed)
    {
        preferences.edit().putBoolean(KEY_IS_ESCROWED_KEY, keyIsEscrowed).commit();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Only changes to the master key entry are reported; a removal shows the value as the text
        // null, since contains is then false.
        if(MASTER_ENCRYPTION_KEY_KEY.equals(key))
        {
            // the key material itself is never reported, only whether a value is present
            ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.AWSDK_PREF_CHANGELISTENER, String.format("Key: %s, Value: %s", key, sharedPreferences.contains(key) ? "<redacted>" : null));
        }
    }

    @Override
    public void migrateLegacyPreferences(Context context)
    {
        // Migration runs only while this file has no master key entry. Under the Android editor
        // contract, putting a null string removes the key, so if the default preferences also lack
        // the master key, the entry stays absent and migration repeats on the next construction.
        if (!preferences.contains(MASTER_ENCRYPTION_KEY_KEY))
        {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putString(VECTOR_KEY, defaultPreferences.getString(VECTOR_KEY, null)).commit();
            preferences.edit().putBoolean(KEY_IS_ESCROWED_KEY, defaultPreferences.getBoolean(KEY_IS_ESCROWED_KEY, false)).commit();
            preferences.edit().putString(KONAMI_CODE_KEY, defaultPreferences.getString(KONAMI_CODE_KEY, null)).commit();
            preferences.edit().putString(MASTER_ENCRYPTION_KEY_KEY, defaultPreferences.getString(MASTER_ENCRYPTION_KEY_KEY, null)).commit();
            //Removing from old preference
            defaultPreferences.edit().remove(VECTOR_KEY).commit();
            defaultPreferences.edit().remove(KEY_IS_ESCROWED_KEY).commit();
            defaultPreferences.edit().remove(KONAMI_CODE_KEY).commit();
            defaultPreferences.edit().remove(MASTER_ENCRYPTION_KEY_KEY).commit();
            // The hashed_dk entry is only deleted from the default preferences, never copied into
            // the new file.
            defaultPreferences.edit().remove(HASHED_DK_KEY).commit();
            Logger.debug("MasterKeyStore", "Migration Complete");
        }
    }
}
