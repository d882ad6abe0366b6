package com.jalvidor.email.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.keymanagement.AWKeyUtils;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.crypto.CipherException;
import com.jalvidor.common.crypto.OpenSSLCryptUtilHelper;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import passcode.BasePasscodeManager;
import com.jalvidor.common.restrictions.api.Restrictions;
import app.lifecycle.UiUtils;
import com.google.common.hash.Hashing;

import java.nio.charset.Charset;
import java.util.Random;

/**
 * A wrapper of <code>SharedPreferences</code> class which stores encrypted values under hashed
 * keys.
 */
public class InsecurePreferences {

    /**
     * File name for storing insecure preferences.
     */
    public static final String preferencesFileName = "AndroidMail.Main.Normal";

    // Shared preferences keys
    private static final String passMaxAttemptsKey = "KeyPassMaxAttempts";
    /**
     * Each name is hashed before it is used as a file key. Renaming a constant makes the value
     * stored under the old name unreachable.
     */
    private static final String lockedActionsQueueKey = "LockedActionsQueue";
    private static final String passFailureCountKey = "KeyPassFailureCount";
    private static final String passcodeNumericKey = "KeyPasscodeNumeric";
    private static final String wipeInitiatedKey = "KeyWipeInitiated";
    private static final String mimeEncryptionKeyKey = "MIMEEncryptionKey";
    private static final String databaseKeyBackupKey = "DatabaseKeyBackup";
    private static final String debugAppFirstLaunchKey = "DebugAppFirstLaunch";
    private static final String allowMetricsKey = "AllowMetrics";
    private static final String superPropertiesUpdatedLastKey = "time_super_properties_updated_last";
    private static final String deviceSamplingKey = "DeviceSampling";
    private static final String passcodeModeKey = "PasscodeMode";
    private static final String passcodeMigrationStateKey = "PasscodeMigrationState";
    private static final String appVersionCodeKey = "KeyAppVersionCode";

    /**
     * Tag used for logging.
     */
    private static final String logTag = Logging.subTag("InsecPref");

    /**
     * A handle on the shared preferences. Basically a key-value pairs collection.
     */
    private final SharedPreferences preferences;

    /**
     * Context of the application.
     */
    private final Context context;

    /**
     * The {@link SharedPreferences.Editor} used to modify the shared preferences.
     */
    private final SharedPreferences.Editor editor;

    /**
     * This one editor stays open for the object's lifetime. Every put applies through it and
     * commit() flushes it, so the lint check for unfinished edits is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    InsecurePreferences(@NonNull final Context context) {
        this.preferences = context.getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE);
        this.context = context;
        // All writes go through this single editor, so a put and a later commit() act on the same
        // pending changes.
        editor =  preferences.edit();
    }

    /**
     * Set the maximum number of attempts the user is allowed to enter his passcode before the device
     * wipes itself.
     *
     * @param attempts The number of attempts.
     */
    public void setPassMaxAttempts(int attempts) {
        putIntValue(passMaxAttemptsKey, attempts);
    }

    /**
     * @return The maximum number of attempts the user is allowed to enter his passcode before the
     * device wipes itself.
     */
    public int getPassMaxAttempts() {
        // Returns 0 when no limit has been stored or the stored text does not parse as an int.
        return getIntValue(passMaxAttemptsKey, 0);
    }

    /**
     * @return Whether the passcode itself is numeric or alphanumeric.
     */
    public boolean isPasscodeNumeric() {
        return getBooleanValue(passcodeNumericKey, false);
    }

    /**
     * Set whether the passcode is numeric or alphanumeric.
     *
     * @param numeric Whether the password should be stored as numeric value or not.
     */
    public void setPasscodeNumeric(boolean numeric) {
        putBooleanValue(passcodeNumericKey, numeric);
    }

    /**
     * @return The number of times the user has attempted to enter the passcode and failed.
     */
    public int getPassFailureCount() {
        return getIntValue(passFailureCountKey, 0);
    }

    /**
     * Set the count of failed passcode attempts by a user.
     *
     * @param passFailureCount The new number of attempts the user has failed.
     */
    public void setPassFailureCount(int passFailureCount) {
        putIntValue(passFailureCountKey, passFailureCount);
    }

