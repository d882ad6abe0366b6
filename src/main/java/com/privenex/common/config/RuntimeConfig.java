/*
 * Reads and writes app settings kept in Android SharedPreferences through one lazily created
 * instance that holds no data of its own. General settings go to a plain preference file, and
 * every getter and setter returns or does nothing when the context or key is missing. License
 * values take a separate path: when B2BConfig.COMPANY is COMPANY_LIST.AHA and Utils.isAboveT() is
 * true they go through LicenseKeyStore, and otherwise they go to an EncryptedSharedPreferences
 * file. Each write first tries a synchronous commit and then falls back to an asynchronous apply.
 */
package com.privenex.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import annotations.NonNull;
import annotations.Nullable;

import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.Map;

import unnamed.LicenseKeyStore;

public class RuntimeConfig {

    /**
     * Entries are looked up by exact string, so changing any of these values, including the
     * spelling of the camera-permission key, makes entries already stored under the old string
     * unreachable.
     */
    public static final String PREFERENCE_LICENSE_SERVER = "key_license_server";
    public static final String PREFERENCE_LICENSE_USER = "key_license_user";
    public static final String PREFERENCE_USER_NAME = "key_setting_user_name";
    public static final String PREFERENCE_VIEW_MODE = "key_setting_view_mode";
    public static final String PREFERENCE_STARTUP_FOLDER = "key_setting_startup_folder";
    public static final String PREFERENCE_SHOW_EXTENSION = "key_setting_extension";
    public static final String PREFERENCE_BACKUP = "key_setting_backup";
    public static final String PREFERENCE_RECOVERY_USE = "key_setting_recovery";
    public static final String PREFERENCE_RECOVERY_INTERVAL = "key_setting_recovery_interval";
    public static final String PREFERENCE_LENGTH_UNIT = "key_setting_unit";

    public static final String PREFERENCE_WORD_GRIDLINES = "key_word_gridlines";
    public static final String PREFERENCE_WORD_SHOW_RULER = "key_word_show_ruler";
    public static final String PREFERENCE_WORD_TRACK_CHANGE_MODE = "key_word_track_change_mode";
    public static final String PREFERENCE_WORD_COMFORT_SCREEN_VIEW_COLOR = "key_word_comfort_screen_view_color";
    public static final String PREFERENCE_TEXT_FONT_SIZE = "key_text_font_size";
    public static final String PREFERENCE_TEXT_THEME_FONT_COLOR = "key_text_theme_font_color";
    public static final String PREFERENCE_TEXT_THEME_BACKGROUND_COLOR = "key_text_theme_background_color";
    public static final String PREFERENCE_SLIDE_SMART_GUIDE = "key_slide_smart_guide";
    public static final String PREFERENCE_SLIDE_GRIDLINES = "key_slide_gridlines";

    public static final String PREFERENCE_FIRST_REQUEST_CAMERA_PERMISSION = "key_first_request_camera_pemission";

    /**
     * Set once by getInstance; since the object keeps no fields, sharing one instance only avoids
     * repeated allocation.
     */
    private static RuntimeConfig instance;

    /**
     * The default file is opened as plain preferences and the license file only through
     * EncryptedSharedPreferences, so the two names must stay different or plain and encrypted
     * entries would mix in one file.
     */
    public final static String PREFERENCE_DEFAULT_FILE_NAME = "polaris:preferences";
    public final static String PREFERENCE_LICENSE_FILE_NAME = "polaris:license";

    private RuntimeConfig() {
    }

