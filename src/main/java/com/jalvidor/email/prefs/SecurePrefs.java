package com.jalvidor.email.prefs;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.jalvidor.common.crypto.CipherException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.sdk.ModeConstants;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;
import com.google.gson.Gson;

import app.util2.ByteArrayUtilsKt;
import encoding.Base64Utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.di4.AppComponent;
import device.identity.DeviceUidUtils;
import app.datastore.JsonUtils;
import log.Logger;
import app.ui2.SharedPreferencesKt;
import app.analytics4.FolderSyncHelper;
import passcode.BasePasscodeManager;
import settings.AccountSettings;
import com.google.gson.reflect.TypeToken;
import db.keys.StoredKey;
import db.keys.WrappedKey;
import crypto.CryptoApi;
import hashing.HashFunctions;

import annotation2.ForTesting;
import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable2;

/**
 * Preferences whose keys are hashed and whose values are stored encrypted, plus a few plain
 * preferences kept in the same shared preferences file.
 */
public class SecurePrefs {

    public static final String LOG_TAG = LogTags.prefixTag("InsecPref");
    public Context context3;

    public static final String PREFS_NAME = "AndroidMail.Main.Normal";

    /**
     * Stored MIME encryption key.
     **/
    public static final String KEY_MIME_ENCRYPTION = "MIMEEncryptionKey";

    /**
     * Debug Package: true until the app has been marked as launched.
     */
    public static final String KEY_DEBUG_APP_FIRST_LAUNCH = "DebugAppFirstLaunch";

    /**
     * Contains the DB Key backup.
     */
    public static final String KEY_DATABASE_KEY_BACKUP = "DatabaseKeyBackup";

    /**
     * Default true, this is the consent pref for metrics and data collection.
     */
    public static final String KEY_ALLOW_METRICS = "AllowMetrics";

    /**
     * Default is true, this is the consent pref for crash reporting.
     */
    @ForTesting
    public static final String KEY_ALLOW_CRASH_REPORTING = "AllowCrashReporting";

    /**
     * Default is false, this is the consent pref for leaving breadcrumbs.
     */
    @ForTesting
    public static final String KEY_LEAVE_BREADCRUMBS = "LeaveBreadcrumbs";

    /**
     * Default is false, this is the preference to save the state of whether a managed account is present or not.
     */
    @ForTesting
    public static final String KEY_HAS_MANAGED_ACCOUNT_PRESENT = "HasManagedAccountPresent";

    @ForTesting
    public static final String KEY_DELEGATOR_EMAILS_BY_PARENT = "DelegatorEmailsByParent";

    /*
    Default value is 0.
    */
    public static final String KEY_APP_VERSION_CODE = "KeyAppVersionCode";

    public static final String KEY_PRIVACY_DIALOG = "KeyPrivacyDialog";

    public static final String KEY_ENS_MESSAGE_NOTIFICATION_SET = "ENSMessageNotification_set";
    public static final String KEY_ENS_MESSAGE_NOTIFICATION_SET_IDS = "ENSMessageNotification_set_ids";

    /**
     * This stores the passcode mode
     */
    public static final String KEY_PASSCODE_MODE = "PasscodeMode";

    public static final String KEY_PASS_MAX_ATTEMPTS = "KeyPassMaxAttempts";

    public static final String KEY_PASS_FAILURE_COUNT = "KeyPassFailureCount";

    public static final String KEY_PASSCODE_NUMERIC = "KeyPasscodeNumeric";

    public static final String KEY_LOCKED_ACTIONS_QUEUE = "LockedActionsQueue";

    @ForTesting
    public static final String KEY_LOCKED_ACTIONS_QUEUE_PARTS_COUNT = "LockedActionsQueuePartsCount";

    public static final String KEY_DEFERRED_SERVICE_ACTIONS_QUEUE = "DeferredServiceActionsQueue";

    public static final String KEY_DEFERRED_SERVICE_ACTIONS_QUEUE_PARTS_COUNT =
            "DeferredServiceActionsQueuePartsCount";