    /**
     * Sets wipe initiated flag.
     *
     * @param wipeInitiated {@code true} if wipe has been initiated.
     */
    public void setWipeInitiated(boolean wipeInitiated) {
        putBooleanValue(wipeInitiatedKey, wipeInitiated);
    }

    /**
     * Returns true if wipe is already initiated.
     *
     * @return {@code true} if the wipe has already been initiated.
     */
    public boolean isWipeInitiated() {
        return getBooleanValue(wipeInitiatedKey, false);
    }

    /**
     * @return The serialized queue of locked actions.
     */
    @Nullable
    public String getLockedActionsQueue() {
        return getStringValue(lockedActionsQueueKey, null);
    }

    /**
     * Set the locked actions queue
     *
     * @param queue The queue to store.
     */
    public void setLockedActionsQueue(@Nullable String queue) {
        putStringValue(lockedActionsQueueKey, queue);
    }

    /**
     * Get the current MIME Encryption Key.
     *
     * @return The encryption key; null if no key.
     */
    @Nullable
    public String getMimeEncryptionKey() {
        return getStringValue(mimeEncryptionKeyKey, null);
    }

    /**
     * Update the MIME Encryption Key.
     *
     * @param mimeEncryptionKey The new encryption key.
     */
    public void setMimeEncryptionKey(@Nullable String mimeEncryptionKey) {
        putStringValue(mimeEncryptionKeyKey, mimeEncryptionKey);
    }

    /**
     * Set the backup version of the database key.
     *
     * @param databaseKeyBackup The key data.
     */
    public void setDatabaseKeyBackup(@Nullable String databaseKeyBackup) {
        putStringValue(databaseKeyBackupKey, databaseKeyBackup);
    }

    /**
     * Get the backup version of the database key.
     *
     * @return The key data; null if no key.
     */
    @Nullable
    public String getDatabaseKeyBackup() {
        return getStringValue(databaseKeyBackupKey, null);
    }

    /**
     * Register the last time that super properties were updated.
     *
     * @param time The time that super properties were updated.
     */
    public void setSuperPropertiesUpdatedLast(long time) {
        putLongValue(superPropertiesUpdatedLastKey, time);
    }

    /*
     * @return {@code true} if it is time to update <code>SuperProperties</code> again.
     */
    public boolean isSuperPropertiesUpdateDue() {
        // Example: DAY_IN_MILLIS is 86,400,000, so a last update stored at 1,000 is due again from
        // 86,401,000 on. If the clock moved back, the difference is negative and nothing is due
        // until a full day after the stored time.
        final long time = getLongValue(superPropertiesUpdatedLastKey, 0);
        // we update super properties if they have never been updated (value = 0) or
        // if the last update time is 24 hours or more in the past
        return ((time == 0) || (DateUtils.DAY_IN_MILLIS <= System.currentTimeMillis() - time));
    }

    /**
     * Sets debug app first launch to false.
     */
    public void clearDebugAppFirstLaunch() {
        putBooleanValue(debugAppFirstLaunchKey, false);
    }

    /**
     * Returns true if this app is being launched for the first time after installation.
     *
     * @return {@code true} if this is the first time this app is launched; {@code false} otherwise.
     */
    public boolean isDebugAppFirstLaunch() {
        // Defaults to true, so every launch counts as the first until clearDebugAppFirstLaunch()
        // stores false.
        return getBooleanValue(debugAppFirstLaunchKey, true);
    }

    /**
     * Sets whether to enable metrics.
     *
     * @param allowMetrics true for enabling metrics, false disabling them.
     */
    public void setAllowMetrics(boolean allowMetrics) {
        putBooleanValue(allowMetricsKey, allowMetrics);
    }

    /**
     * Returns whether to enable metrics.
     *
     * @return {@code true} if metrics are enabled; {@code false} if disabled.
     */
    public boolean isAllowMetrics() {
        // Metrics stay on unless false has been stored.
        return getBooleanValue(allowMetricsKey, true);
    }