    /**
     * Returns null, after logging, if building the master key or opening the encrypted file
     * throws, so every caller has to null-check the result.
     */
    @Nullable
    private SharedPreferences getEncryptedSharedPreferences(Context context) {
        try {
            // A MasterKey builder runs on each license read or write; it resolves to the same
            // keystore key each time, so stored values stay readable.
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            // AES256_SIV is deterministic, so the same preference name always encrypts to the same
            // stored name and lookups by key still work, while values use AES256_GCM.
            return EncryptedSharedPreferences.create(
                    context,
                    PREFERENCE_LICENSE_FILE_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            return null;
        }
    }

    /**
     * Double-checked locking: the inner null check stops two threads that both saw null from each
     * creating an instance.
     */
    public static RuntimeConfig getInstance() {
        if (instance == null) {
            synchronized (RuntimeConfig.class) {
                if (instance == null) {
                    instance = new RuntimeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The context must be non-null; each public caller checks this before getting here.
     */
    private SharedPreferences getSharedPreferences(@NonNull Context context) {
        return context.getSharedPreferences(PREFERENCE_DEFAULT_FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns false without touching storage when the context is null or the key is null or empty.
     */
    public boolean containPreference(Context context, String key) {
        boolean containsKey = false;
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences pref = this.getSharedPreferences(context);
            containsKey = pref.contains(key);
        }
        return containsKey;
    }

    /**
     * Boolean access rejects empty keys through TextUtils.isEmpty, while the int, long and string
     * methods reject only null keys.
     */
    public boolean getBooleanPreference(Context context, String key, boolean defValue) {
        boolean value = defValue;
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences pref = this.getSharedPreferences(context);
            value = pref.getBoolean(key, defValue);
        }
        return value;
    }

    public int getIntPreference(Context context, String key, int defValue) {
        int value = defValue;
        if (context != null && key != null) {
            SharedPreferences pref = getSharedPreferences(context);
            value = pref.getInt(key, defValue);
        }
        return value;
    }

    /**
     * Returns defValue when the context or key is null, the LicenseKeyStore value on the AHA path,
     * or the decrypted string otherwise.
     */
    public String getLicensePreference(Context context, String key, String defValue) {
        if (context != null && key != null) {
            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.AHA && Utils.isAboveT()) {
                // The MAC address is saved before every license-key load and save on this path.
                LicenseKeyStore.saveMacAddress();
                return LicenseKeyStore.loadLicenseKey(key);
            } else {
                SharedPreferences pref = getEncryptedSharedPreferences(context);
                if (pref != null) {
                    return pref.getString(key, defValue);
                } else {
                    CMLog.e(this.getClass().getSimpleName(), "EncryptedSharedPreferences is null.");
                    // When the encrypted file cannot be opened, the result is null rather than
                    // defValue, so callers can tell an unreadable store from a missing key.
                    return null;
                }
            }
        } else {
            return defValue;
        }
    }

    public long getLongPreference(Context context, String key, long defValue) {
        long value = defValue;
        if (context != null && key != null) {
            SharedPreferences pref = getSharedPreferences(context);
            value = pref.getLong(key, defValue);
        }
        return value;
    }

    public String getStringPreference(Context context, String key, String defValue) {
        String value = defValue;
        if (context != null && key != null) {
            SharedPreferences pref = getSharedPreferences(context);
            value = pref.getString(key, defValue);
        }
        return value;
    }

    public void removePreference(Context context, String key) {
        if (context != null && key != null) {
            SharedPreferences pref = getSharedPreferences(context);
            SharedPreferences.Editor edit = pref.edit();
            // A missing key leaves the editor empty, and the commit below then writes no change.
            if (pref.contains(key))
                edit.remove(key);

            // commit returns false if the write to disk fails; apply then queues the same edits to
            // be written asynchronously as a second attempt.
            if (!edit.commit())
                edit.apply();
        }
    }

    public void setBooleanPreference(Context context, String key, boolean value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences pref = this.getSharedPreferences(context);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(key, value);
            if (!edit.commit())
                edit.apply();
        }
    }

    public void setIntPreference(Context context, String key, int value) {
        if (context != null && key != null) {
            SharedPreferences pref = getSharedPreferences(context);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(key, value);
            if (!edit.commit())
                edit.apply();
        }
    }

    /**
     * Writes follow the same branch as getLicensePreference, so a value saved here is read back
     * from the same store; if the encrypted file cannot be opened, the value is dropped after
     * logging.
     */
    public void setLicensePreference(Context context, String key, String value) {
        if (context != null && key != null) {
            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.AHA && Utils.isAboveT()) {
                LicenseKeyStore.saveMacAddress();
                LicenseKeyStore.saveLicenseKey(key, value);
            } else {
                SharedPreferences pref = getEncryptedSharedPreferences(context);
                if (pref != null) {
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putString(key, value);
                    if (!edit.commit())
                        edit.apply();
                } else {
                    CMLog.e(this.getClass().getSimpleName(), "EncryptedSharedPreferences is null.");
                }
            }
        }
    }

    public void setStringPreference(Context context, String key, String value) {
        if (context != null && key != null) {
            SharedPreferences pref = getSharedPreferences(context);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(key, value);
            if (!edit.commit())
                edit.apply();
        }
    }

    public void setLongPreference(Context context, String key, long value) {
        if (context != null && key != null) {
            SharedPreferences pref = getSharedPreferences(context);
            SharedPreferences.Editor edit = pref.edit();
            edit.putLong(key, value);
            if (!edit.commit())
                edit.apply();
        }
    }

    /**
     * All entries go into one editor, so the whole map is written by a single commit instead of
     * one disk write per key.
     */
    public void setIntPreference(Context context, Map<String, Integer> values) {
        if (context != null && values != null) {
            SharedPreferences pref = getSharedPreferences(context);
            SharedPreferences.Editor edit = pref.edit();
            for (String key : values.keySet()) {
                edit.putInt(key, values.get(key));
            }
            if (!edit.commit()) {
                edit.apply();
            }
        }
    }

    /**
     * Same batching as the int map overload; a null value in the map is passed straight to
     * putString.
     */
    public void setStringPreference(Context context, Map<String, String> values) {
        if (context != null && values != null) {
            SharedPreferences pref = getSharedPreferences(context);
            SharedPreferences.Editor edit = pref.edit();
            for (String key : values.keySet()) {
                edit.putString(key, values.get(key));
            }
            if (!edit.commit()) {
                edit.apply();
            }
        }
    }
}