    /**
     * Passcode keys removed by clearDefaultKeys. All other entries are kept.
     */
    public static final List<String> KEYS_TO_CLEAR = Collections.unmodifiableList(Arrays.asList(
            KEY_PASS_MAX_ATTEMPTS,
            KEY_PASS_FAILURE_COUNT,
            KEY_PASSCODE_NUMERIC,
            KEY_PASSCODE_MODE));

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * Version of the stored MIME encryption key, see {@link #getMimeEncryptionKey()}.
     */
    public static final String KEY_MIME_KEY_VERSION = "MimeKeyVersion";

    /**
     * Key to query if default mailbox dialog is shown
     */
    @ForTesting
    public static final String KEY_DEFAULT_MAILBOX_SELECTION_DIALOG_ACCOUNT_SHOWN =
            "KeyIsDefaultMailboxSelectionDialogAlreadyShown";

    /**
     * Key to query if default mailbox is set
     */
    @ForTesting
    public static final String KEY_DEFAULT_MAILBOX_SET = "KeyIsDefaultMailboxSet";

    public static final String KEY_SHOW_PRIVACY_CONSENT_FOR_CONFIG_CHANGE = "ShouldShowPrivacyDialogForConfigChange";

    public static final String KEY_CHECK_PRIVACY_ON_UPDATE = "ShouldCheckPrivacyOnUpdate";

    public static final String KEY_SHOW_GDPR_FOR_MDM_LOGIN_FLOW = "ShowGDPRForMDMLoginFlow";

    public static final String KEY_UPGRADED_TO_4_5_0= "upgradedTo450";

    /**
     * Use this key to query whether account has enabled Email Sync. On read, true is returned by default.
     */
    @Deprecated
    public static final String KEY_IS_EMAIL_SYNC_ENABLED_FOR_ACCOUNT = "keyIsEmailSyncEnabledForAccount";

    /**
     * Whether Analytics update is allowed for Account upgraded from Not allowed to Allowed
     */
    public static final String KEY_IS_ANALYTICS_UPDATED_ALLOWED = "keyIsAnalyticsUpdatedFromNotAllowedToAllowed";

    public static final String KEY_FGSERVICE_TIME_STAMP = "keyForgroundServiceTimeStamp";

    /**
     * This is the preference to save the version of the MDM config.
     */
    public static final String KEY_MDM_CONFIG_VERSION = "MdmConfigVersion";

    /**
     * This is the preference to save the authType of user.
     */
    public static final String KEY_AUTH_TYPE = "AuthType";

    /**
     * This is the preference used for the analytics user id.
     */
    public static final String KEY_ANALYTICS_USER_ID = "AnalyticsUserId";

    /**
     * This is the preference used to store the last time analytics user properties values were updated
     */
    public static final String KEY_ANALYTICS_USER_PROPERTIES_UPDATED_LAST =
            "time_user_properties_updated_last";

    /**
     * This is the preference to save the status of usage of new passcode mode.
     */
    public static final String KEY_PASSCODE_DEPRECATION = "KeyPasscodeDeprecation";

    @ForTesting
    public static final String KEY_LAST_TIME_FEEDBACK_SENT = "KeyLastTimeFeedbackSent";

    @ForTesting
    public static final String KEY_SHOULD_SHOW_VERBOSE_LOGGING_USER_CONSENT = "KeyShouldShowVerboseLoggingUserConsent";

    @ForTesting
    public static final String KEY_SHOULD_SHOW_PLAIN_TEXT_VERBOSE_LOGGING_USER_CONSENT =
            "KeyShouldShowPlainTextVerboseLoggingUserConsent";

    @ForTesting
    public static final String KEY_IGNORE_NETWORK_SAMPLES_TILL = "ignore_network_samples_till";

    /**
     * This is the preference to control the different policies for different email addresses for ENS notification
     */
    public static final String KEY_MULTIPLE_NOTIFICATION_POLICIES = "KeyMultipleEmailNotificationPolicy";

    @ForTesting
    public static final int NOTIFICATION_ALL = 0;

    @ForTesting
    public static final int NOTIFICATION_PRIMARY = 1;

    public static final String KEY_SELECTED_AVATAR_TYPE = "selected-avatar-type";

    public static final String KEY_SELECTED_THEME = "selected_theme";

    public static final String KEY_LOCK_APP = "lockApp";


    @SuppressLint("CommitPrefEdits")
    public SecurePrefs(@NonNull2 final Context context)
    {
        this.context3 = context;

        // Both prefs and editor must be ready before any getter or setter runs.
        openPreferences();
    }
    public void openPreferences() {
        // The file opens in private mode. The editor below must be recreated together with prefs,
        // because setters write through the editor field.
        prefs = SharedPreferencesKt.sharedPreferences(context3, PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    /**
     * Cache store for the last attempt to show the non secure dialog or toast.
     */
    @ForTesting
    public static final String KEY_NON_SECURE_DIALOG_LAST_SHOWN = "NON_SECURE_DIALOG_LAST_SHOWN";

    public static final String KEY_WIPE_INITIATED = "KeyWipeInitiated";
    

    /**
     * Copies values from older sources into this store. It is an inner class and uses the
     * enclosing instance's prefs and context.
     */
    public class InsecurePrefsMigrator {
        public final BasePasscodeManager passcodeManager;

        public InsecurePrefsMigrator(@NonNull2 final BasePasscodeManager passcodeManager) {
            this.passcodeManager = passcodeManager;
        }

        /**
         * Each value is written only if its key is not present yet, so running this again does not
         * overwrite newer values.
         */
        public void migrateAll() {
            migrateValue(passcodeManager.getFailedAttempts(),
                    KEY_PASS_FAILURE_COUNT);
            migrateValue(passcodeManager.isUpdateRequired(),
                    KEY_PASSCODE_NUMERIC);
            migrateValue(passcodeManager.isLockedOut(),
                    KEY_WIPE_INITIATED);
            final AccountSettings accountSettings =
                    AppComponent.get().getAccountSettingsProvider().getPrimaryAccountSettings();
            // Without primary account settings, the max-attempts value is not migrated.
            if (accountSettings != null) {
                migrateValue(accountSettings.getPasscodeMaxAttempts(),
                        KEY_PASS_MAX_ATTEMPTS);
            }
        }


        public final void migrateValue(@NonNull2 final Object value, @NonNull2 final String insecurePrefKey) {
            // Existing entries are never overwritten, so a value already stored wins over the one
            // being migrated.
            if (!prefs.contains(hashKey(insecurePrefKey))) {
                // Only Long, Integer, Boolean and String are written. Any other type is logged and
                // dropped.
                if (value instanceof Long) {
                    putLong(insecurePrefKey, (Long) value);
                } else if (value instanceof Integer) {
                    putInt(insecurePrefKey, (Integer) value);
                } else if (value instanceof Boolean) {
                    putBoolean(insecurePrefKey, (Boolean) value);
                } else if (value instanceof String) {
                    putEncryptedString(insecurePrefKey, (String) value);
                } else {
                    Logger.error(LOG_TAG, "init failed due to unsupported insertion, insecure " +
                            "pref key = %s", insecurePrefKey);
                }
            } else {
                Logger.warn(LOG_TAG, "skipping init of %s since it already exists " +
                        "in the shared preferences.", insecurePrefKey);
            }
        }

        /**
         * Copies the notification settings of every account into the notification preferences.
         */
        @Annotated
        public void migrateNotificationPreferences() {
            final MailAppProvider provider = MailAppProvider.getInstance();
            if (provider == null) {
                Logger.error(LOG_TAG, "Unable to update notification preferences, provider is null!");
                return;
            }

            final List<Account> accounts = provider.getAccountsList();
            if (!accounts.isEmpty()) {
                for (Account account : accounts) {
                    final String emailAddress = account.getEmailAddress();
                    // Accounts without an email address, or without a folder of type 0, are
                    // skipped silently. The loop continues with the next account.
                    if (TextUtils.isEmpty(emailAddress)) {
                        continue;
                    }

                    final Folder inboxFolder = Folder.getFolderForType(context3,
                            account, 0);
                    if (inboxFolder == null) {
                        continue;
                    }

                    // Every migrated account is passed to FolderSyncHelper as primary.
                    final boolean isPrimaryAccount = true;
                    final FolderSyncHelper helper =
                            new FolderSyncHelper(context3, emailAddress,
                                    inboxFolder, isPrimaryAccount);
                    final long accountId =
                           ContentUris.parseId(account.uri);
                    final NotificationPreferences preferences = AppComponent.get().getNotificationPreferences();
                    final NotificationSettings settings = new NotificationSettings();
                    settings.setEnabled(helper.areNotificationsEnabled());
                    settings.setRingtone(helper.getRingtoneUri());
                    settings.setVibrationEnabled(helper.isVibrateEnabled());
                    settings.setNotifyOnce(helper.isNotifyOnce());
                    settings.setLedEnabled(helper.isLedEnabled());
                    preferences.saveNotificationPreferences(accountId, settings);
                    Logger.info(LOG_TAG,
                            "Insecure notification preferences for account (id=%d) are updated",
                            accountId);
                }
            }
        }
    }

    /**
     * Reads and returns the email sync status for this account.
     *
     * @return true/false if account supports Email Sync
     */
    @Deprecated
    public boolean isEmailSyncEnabledForAccount() {
        // This is stored under the plain key without encryption. Missing entries read as enabled.
        return prefs.getBoolean(KEY_IS_EMAIL_SYNC_ENABLED_FOR_ACCOUNT, true);
    }

    /**
     * Saves whether Email Sync is enabled/disabled for this account
     *
     * @param isAccountSyncEnabled true/false if account supports Email Sync.
     */
    @Deprecated
    public void setEmailSyncEnabledForAccount(final boolean isAccountSyncEnabled) {
        editor.putBoolean(KEY_IS_EMAIL_SYNC_ENABLED_FOR_ACCOUNT, isAccountSyncEnabled).apply();
    }

    /**
     * Sets the time when the non-secure dialog was last shown to the user.
     * @param lastShownTime
     */
    public void setNonSecureDialogLastShown(long lastShownTime) {
        putLong(KEY_NON_SECURE_DIALOG_LAST_SHOWN, lastShownTime);
    }



    /**
     * Waits three days since the last non-secure lock dialog was shown.
     * @return true when the non-secure lock dialog should be shown
     */
    public boolean isNonSecureDialogDue() {
        final long lastShown = getLongPref(KEY_NON_SECURE_DIALOG_LAST_SHOWN, 0L);
        //Once every 3 days
        return System.currentTimeMillis() - lastShown >= 3 * DateUtils.DAY_IN_MILLIS;
    }

    /** Marks that the app was launched the first time after install.  Next time the app is run,
     * isDebugAppFirstLaunch() will return false.
     */
    public void markDebugAppLaunched() {
        putBoolean(KEY_DEBUG_APP_FIRST_LAUNCH, false);
    }

    /** Returns if the debug app is running for the first time.
     *
     * @return Is the debug app running for the first time
     */
    public boolean isDebugAppFirstLaunch() {
        return getBooleanPref(KEY_DEBUG_APP_FIRST_LAUNCH, true);
    }

    /** Returns the stored DbKey backup
     * @return the DbKey backup or an empty string
     */
    @NonNull2
    public String getDatabaseKeyBackup() {
        // Returns "" when nothing is stored or the value cannot be decrypted.
        return getStringPref(KEY_DATABASE_KEY_BACKUP, "");
    }

    /** Sets the DBKey backup without committing immediately.
     * @param dbkey the database key backup
     */
    public void setDatabaseKeyBackup(@NonNull2 final String dbkey) {
        // This is written asynchronously. Use setDatabaseKeyBackupCommit when the backup must be
        // on disk before continuing.
        putEncryptedString(KEY_DATABASE_KEY_BACKUP, dbkey);
    }

    @Nullable2
    public String decrypt(@NonNull2 final String input) {

        try {
            final CryptoApi crypto = AppComponent.get().getCryptoProvider().getCryptUtil(context3);
            // The salt is the legacy device uid, which must be identical for encryption and
            // decryption. If it changes, every encrypted value fails to decrypt and readers return
            // their defaults.
            final byte[] salt = getEncryptionSalt().getBytes(StandardCharsets.UTF_8);
            final byte[] decoded = decodeBase64(input);
            if (decoded == null) {
                return null;
            }
            final byte[] raw = crypto.decryptByte(decoded, salt);
            return raw != null ? new String(raw) : null;
        } catch (OpenSSLLoadException | InstantiationException e) {
            // Cipher load failures are rethrown unchecked, so callers such as getStringPref do not
            // catch them.
            throw new CipherException("Error occurred while decrypting.", e);
        }
    }

    /**
     * Encrypt a string using the device uid as salt.
     *
     * @return The encrypted value base 64 encoded string.
     */
    @NonNull2
    public String encrypt(@NonNull2 final String in) {
        // An empty array is returned only if encryptByte itself yields nothing. Load failures
        // throw instead.
        byte[] output = new byte[0];
        try {
            final CryptoApi crypto = AppComponent.get().getCryptoProvider().getCryptUtil(context3);
            final byte[] salt = getEncryptionSalt().getBytes(StandardCharsets.UTF_8);
            // The plaintext is encoded with the platform default charset, and decrypt rebuilds it
            // with new String(raw), also using the default charset. Both sides must stay the same.
            output = crypto.encryptByte(in.getBytes(), salt);
        } catch (OpenSSLLoadException | InstantiationException e) {
            throw new CipherException("Error occurred while encrypting.", e);
        }
        return ByteArrayUtilsKt.toLegacyString(output);
    }

    public void registerPreferenceListener(@NonNull2 final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterPreferenceListener(@NonNull2 final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @ForTesting
    public boolean containsKey(@NonNull2 final String key) {
        return prefs.contains(hashKey(key));
    }

    @ForTesting(otherwise = 3)
    public int getIntPref(@NonNull2 final String key, final int default_value) {
        // The default is passed as its string form, so a missing key, or a value that cannot be
        // decrypted, parses back to default_value. An empty stored string returns the default
        // without parsing.
        final String s = getStringPref(hashKey(key), String.valueOf(default_value));
        try {
            if (!TextUtils.isEmpty(s)) {
                return Integer.parseInt(s);
            }
        } catch (NumberFormatException ignored) {
        }
        return default_value;
    }

    @ForTesting(otherwise = 3)
    public long getLongPref(@NonNull2 final String key, final long default_value) {
        // Unlike getIntPref, a stored value that is not a number throws NumberFormatException here
        // instead of returning the default.
        return Long.valueOf(getStringPref(hashKey(key), String.valueOf(default_value)));
    }

    @ForTesting(otherwise = 3)
    public boolean getBooleanPref(@NonNull2 final String key, final boolean default_value) {
        return Boolean.parseBoolean(getStringPref(hashKey(key), String.valueOf(default_value)));
    }

    public synchronized void upgradeLegacyPreferences(@NonNull2 final Context context) {
        // This runs only while the stored version code is below 450 and the upgrade flag is unset.
        // The flag is set at the end even when no primary account settings exist, so the step is
        // never repeated.
        if (getAppVersionCode() < 450 && !hasUpgradedTo450()) {
            final AccountSettings accountSettings =
                    AppComponent.get().getAccountSettingsProvider().getPrimaryAccountSettings();
            if (accountSettings != null) {
                setAllowMetrics(accountSettings.isAllowMetrics());

                AppComponent.get().getLoggingManager().applyLoggingLevel(context, accountSettings.getLoggingLevel());
            }
            setPrivacyDialog(AppComponent.get().getPrivacyManager().getPrivacyStatus());
            markUpgradedTo450();
        }
    }

    /**
     * Returns the locked actions queue stored in secure prefs in the same order as it has been saved.
     * Returns null if no queue found.
     */
    @Nullable2
    public List<String> getLockedActionsQueue() {
        return getActionsQueue(true);
    }
    /**
     * Returns the deferred service actions queue stored in secure prefs in the same order as it has been saved.
     * Returns null if no queue found.
     */
    @Nullable2
    public List<String> getDeferredServiceActionsQueue() {
        return getActionsQueue(false);
    }

    /**
     * Sets the locked actions queue by saving all the items in secure prefs. If the queue is set to
     * null, the locked actions queue in secure prefs is cleared.
     */
    public void setLockedActionsQueue(@Nullable2 final List<String> actionsQueue) {
        putActionsQueue(true, actionsQueue);
    }

    /**
     * Sets the deferred service actions queue by saving all the items in secure prefs. If the queue
     * is set to null, the deferred service actions queue in secure prefs is cleared.
     */
    public void setDeferredServiceActionsQueue(@Nullable2 final List<String> actionsQueue) {
        putActionsQueue(false, actionsQueue);
    }


    /**
     * Clears only the passcode related default keys.
     * See {@link #clearAll()} for clearing every preference.
     */
    @SuppressLint("CommitPrefEdits")
    @Annotated
    public void clearDefaultKeys() {
        removeKeys(KEYS_TO_CLEAR);
    }

    /**
     * Removes the given keys and commits the change.
     */
    public void removeKeys(final List<String> keys) {
        for (String key : keys) {
            // Keys are hashed once here.
            editor.remove(hashKey(key));
        }
        // This is a synchronous commit on the shared editor, so any edits still pending on it are
        // written as well.
        editor.commit();
    }

    /**
     * Returns the MIME encryption key, upgrading it first if it has not been upgraded yet and the
     * app is not locked.
     */
    @Nullable2
    public synchronized String getMimeEncryptionKey() {
        String keyInPrefs =  getStringPref(KEY_MIME_ENCRYPTION, null);
        // An upgrade is attempted only when a key is stored and its version is not 1. An empty or
        // missing key is returned unchanged.
        final boolean upgradeRequired = !TextUtils.isEmpty(keyInPrefs) && getMimeKeyVersion() != 1;
        if (upgradeRequired) {
            // While the app is locked, the stored key is returned in its old form and no upgrade
            // happens. The next call after unlock will try again.
            if (!AppComponent.get().getLockedStateManager().isLocked()) {
                upgradeMimeKey(keyInPrefs);
                // The version is set only after upgradeMimeKey returns. If the upgrade throws, the
                // version stays unchanged and the exception leaves this method. That means the
                // upgrade is retried on the next read.
                setMimeKeyVersion(1);
                // The key is re-read because upgradeMimeKey stores a new value. Returning the old
                // local variable would hand back the pre-upgrade key.
                keyInPrefs = getStringPref(KEY_MIME_ENCRYPTION, null);
            } else {
                Logger.error(LOG_TAG, "%s", "Unable to upgrade mime key due to app lock!");
            }
        }

        return keyInPrefs;
    }

    public void setMimeEncryptionKey(@Nullable2 final String mimeEncryptionKey) {
        putEncryptedString(KEY_MIME_ENCRYPTION, mimeEncryptionKey);
    }

    public final void upgradeMimeKey(final String oldWrappedKey) {
        Logger.info(LOG_TAG, "Upgrading mime encryption key!");

        if (TextUtils.isEmpty(oldWrappedKey)) {
            Logger.debug(LOG_TAG, "mime encryption key is not generated, nothing to upgrade!");
            return;
        }

        final SDKContextManager contextManager = AppComponent.get().getSdkContextManager();
        // if there is no initialized context, throw!
        if (!contextManager.isInitialized()) {
            throw new IllegalStateException("Unable to upgrade mime enc key, sdk is not initalized!");
        }

        // If the value already parses as a StoredKey, it is treated as upgraded and left
        // untouched. This makes repeated calls harmless.
        if (canDecryptMimeKey(oldWrappedKey)) {
            Logger.info(LOG_TAG, "Mime key is already upgraded, returning..");
            return;
        }

        // (the SDK's master-key crypto, which wraps a key's bytes as a Base-64 string and unwraps it back)
        final byte[] oldMimeKey = contextManager.getSdkContext()
                .getProfile().decryptToBytes(oldWrappedKey);
        // A null or empty result aborts with an exception before anything is overwritten, so the
        // old wrapped key stays stored.
        if (oldMimeKey == null || oldMimeKey.length == 0) {
            throw new IllegalStateException("Unable to upgrade mime key, decryption failed!");
        }

        final WrappedKey dWMimeKey = new WrappedKey(oldMimeKey);
        final String wMimeKey = dWMimeKey.toStorableString();
        setMimeEncryptionKey(wMimeKey);

        Logger.info(LOG_TAG, "Mime encryption key upgrade is successful!");
    }

    public final boolean canDecryptMimeKey(final String storableString) {
        boolean decrypt = true;
        try {
            // Any exception while building or closing the StoredKey counts as "cannot decrypt".
            // The key is closed immediately so that nothing from the probe stays open.
            new StoredKey(storableString).close();
        } catch (Exception e) {
            decrypt = false;
        }
        return decrypt;
    }

    public boolean isCrashReportingAllowed() {
        return getBooleanPref(KEY_ALLOW_CRASH_REPORTING, true);
    }

    public void setAllowCrashReporting(final boolean allowCrashReporting) {
        putBoolean(KEY_ALLOW_CRASH_REPORTING, allowCrashReporting);
    }

    /**
     * Returns if the app should leave breadcrumbs
     * @return leave breadcrumbs
     */
    public boolean isLeaveBreadcrumbs() {
        return getBooleanPref(KEY_LEAVE_BREADCRUMBS, false);
    }

    /**
     * Sets if the app should leave breadcrumbs
     */
    public void setLeaveBreadcrumbs(final boolean leaveBreadcrumbs) {
        putBoolean(KEY_LEAVE_BREADCRUMBS, leaveBreadcrumbs);
    }

    public boolean isMetricsAllowed() {
        return getBooleanPref(KEY_ALLOW_METRICS, true);
    }

    public void setAllowMetrics(final boolean allowMetrics) {
        putBoolean(KEY_ALLOW_METRICS, allowMetrics);
    }

    /**
     * Returns whether the privacy dialog should be shown to the user.
     */
    @SuppressWarnings("ResourceType")
    @ModeConstants.ModeType
    public int getPrivacyDialog() {
        // Defaults to 1 when unset or unreadable.
        return getIntPref(KEY_PRIVACY_DIALOG, 1);
    }

    /**
     * Sets whether the privacy dialog should be shown to the user.
     */
    public void setPrivacyDialog(final int displayPrivacyDialog) {
        putInt(KEY_PRIVACY_DIALOG, displayPrivacyDialog);
    }

    public boolean shouldShowVerboseLoggingConsent() {
        return getBooleanPref(KEY_SHOULD_SHOW_VERBOSE_LOGGING_USER_CONSENT, false);
    }

    public void setShouldShowVerboseLoggingConsent(final boolean shouldShowVerboseLoggingConsent) {
        putBoolean(KEY_SHOULD_SHOW_VERBOSE_LOGGING_USER_CONSENT, shouldShowVerboseLoggingConsent);
    }

    public boolean shouldShowPlainTextVerboseLoggingConsent() {
        return getBooleanPref(KEY_SHOULD_SHOW_PLAIN_TEXT_VERBOSE_LOGGING_USER_CONSENT, false);
    }

    public void setShouldShowPlainTextVerboseLoggingConsent(final boolean shouldShowPlainTextVerboseLoggingConsent) {
        putBoolean(KEY_SHOULD_SHOW_PLAIN_TEXT_VERBOSE_LOGGING_USER_CONSENT, shouldShowPlainTextVerboseLoggingConsent);
    }

    public int getAppVersionCode() {
        return getIntPref(KEY_APP_VERSION_CODE, 0);
    }

    public void setAppVersionCode(final int versionCode) {
        putInt(KEY_APP_VERSION_CODE, versionCode);
    }

    /**
     * Returns true if the default mailbox dialog has been displayed already else false
     */
    public boolean isDefaultMailboxSelectionDialogShown() {
        return getBooleanPref(KEY_DEFAULT_MAILBOX_SELECTION_DIALOG_ACCOUNT_SHOWN, false);
    }

    /**
     * Sets whether the default mailbox dialog has been displayed
     */
    public void setDefaultMailboxSelectionDialogShown(boolean isDefaultMailboxSelectionDialogShown) {
        putBoolean(KEY_DEFAULT_MAILBOX_SELECTION_DIALOG_ACCOUNT_SHOWN,
                isDefaultMailboxSelectionDialogShown);
    }

    public void setDefaultMailboxSet(boolean isDefaultMailboxSet) {
        putBoolean(KEY_DEFAULT_MAILBOX_SET, isDefaultMailboxSet);
    }

    public boolean isDefaultMailboxSet() {
        // Defaults to true when never set, so the mailbox counts as set until resetDefaultMailbox
        // runs.
        return getBooleanPref(KEY_DEFAULT_MAILBOX_SET, true);
    }

    public void resetDefaultMailbox() {
        setDefaultMailboxSet(false);
        setDefaultMailboxSelectionDialogShown(false);
    }

    public int getPassFailureCount() {
        return getIntPref(KEY_PASS_FAILURE_COUNT, 0);
    }

    public void setPassFailureCount(int count) {
        putInt(KEY_PASS_FAILURE_COUNT, count);
    }

    public boolean isPasscodeNumeric() {
        return getBooleanPref(KEY_PASSCODE_NUMERIC, false);
    }

    public void setPasscodeNumeric(boolean passcodeNumeric) {
        putBoolean(KEY_PASSCODE_NUMERIC, passcodeNumeric);
    }

    public boolean isWipeInitiated() {
        return getBooleanPref(KEY_WIPE_INITIATED, false);
    }

    public void setWipeInitiated(boolean wipeInitiated) {
        putBoolean(KEY_WIPE_INITIATED, wipeInitiated);
    }

    public int getPassMaxAttempts() {
        return getIntPref(KEY_PASS_MAX_ATTEMPTS, 0);
    }

    public void setPassMaxAttempts(int passMaxAttempts) {
        putInt(KEY_PASS_MAX_ATTEMPTS, passMaxAttempts);
    }

    /**
     * Commits the changes to the preferences.
     * @return true if the changes were written successfully, otherwise false.
     */
    @Annotated
    public boolean commitPreferences() {
        // This commits whatever is pending on the shared editor, including edits made by other
        // setters.
        return editor.commit();
    }

    /**
     * Returns whether the passcode was deprecated.
     * @return true if the passcode was deprecated else false
     */
    public boolean isPasscodeDeprecated() {
        return getBooleanPref(KEY_PASSCODE_DEPRECATION, false);
    }

    /**
     * Sets whether the passcode was deprecated.
     * @param isDeprecated is true if the passcode was deprecated else false
     */
    public void setPasscodeDeprecation(boolean isDeprecated) {
        putBoolean(KEY_PASSCODE_DEPRECATION, isDeprecated);
    }

    @SuppressLint("ApplySharedPref")
    public void setLockApp(final boolean lockApp) {
        Logger.info(LOG_TAG, "setLockApp invoked with value %b", lockApp);
        // A fresh editor is used with a synchronous commit, so the lock flag is on disk before
        // this returns. It is stored under the plain key, unencrypted.
        prefs.edit().putBoolean(KEY_LOCK_APP, lockApp).commit();
    }

    public boolean isAppLocked() {
        // This is read from the plain key. It is not the same as the app lock checked in
        // getMimeEncryptionKey.
        return prefs.getBoolean(KEY_LOCK_APP, false);
    }

    public long getIgnoreNetworkSamplesTill() {
        return getLongPref(KEY_IGNORE_NETWORK_SAMPLES_TILL, 0);
    }

    public void setIgnoreNetworkSamplesTill(long ignoreNetworkSamplesTill) {
        putLong(KEY_IGNORE_NETWORK_SAMPLES_TILL, ignoreNetworkSamplesTill);
    }

    @Nullable2
    public Set<String> getNotificationSetIds() {
        // This is stored under the plain key without encryption. It returns null when never set.
        return prefs.getStringSet(KEY_ENS_MESSAGE_NOTIFICATION_SET_IDS, null);
    }

    public void setNotificationSetIds(@NonNull2 final Set<String> notificationSetIds) {
        // apply() writes asynchronously. Callers should not change the passed set after this call,
        // because SharedPreferences does not guarantee how it holds the set.
        editor.putStringSet(KEY_ENS_MESSAGE_NOTIFICATION_SET_IDS, notificationSetIds).apply();
    }

    @Nullable2
    public Set<String> getNotificationSet() {
        return prefs.getStringSet(KEY_ENS_MESSAGE_NOTIFICATION_SET, null);
    }

    public void setNotificationSet(@NonNull2 final Set<String> notificationSet) {
        editor.putStringSet(KEY_ENS_MESSAGE_NOTIFICATION_SET, notificationSet).apply();
    }

    /**
     * Sets the passcode mode and commits it immediately.
     *
     * @param passcodeMode the passcode mode
     */
    @Annotated
    public boolean setPasscodeModeCommit(int passcodeMode) {
        return putIntCommit(KEY_PASSCODE_MODE, passcodeMode);
    }

    /**
     * Sets the passcode mode.
     *
     * @param passcodeMode the passcode mode
     */
    public void setPasscodeMode(int passcodeMode) {
        putInt(KEY_PASSCODE_MODE, passcodeMode);
    }

    /**
     * Returns the stored passcode mode; if it was never set, 0 is stored and returned.
     */
    public int getPasscodeMode() {
        // Reading has a side effect: the first call stores 0 asynchronously. The value returned is
        // the default 0 either way.
        if (!isPasscodeModeSet()) {
            Logger.warn(LOG_TAG, "getPasscodeMode was called before it was ever set");
            setPasscodeMode(0);
        }
        return getIntPref(KEY_PASSCODE_MODE, 0);
    }

    public final boolean isPasscodeModeSet() {
        // -1 means not set, so a stored mode of -1 would also count as unset.
        return getIntPref(KEY_PASSCODE_MODE, -1) != -1;
    }

    /**
     * Set the version of the last MDM config change.
     */
    public void setMdmConfigVersion(int version) {
        // This is stored under the plain key without encryption.
        editor.putInt(KEY_MDM_CONFIG_VERSION, version).apply();
    }

    /**
     * This returns the version number of the last MDM config change.
     */
    public int getMdmConfigVersion() {
        // Defaults to 1 when never set.
        return prefs.getInt(KEY_MDM_CONFIG_VERSION, 1);
    }

    public void setAuthType(int authType) {
        putInt(KEY_AUTH_TYPE, authType);
    }

    public int getAuthType() {
        return getIntPref(KEY_AUTH_TYPE, -1);
    }

    /**
     * Sets the latest update time of analytics user properties.
     * params milliTime
     */
    public void setUserPropertiesUpdatedLast(final long milliTime) {
        putLong(KEY_ANALYTICS_USER_PROPERTIES_UPDATED_LAST, milliTime);
    }

    /**
     * Returns the last time of update analytics user properties.
     *
     * @return milliseconds since epoch
     */
    @ForTesting
    public long getUserPropertiesUpdatedLast() {
        return getLongPref(KEY_ANALYTICS_USER_PROPERTIES_UPDATED_LAST, 0L);
    }

    /**
     * @return true if user properties were never updated or were last updated a week or more ago
     */
    public boolean isUserPropertiesUpdateDue() {
        long lastUpdatedTime = getLongPref(KEY_ANALYTICS_USER_PROPERTIES_UPDATED_LAST, 0L);
        if (lastUpdatedTime == 0) {
            // Never updated before.
            return true;
        }

        // This becomes due once 604,800,000 ms (7 days) have passed. A clock moved back makes the
        // difference negative, so it is not due.
        return DateUtils.WEEK_IN_MILLIS <= System.currentTimeMillis() - lastUpdatedTime;
    }

    @Annotated
    public void setShowGdprForMdmLoginFlow(boolean value) {
        putBooleanCommit(KEY_SHOW_GDPR_FOR_MDM_LOGIN_FLOW, value);
    }

    public boolean isShowGdprForMdmLoginFlow() {
        return getBooleanPref(KEY_SHOW_GDPR_FOR_MDM_LOGIN_FLOW, false);
    }

    /**
     * Returns the current selected avatar type
     */
    public int getSelectedAvatarType() {
        // This is a plain, unencrypted entry. Defaults to 1.
        return prefs.getInt(KEY_SELECTED_AVATAR_TYPE, 1);
    }

    /**
     * Set the selected avatar type
     */
    public void setSelectedAvatarType(final int selectedAvatar) {
        prefs.edit().putInt(KEY_SELECTED_AVATAR_TYPE, selectedAvatar).apply();
    }

    /**
     * Returns the current theme selected value
     */
    public int getSelectedTheme() {
        // This is a plain, unencrypted entry. Defaults to 2.
        return prefs.getInt(KEY_SELECTED_THEME, 2);
    }

    /**
     * Set the selected theme type
     */
    public void setSelectedTheme(final int selectedTheme) {
        prefs.edit().putInt(KEY_SELECTED_THEME, selectedTheme).apply();
    }

    /**
     * Returns the analytics user id
     */
    @Nullable2
    public String getAnalyticsUserId() {
        // Returns "" when unset, even though the method is marked nullable.
        return getStringPref(KEY_ANALYTICS_USER_ID, "");
    }

    @Annotated
    public void setAnalyticsUserId(@NonNull2 String userId) {
        // This commits synchronously. An empty id is stored unencrypted and reads back as "".
        putStringCommit(KEY_ANALYTICS_USER_ID, userId);
    }

    /**
     * List of actions stored as items in secure preferences, with the key being the type of actions
     * queue, followed by "_" and an index as suffix. For example, "LockedActionsQueue_3" refers to the
     * item at index 3 in the locked actions queue.
     * Number of items in the list is stored in secure prefs with the key being the type of
     * actions queue, followed by "PartsCount". For example, "LockedActionsQueuePartsCount" is the
     * key for the number of items saved as the locked actions queue.
     */
    @Nullable2
    public final List<String> getActionsQueue(boolean isLockedActionsQueue) {
        final String partsCountKey;
        if (isLockedActionsQueue) {
            partsCountKey = KEY_LOCKED_ACTIONS_QUEUE_PARTS_COUNT;
        } else {
            partsCountKey = KEY_DEFERRED_SERVICE_ACTIONS_QUEUE_PARTS_COUNT;
        }
        // The stored count alone decides how many items are read. With a count of 0, or no count
        // at all, the result is null rather than an empty list.
        final int queueSize = getIntPref(partsCountKey, 0);
        if (queueSize == 0) {
            return null;
        }

        final String itemPrefix;
        if (isLockedActionsQueue) {
            itemPrefix = KEY_LOCKED_ACTIONS_QUEUE;
        } else {
            itemPrefix = KEY_DEFERRED_SERVICE_ACTIONS_QUEUE;
        }
        final List<String> actions = new ArrayList<>();
        for (int i = 0; i < queueSize; i++) {
            // An item that is missing or cannot be decrypted is added as a null entry, so the list
            // always has queueSize elements. For example, a count of 3 with item "_1" missing
            // gives [a, null, c].
            final String item = getStringPref(itemPrefix + "_" + i, null);
            actions.add(item);
        }
        return actions;
    }

    /**
     * Saves the given list into secure shared preferences, each item in the list as a separate key.
     * The number of items, i.e. the size of the list, is saved as PartsCount with the actions queue
     * type. If the list is null, then PartsCount is set to 0 which indicates empty or
     * non-existent actions queue.
     */
    public final void putActionsQueue(boolean isLockedActionsQueue, @Nullable2 final List<String> queue) {
        final String partsCountKey;
        final String itemPrefix;
        if (isLockedActionsQueue) {
            partsCountKey = KEY_LOCKED_ACTIONS_QUEUE_PARTS_COUNT;
            itemPrefix = KEY_LOCKED_ACTIONS_QUEUE;
        } else {
            partsCountKey = KEY_DEFERRED_SERVICE_ACTIONS_QUEUE_PARTS_COUNT;
            itemPrefix = KEY_DEFERRED_SERVICE_ACTIONS_QUEUE;
        }
        if (queue == null) {
            // Only the count is reset. The item keys stay stored but are ignored, because readers
            // stop at the count.
            putInt(partsCountKey, 0);
            return;
        }

        // Item keys use the prefix plus "_" and the index, for example "LockedActionsQueue_0" and
        // "LockedActionsQueue_1" for two items. When the queue shrinks, old higher-index items are
        // left behind but are never read. An empty list stores a count of 0, so reading it back
        // yields null.
        putInt(partsCountKey, queue.size());
        for (int i = 0; i < queue.size(); i++) {
            final String key = itemPrefix + "_" + i;
            // Items are hashed once by putEncryptedString, which matches getStringPref with the
            // same plain key in getActionsQueue.
            putEncryptedString(key, queue.get(i));
        }
    }

    public boolean isManagedAccountPresent() {
        return getBooleanPref(KEY_HAS_MANAGED_ACCOUNT_PRESENT, false);
    }

    public void setManagedAccountPresent(final boolean managedAccountPresent) {
        putBoolean(KEY_HAS_MANAGED_ACCOUNT_PRESENT, managedAccountPresent);
    }

    @ForTesting
    public void setMimeKeyVersion(final int version) {
        putInt(KEY_MIME_KEY_VERSION, version);
    }

    @ForTesting
    public int getMimeKeyVersion() {
        return getIntPref(KEY_MIME_KEY_VERSION, 0);
    }

    public Map<String, List<String>> getDelegatorEmails() {
        // Gson yields null for an empty string, so this returns null when nothing is stored or the
        // stored value cannot be decrypted.
        return new Gson().fromJson(
                getStringPref(KEY_DELEGATOR_EMAILS_BY_PARENT,""),
                new TypeToken<Map<String, List<String>>>() {}.getType());
    }

    public void setDelegatorEmails(final String delegateeEmail, final List<String> delegatorEmails) {
        // This replaces the whole stored map with a single entry, so delegators saved under any
        // other key are discarded.
        final Map<String, List<String>> map = Collections.singletonMap(delegateeEmail, delegatorEmails);
        putEncryptedString(KEY_DELEGATOR_EMAILS_BY_PARENT, JsonUtils.toJson(map));
    }

    public void clearDelegatorEmails() {
        editor.remove(KEY_DELEGATOR_EMAILS_BY_PARENT).apply();
    }

    /**
     * Returns a {@link Map} with account email and its selected notification policy.
     */
    @SuppressWarnings("all")
    @Nullable2
    public Map<String, Integer> getNotificationPolicies() {
        final String policiesJson = getStringPref(KEY_MULTIPLE_NOTIFICATION_POLICIES, "");
        final Gson gson = new Gson();
        // This returns null when no policies are stored, because Gson maps an empty string to
        // null.
        return gson.fromJson(policiesJson, new TypeToken<Map<String, Integer>>() {}.getType());
    }

    public void setNotificationPolicies(@Nullable2 final Map<String, Integer> policies) {
        final Gson gson = new Gson();
        // A null map is serialised by Gson as the string "null", which is then stored encrypted.
        final String policiesJson = gson.toJson(policies);
        putEncryptedString(KEY_MULTIPLE_NOTIFICATION_POLICIES, policiesJson);
    }

    /**
     * Returns the email notification policy number for the given email id.
     *
     * @param emailAddress The user email address.
     * @return The notification policy for the given email id, or -1 if there is none.
     */
    public int getNotificationPolicy(@NonNull2 final String emailAddress) {
        final Map<String, Integer> policies = getNotificationPolicies();
        if (policies == null) {
            Logger.info(LOG_TAG, "Email Notification policies not found. Using default");
            return -1;
        }
        final Integer policy = policies.get(emailAddress);
        // A missing email or a null map both give -1. No other value is reserved.
        return policy != null ? policy : -1;
    }

    public long getForegroundServiceTimeStamp() {
        return getLongPref(KEY_FGSERVICE_TIME_STAMP, 0);
    }

    public void setForegroundServiceTimeStamp(long timeInMillis) {
        putLong(KEY_FGSERVICE_TIME_STAMP, timeInMillis);

    }

    public long getLastTimeFeedbackSent() {
        return getLongPref(KEY_LAST_TIME_FEEDBACK_SENT, 0);
    }

    public void setLastTimeFeedbackSent(long timeInMS) {
        putLong(KEY_LAST_TIME_FEEDBACK_SENT, timeInMS);
    }

    public boolean shouldShowPrivacyDialogForConfigChange() {
        return getBooleanPref(KEY_SHOW_PRIVACY_CONSENT_FOR_CONFIG_CHANGE, false);
    }

    public void setShouldShowPrivacyDialogForConfigChange(boolean value) {
        putBoolean(KEY_SHOW_PRIVACY_CONSENT_FOR_CONFIG_CHANGE, value);
    }

    /**
     * Whether the privacy dialog state is to be checked once after an app update (SecureActivity
     * checks it and clears the flag). Unset reads as false.
     */
    public boolean shouldCheckPrivacyOnUpdate() {
        return getBooleanPref(KEY_CHECK_PRIVACY_ON_UPDATE, false);
    }

    public void setCheckPrivacyOnUpdate(boolean value) {
        putBoolean(KEY_CHECK_PRIVACY_ON_UPDATE, value);
    }

    /**
     * Set this flag to be true if analytics was updated from not allowed to allowed.
     */
    public void setAnalyticsUpdateAllowed(boolean isAnalyticsUpdateAllowed) {
        putBoolean(KEY_IS_ANALYTICS_UPDATED_ALLOWED, isAnalyticsUpdateAllowed);
    }

    public boolean isAnalyticsUpdateAllowed() {
        return getBooleanPref(KEY_IS_ANALYTICS_UPDATED_ALLOWED, false);
    }

    /**
     * Stores the database key backup and commits it immediately.
     *
     * @param databaseKeyBackup DB key backup
     */
    public void setDatabaseKeyBackupCommit(@NonNull2 final String databaseKeyBackup) {
        // This is written synchronously. It uses the same single hash as getDatabaseKeyBackup, so
        // either setter's value is read back there.
        putStringCommit(KEY_DATABASE_KEY_BACKUP, databaseKeyBackup);
    }

    @ForTesting(otherwise = 3)
    public void putBoolean(@NonNull2 final String key, boolean value) {
        // The key is hashed here and again inside putEncryptedString, so booleans sit under a
        // double hash. getBooleanPref hashes twice in the same way, so only these two helpers
        // match each other. Reading such a value with getStringPref on the plain key will not find
        // it.
        putEncryptedString(hashKey(key), String.valueOf(value));
    }

    /**
     * Clears all preferences and commits immediately.
     */
    @SuppressLint("CommitPrefEdits")
    @Annotated
    public void clearAll() {
        // This removes every entry in the file, including the plain unhashed preferences such as
        // lock state, theme and avatar, and it blocks until written.
        editor.clear().commit();
    }

    @ForTesting
    @NonNull2
    public String hashKey(@NonNull2 final String key) {
        // Every stored encrypted value is found through this hash. Changing the hash function or
        // the charset makes all existing entries unreadable, and readers then fall back to their
        // defaults. The charset is the platform default, not a fixed one.
        return HashFunctions.keyHash().hashString(key, Charset.defaultCharset()).toString();
    }

    @ForTesting(otherwise = 3)
    @Nullable2
    public String getStringPref(@NonNull2 final String key, @Nullable2 final String default_value) {
        final String hashedKey = hashKey(key);
        if (prefs.contains(hashedKey)) {
            final String encrypted = prefs.getString(hashedKey, null);
            if (encrypted != null) {
                // Values longer than 300000 characters are only reported to the crash reporter.
                // They are still decrypted and returned.
                if (encrypted.length() > 300000) {
                    AppComponent.get().getCrashReporter().leaveBreadcrumb(String.format("%d - string size", encrypted.length()));
                    AppComponent.get().getCrashReporter().logHandledException(new Exception(String.format("Decrypt method for Libfips with Key: %s", key)));
                }
                // decrypt returns null for an empty or non-Base64 string, and also when the cipher
                // yields nothing. In those cases the caller's default is returned, so a stored
                // empty string reads the same as a missing key. A cipher load failure is not
                // caught here and propagates as CipherException.
                final String decrypted = decrypt(encrypted);
                if (decrypted != null) {
                    return decrypted;
                }
            }
        }
        return default_value;
    }

    /**
     * Stores the value encrypted under the hashed key, applying asynchronously.
     * Empty or null values are stored as they are.
     *
     * @param key   the prefs key, hashed before storing
     * @param value will be encrypted by calling {@link #encrypt(String)}
     */
    @ForTesting(otherwise = 3)
    public void putEncryptedString(@NonNull2 final String key, @Nullable2 final String value) {
        // Null and empty values are written without encryption. Passing null to
        // SharedPreferences.Editor.putString removes the key. An empty string stays stored but
        // reads back as the default.
        if (!TextUtils.isEmpty(value)) {
            if (value.length() > 300000) {
                AppComponent.get().getCrashReporter().leaveBreadcrumb(String.format("%d - string size", value.length()));
                AppComponent.get().getCrashReporter().logHandledException(new Exception(String.format("Encrypt method for Libfips with Key: %s", key)));
            }
            // apply() writes asynchronously through the shared editor. Use the *Commit variants or
            // commitPreferences when the value must be on disk before continuing.
            editor.putString(hashKey(key), encrypt(value)).apply();
        } else {
            editor.putString(hashKey(key), value).apply();
        }
    }

    public final boolean putBooleanCommit(@NonNull2 final String key, boolean value) {
        final String rawKey = hashKey(key);
        // The key is hashed once here and again in putStringCommit, matching the double hash of
        // getBooleanPref. Unlike putBoolean, this writes synchronously and returns the commit
        // result.
        return putStringCommit(rawKey, String.valueOf(value));
    }

    public final boolean putIntCommit(@NonNull2 final String key, int value) {
        return putStringCommit(hashKey(key), String.valueOf(value));
    }

    @ForTesting
    @Annotated
    public boolean putStringCommit(@NonNull2 final String key, @Nullable2 final String value) {
        // This hashes the key once, so a string written here is read by getStringPref with the
        // same plain key. It commits synchronously and returns whether the write succeeded.
        return !TextUtils.isEmpty(value) ? editor.putString(hashKey(key), encrypt(value)).commit() : editor.putString(hashKey(key), value).commit();
    }

    @ForTesting(otherwise = 3)
    public void putInt(@NonNull2 final String key, int value){
        // Ints are also stored under a double hash, which matches getIntPref. putIntCommit uses
        // the same layering, so values written by either method are read back by getIntPref.
        putEncryptedString(hashKey(key), String.valueOf(value));
    }

    @ForTesting(otherwise = 3)
    public void putLong(@NonNull2 final String key, long value){
        // Longs are stored under a double hash as well, which matches getLongPref.
        putEncryptedString(hashKey(key), String.valueOf(value));
    }

    public final void markUpgradedTo450() {
        putBoolean(KEY_UPGRADED_TO_4_5_0, true);
    }

    @ForTesting
    public boolean hasUpgradedTo450() {
        // This is checked together with the version code in upgradeLegacyPreferences.
        return getBooleanPref(KEY_UPGRADED_TO_4_5_0, false);
    }

    @ForTesting
    @Nullable2
    public byte[] decodeBase64(@Nullable2 String input) {
        byte[] output = null;

        // Null or empty input returns null without logging. Malformed Base64 is logged and also
        // returns null.
        if (!TextUtils.isEmpty(input)) {
            try {
                output = Base64Utils.decode(input);

            } catch (IllegalArgumentException ex) {
                Logger.errorWithThrowable(LOG_TAG, ex, "Unable to decode from base64: " + input);
            }
        }
        return output;
    }

    @NonNull2
    public Context getContext3() {
        return context3;
    }

    @ForTesting
    @NonNull2
    public String getEncryptionSalt() {
        // This must return the same value on every run, or previously stored values become
        // unreadable.
        return DeviceUidUtils.getLegacyAwUid(context3);
    }

}