    /**
     * Did we make a special sampling selection for this device?
     *
     * @return {@code true} if device was sampled; {@code false} otherwise.
     */
    public boolean isDeviceSampling() {
        // Boolean values are stored under the hash of the hashed key.
        if (!hasPreference(hashKey(deviceSamplingKey))) {
            // We haven't decided if we should sample this device. Make a decision and save
            // the result so we (1) never introduce bias by not sampling often enough (what
            // if the initial sample is yes, and then future samples end up being no more
            // often?), and (2) avoid repeated calculation.
            setDeviceSampling(shouldSampleDevice());
        }
        // setDeviceSampling applies to memory at once, so this read sees the decision just made,
        // even before commit().
        return getBooleanValue(deviceSamplingKey, false);
    }

    /**
     * Update whether this device was sampled.
     *
     * @param isSampling {@code true} if this device is sampled.
     */
    public void setDeviceSampling(boolean isSampling) {
        putBooleanValue(deviceSamplingKey, isSampling);
    }

    @VisibleForTesting
    boolean shouldSampleDevice() {
        // In a debug build, always sample at this level.
        if (UiUtils.isDebugBuild()) {
            // Debug builds are always sampled.
            return true;
        }
        // nextInt(10) returns 0 to 9 evenly, so one value in ten, about 10% of devices, is
        // sampled. Each call draws again; isDeviceSampling stores only the first result.
        final Random fickle = new Random();
        // Otherwise, sample one out of every ten devices.
        return (fickle.nextInt(10) == 0);
    }

    /**
     * @return The app version code from the last time the app was used.
     */
    public int getAppVersionCode() {
        return getIntValue(appVersionCodeKey, 0);
    }

    /**
     * Update the last used app version after checking for upgrades.
     *
     * @param versionCode The new version code.
     */
    public void setAppVersionCode(int versionCode) {
        putIntValue(appVersionCodeKey, versionCode);
    }


    /**
     * @param key Key to lookup
     * @return {@code true} if the key is present in the preferences file; {@code false} otherwise.
     */
    @VisibleForTesting
    boolean hasPreference(@NonNull final String key) {
        // Only string values are stored under hashKey(name). Int, boolean and long values sit
        // under the hash of the hashed name, so for those the caller must pass hashKey(name).
        return preferences.contains(hashKey(key));
    }

    /**
     * Basically, this is a flush call. Callers have full control over when this potentially
     * blocking call to IO is made.
     */
    @WorkerThread
    public boolean commit() {
        // Blocks until every edit applied through the shared editor is written to disk. Returns
        // false if the write fails.
        return editor.commit();
    }


    /**
     * Wipe out any and all insecure preferences for the app.
     * <p>
     * NOTE! This method must block in order to guarantee incomplete deletion of all shared
     * preferences keys is not possible. Should deletion fail for any reason, caller will know.
     */
    @SuppressLint("CommitPrefEdits")
    @WorkerThread
    public void clearAll() {
        // Uses commit() rather than apply(), so this returns only after the file has been cleared.
        editor.clear().commit();
    }

    /**
     * Encrypt the supplied value via OpenSSL
     *
     * @param value The string to be encrypted.
     *
     * @return The encrypted value.
     */
    @NonNull
    protected String encrypt(@NonNull final String value) {
        try {
            // Failures loading the OpenSSL library are rethrown as CipherException, so callers
            // handle a single exception type.
            return OpenSSLCryptUtilHelper.getCryptUtil(context)
                               .encryptAndEncodeString(value, AWKeyUtils.getEncodedKey(context));

        } catch (OpenSSLLoadException | InstantiationException e) {
            throw new CipherException("Error occurred while encrypting.", e);
        }
    }

    /**
     * Decrypt the incoming string via OpenSSL
     *
     * @param value The string to be decrypted.
     *
     * @return The decrypted value.
     * @throws CipherException if a problem occurs while loading the OpenSSL library while decrypting
     */
    @Nullable
    protected String decrypt(@NonNull final String value) {
        try {
            // Uses the same key source as encrypt(). A value encrypted under another key will not
            // decrypt here.
            return OpenSSLCryptUtilHelper.getCryptUtil(context)
                               .decodeAndDecryptString(value, AWKeyUtils.getEncodedKey(context));
        } catch (OpenSSLLoadException | InstantiationException e) {
            throw new CipherException("Error occurred while decrypting.", e);
        }
    }

    /**
     * Get a string value from shared preferences.
     *
     * @param key          The key to find.
     * @param defaultValue The value to use when the key does not exist.
     * @return The value.
     */
    @Nullable
    @VisibleForTesting
    String getStringValue(@NonNull final String key, @Nullable final String defaultValue) {
        // A stored value is decrypted. A missing key returns defaultValue as given, with no
        // decryption.
        return preferences.contains(hashKey(key)) ? decrypt(preferences.getString(hashKey(key), null)) : defaultValue;
    }

    /**
     * Store a string value into shared preferences.
     *
     * @param key   The key.
     * @param value The value.
     */
    @VisibleForTesting
    void putStringValue(@NonNull final String key, @Nullable final String value) {
        // Null and empty values are written without encryption. Passing null to putString removes
        // the key, so a null value deletes the entry.
        if (!TextUtils.isEmpty(value)) {
            editor.putString(hashKey(key), encrypt(value)).apply();
        } else {
            editor.putString(hashKey(key), value).apply();
        }
    }

    /**
     * Get an integer value from secure shared preferences.
     *
     * @param key          The key to find.
     * @param defaultValue The value to use when the key does not exist.
     * @return The value.
     */
    @VisibleForTesting
    int getIntValue(@NonNull final String key, final int defaultValue) {
        // The key is hashed here and again in getStringValue, so ints are stored under the hash of
        // the hashed name. The default travels as text and is parsed back, e.g. 0 becomes "0" and
        // then 0.
        final String initialValue = getStringValue(hashKey(key), String.valueOf(defaultValue));
        try {
            // Empty text and text that is not an int both yield defaultValue.
            return !TextUtils.isEmpty(initialValue) ? Integer.parseInt(initialValue) : defaultValue;
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Store an integer value into secure shared preferences.
     *
     * @param key   The key.
     * @param value The value.
     */
    @VisibleForTesting
    void putIntValue(@NonNull final String key, final int value) {
        // Stored as encrypted decimal text under the doubly hashed key, matching getIntValue.
        putStringValue(hashKey(key), String.valueOf(value));
    }

    /**
     * Get a boolean value from secure shared preferences.
     *
     * @param key          The key to find.
     * @param defaultValue The value to use when the key does not exist.
     * @return The value.
     */
    @VisibleForTesting
    boolean getBooleanValue(@NonNull final String key, final boolean defaultValue) {
        // Boolean.valueOf returns true only for "true" in any letter case. Any other text,
        // including null, reads as false.
        return Boolean.valueOf(getStringValue(hashKey(key), String.valueOf(defaultValue)));
    }

    /**
     * Store a boolean value into secure shared preferences.
     *
     * @param key   The key.
     * @param value The value.
     */
    @VisibleForTesting
    void putBooleanValue(@NonNull final String key, final boolean value) {
        putStringValue(hashKey(key), String.valueOf(value));
    }

    /**
     * Store a long value into secure shared preferences.
     *
     * @param key   The key.
     * @param value The value.
     */
    @VisibleForTesting
    void putLongValue(@NonNull final String key, final long value) {
        putStringValue(hashKey(key), String.valueOf(value));
    }

    /**
     * Get a long value from secure shared preferences.
     *
     * @param key          The key to find.
     * @param defaultValue The value to use when the key does not exist.
     * @return The value.
     */
    @VisibleForTesting
    long getLongValue(@NonNull final String key, final long defaultValue) {
        // Unlike getIntValue, text that does not parse is not caught here, so the
        // NumberFormatException reaches the caller.
        return Long.valueOf(getStringValue(hashKey(key), String.valueOf(defaultValue)));
    }

    /**
     * Hash a key to obscure the value stored within insecure shared preferences.
     *
     * @param key The key to hash. This key value is identical to the name for the associated value.
     *
     * @return The hashed key value.
     */
    @NonNull
    @VisibleForTesting
    String hashKey(@NonNull final String key) {
        // The hash depends on the platform default charset. If that changed, the same name would
        // hash differently and earlier values could no longer be found.
        return Hashing.sha256().hashString(key, Charset.defaultCharset()).toString();
    }

    public void setPasscodeMode(int passcodeMode) {
        putIntValue(passcodeModeKey, passcodeMode);
    }

    /**
     * Get the passcode mode of the app.  This should not be called if setPasscodeMode is not called
     * before.
     *
     * @return mode of the passcode
     */
    public int getPasscodeMode() {
        // A stored -1 also counts as unset and is replaced by 0.
        if (!isPasscodeModeSet()) {
            // No mode was ever stored; store mode 0 and use it.
            LogUtils.d(logTag, "getPasscodeMode was called before it was ever set");
            setPasscodeMode(0);
        }
        // setPasscodeMode applies to memory at once, so this read sees the 0 just written.
        return getIntValue(passcodeModeKey, 0);
    }

    private boolean isPasscodeModeSet() {
        // -1 marks "never stored". Any stored mode other than -1 counts as set.
        return getIntValue(passcodeModeKey, -1) != -1;
    }

    /**
     * The app-to-SDK passcode migration state: 2 once the managed config moves the app from its own
     * passcode to the SDK's (LanrilorConfigDelegate writes it), else 0, as SecureActivityHelper reads it.
     */
    public int getPasscodeMigrationState() {
        return getIntValue(passcodeMigrationStateKey, 0);
    }

    public void setPasscodeMigrationState(int state) {
        putIntValue(passcodeMigrationStateKey, state);
    }

    /**
     * The theme picked in the settings (a com.jalvidor.ui.utils.ThemeValues value), 0 (the light
     * theme, ThemeManager's default) until one is picked.
     */
    public int getTheme() {
        return getIntValue("KeyTheme", 0);
    }

    public void setTheme(int theme) {
        putIntValue("KeyTheme", theme);
    }


    /**
     * Non-static inner class, so it reads and writes through the enclosing InsecurePreferences and
     * its single editor. It is created with insecurePreferences.new.
     */
    public class AppUpgradeInitializer {
        private final BasePasscodeManager passcodeManager;

        AppUpgradeInitializer(@NonNull final BasePasscodeManager passcodeManager) {
            this.passcodeManager = passcodeManager;
        }

        /**
         * Copy values from the passcode manager and the restrictions into the insecure preferences,
         * skipping keys that already exist.
         */
        public void migrateLegacyValues() {
            // Migrate failures
            migrateValue(passcodeManager.getFailedAttempts(), passFailureCountKey);

            // Migrate numeric
            // The stored numeric flag the old isPasscodeEnabled read (storage.isWipeRequested) is read here by isUpdateRequired (KEY_NUMERIC / isPasscodeNumeric).
            migrateValue(passcodeManager.isUpdateRequired(), passcodeNumericKey);

            // Migrate lockout
            migrateValue(passcodeManager.isLockedOut(), wipeInitiatedKey);

            // Without restrictions, the stored maximum attempt count is left unchanged.
            final restrictions.AccountSettings restrictions =
                    app.di4.AppComponent.get().getAccountSettingsProvider().getAccountSettings();
            if (restrictions != null) {
                migrateValue(restrictions.getMaxFailedAttempts(), passMaxAttemptsKey);
            }
        }
        /**
         * Takes Object so that boxed primitives reach the matching typed put. Any type other than
         * Long, Integer, Boolean or String is only logged and never stored.
         */
        private void migrateValue(@NonNull Object value, @NonNull final String preferenceKey) {
            if (preferences.contains(hashKey(preferenceKey))) {
                LogUtils.d(logTag, "skipping init of " + preferenceKey + " since it already exists in the shared preferences.");
            } else if (value instanceof  Long) { // Dynamic check to insert proper type
                putLongValue(preferenceKey, (Long) value);
            } else if (value instanceof Integer) {
                putIntValue(preferenceKey, (Integer) value);
            } else if (value instanceof Boolean) {
                putBooleanValue(preferenceKey, (Boolean) value);
            } else if (value instanceof String) {
                putStringValue(preferenceKey, (String) value);
            } else {
                // Log errors
                LogUtils.e(logTag, "init failed due to unsupported insertion, insecure pref key = " + preferenceKey);
            }
        }
    }
}
