package com.jalvidor.email.prefs;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.text.TextUtils;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.model.ImmutableEnsSettings;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import concurrency.Tasks;
import constraints.NonNegative;
import app.di4.AppComponent;
import app.healthcheck.HealthChecker;
import app.logging11.Logger2;
import ens.notification.MessageToken;
import account.policy.SerializableConfig;
import app.ui2.SharedPreferencesKt;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * ENS preferences are stored per Account
 */
@Singleton
public class EnsPreferences extends SecurePrefs {

    /**
     * Keys used as-is are device-wide. The others get an account ID, user ID or email appended by
     * the keyFor* helpers before use.
     */
    public static final String PUSH_TOKEN_KEY = "ensPushToken";
    public static final String CONFIG_KEY = "ensConfig";
    /** The account's inbox that ENS pushes for (recorded after an inbox sync; nothing reads it yet). */
    public static final String MAILBOX_ID_KEY = "ensMailboxId";
    public static final String REGISTERED_IDS_KEY = "ensRegisteredIdSet";
    public static final String REGISTERED_ACCOUNT_KEY = "ensRegisteredAccForUserId";
    public static final String DATA_USER_ID_KEY = "ensDataUserId";
    public static final String EMAIL_ID_KEY = "ensEmailId";
    public static final String PARENT_EMAIL_ID_KEY = "ensParentEmailId";
    public static final String PUBLIC_KEY_KEY = "ensPublicKey";
    public static final String LAST_UPDATED_TIME_KEY = "ensLastUpdatedTime";
    public static final String ENCRYPTED_CREDS_KEY = "ensEncryptedCreds";
    public static final String STATE_KEY = "ensState";
    public static final String EXCHANGE_VERSION_KEY = "ensExchangeVersion";
    public static final String LAST_MESSAGE_DATE_KEY = "ensLastMessageDate";
    public static final String ALLOW_SYNC_KEY = "ensAllowSync";

    //Message sync count and time related keys
    @Keep2
    public static final String SYNCED_MESSAGES_KEY = "KeySyncedMessages";
    public static final String FETCHES_MIME_KEY = "KeyFetchesMIME";
    public static final String SYNCED_AND_PUSHED_COUNT_KEY = "KeySyncedAndPushedMessagesCount";
    public static final String SYNCED_ONLY_COUNT_KEY = "KeySyncedOnlyMessagesCount";
    public static final String LAST_INBOX_SYNC_TIME_KEY = "KeyLastInboxSyncTime";

    public static final String MULTIPLE_MANAGED_ACC_ENABLED_KEY = "isMultipleManagedAccEnabled";

    // This key is used to store a device specific log ID
    public static final String DEVICE_LOG_ID_KEY = "deviceLogId";

    // This key is used to uniquely identify ens email sync setting per account
    public static final String EMAIL_SYNC_ENABLED_KEY = "keyIsEmailSyncEnabledForAccount";

    //This key is used to enable the MSAL option in ens setup
    public static final String CONDITIONAL_ACCESS_KEY = "keyIsAccountWithIxraRiaEnabled";

    public static final String PUSH_NOTIFICATIONS_KEY_KEY = "keyPushNotificationsEncryptionKey";

    public static final String PREFS_NAME2 = "ens.prefs";

    /**
     * Per-account keys that unregisterAccount removes, after getAccountKeys adds the account
     * suffix. CONFIG_KEY and the registered-account key are added there separately. Other
     * per-account keys, such as the parent email ID, allow-sync and email-sync flags, are not in
     * this list and stay after unregistering unless they are added here.
     */
    public static final List<String> SYNC_KEY_PREFIXES = Collections.unmodifiableList(
            Arrays.asList(DATA_USER_ID_KEY,
                    EMAIL_ID_KEY,
                    PUBLIC_KEY_KEY,
                    LAST_UPDATED_TIME_KEY,
                    ENCRYPTED_CREDS_KEY,
                    STATE_KEY,
                    EXCHANGE_VERSION_KEY,
                    LAST_MESSAGE_DATE_KEY,
                    SYNCED_MESSAGES_KEY,
                    FETCHES_MIME_KEY,
                    SYNCED_AND_PUSHED_COUNT_KEY,
                    SYNCED_ONLY_COUNT_KEY,
                    LAST_INBOX_SYNC_TIME_KEY
            ));

    /**
     * The constructor binds prefs and editor to the ens.prefs file, so every read and write below
     * goes to that file.
     */
    @Inject
    public EnsPreferences(@NonNull2 final Context context) {
        super(context);

        openPreferences();
    }

    /**
     * Builds "<base>_<accountId>". For example, ("ensState", 42) gives "ensState_42". Locale.US
     * keeps the digits ASCII under any device locale, so stored keys stay the same when the locale
     * changes.
     */
    @Keep2
    @NonNull2
    public static String keyForAccount(@NonNull2 String basePref, final @NonNegative long accountId) {
        return String.format(Locale.US, "%s_%d", basePref, accountId);
    }

    /**
     * Builds "<base>_<email>". The email is used exactly as given, so different casing produces a
     * different key.
     */
    @NonNull2
    public static String keyForEmail(@NonNull2 String basePref, final @NonNull2 String email) {
        return String.format(Locale.US, "%s_%s", basePref, email);
    }

    /**
     * Builds "<base>_<userId>". An empty userId gives a key that ends in "_".
     */
    @NonNull2
    public static String keyForUserId(@NonNull2 final String basePref,
                                      @NonNull2 final String userId) {
        return String.format("%s_%s", basePref, userId);
    }

    /**
     * Clears the EnsEmailSync setting for the account, thus defaulting on the next read.
     * @param accountId indicates the account associated with this setting
     */
    public void clearEmailSyncEnabled(final long accountId) {
        // Removes the hashed form of the key. After that, isEmailSyncEnabled falls back to its
        // default of true.
        final String key = keyForAccount(EMAIL_SYNC_ENABLED_KEY, accountId);
        editor.remove(hashKey(key)).apply();
    }

    /**
     * Only ever stores true, keyed by email. When nothing is stored, isIxraRiaEnabled
     * reads false.
     */
    public void setIxraRiaEnabled(String email) {
        Logger2.debug(LOG_TAG, "setting the ENS MSAL flag");
        putBoolean(keyForEmail(CONDITIONAL_ACCESS_KEY, email), true);
    }

    /**
     * Get the current log ID for this device. If a log Id hasn't been previously generated for this device,
     * we create one.
     * @return the device log ID or new GUID.
     */
    @NonNull2
    public synchronized String getOrCreateDeviceLogId() {
        // Reads and writes use the plain key, not the hashed one, to match setDeviceLogId. The
        // method is synchronized so two callers cannot each create and store a different ID.
        String deviceLogId = prefs.getString(DEVICE_LOG_ID_KEY, null);

        // An empty stored value counts as missing and is replaced.
        if (TextUtils.isEmpty(deviceLogId)) {
            // Generate new GUID for the Log ID
            deviceLogId = UUID.randomUUID().toString();
            setDeviceLogId(deviceLogId);
        }

        return deviceLogId;
    }

    //Message Sync related methods.

    /**
     * Set the time where inbox sync last started.
     * @param accountId indicates the account associated with this setting
     * @param lastMailSyncedTime time of the last inbox sync
     */
    public synchronized void setLastInboxSyncTime(final long accountId, final long lastMailSyncedTime) {
        // Stored under the plain key. getLastInboxSyncTime and clearLastInboxSyncTime must use the
        // same unhashed key.
        final String key = keyForAccount(LAST_INBOX_SYNC_TIME_KEY, accountId);
        editor.putLong(key, lastMailSyncedTime).apply();
    }

    /**
     * Returns -1 when no account is registered for this user ID.
     */
    public long getRegisteredAccountForUserId(@NonNull2 final String userId) {
        final String key = keyForUserId(REGISTERED_ACCOUNT_KEY, userId);
        return getLongPref(key, -1L);
    }

    public void setPushNotificationsEncryptionKey(@NonNull2 final String base64EncodedEncryptedEncryptionKey) {
        putEncryptedString(PUSH_NOTIFICATIONS_KEY_KEY, base64EncodedEncryptedEncryptionKey);
    }

    @NonNull2
    public String getEmailId(final @NonNegative long accountId) {
        // The null check covers a stored value that reads back as null. Callers always get a
        // non-null string.
        final String emailId = getStringPref(keyForAccount(EMAIL_ID_KEY, accountId), "");
        if (emailId != null) {
            return emailId;
        }
        return "";
    }

    /**
     * Runs the health check with id 3 after the ens preferences changed
     */
    public final void notifyEnsChanged() {
        // The health check runs at low priority off the calling thread, so setters are not
        // blocked. If no checker is registered for id 3, nothing runs.
        Tasks.submitLowPriority(() -> {
            HealthChecker checker = AppComponent.getInstance().getHealthCheckers().getChecker(3);
            if (checker != null) {
                checker.refresh();
            }
        });
    }

    @NonNull2
    public String getEncryptedCreds(final @NonNegative long accountId) {
        final String encryptedCreds = getStringPref(keyForAccount(ENCRYPTED_CREDS_KEY, accountId), "");
        if (encryptedCreds != null) {
            return encryptedCreds;
        }
        return "";
    }

    @Annotated
    public void updateSyncSettings() {
        // Copies each account's system auto-sync flag for the "com.jalvidor.email.provider" authority
        // into ALLOW_SYNC_KEY. If the provider is not available, nothing is written.
        final MailAppProvider provider = MailAppProvider.getInstance();
        if (provider == null) {
            Logger2.error(LOG_TAG, "Unable to update sync settings in preferences, provider is null!");
            return;
        }

        final List<Account> accounts = provider.getAllAccounts();

        if (!accounts.isEmpty()) {
            for (final Account a : accounts) {
                if (a != null) {
                    // The account ID is the last path segment of the account URI. Null entries in
                    // the list are skipped.
                    setAllowSync(ContentUris.parseId(a.uri),
                            ContentResolver.getSyncAutomatically(a.getAccountManagerAccount(), "com.jalvidor.email.provider"));
                }
            }
        }
    }

    public int getExchangeVersion(final @NonNegative long accountId) {
        // Returns -1 when no version has been stored.
        return getIntPref(keyForAccount(EXCHANGE_VERSION_KEY, accountId), -1);
    }

    public @NonNegative
    long getLastUpdatedTime(final @NonNegative long accountId) {
        return getLongPref(keyForAccount(LAST_UPDATED_TIME_KEY, accountId), 0);
    }

    public long getLastMessageDate(final @NonNegative long accountId) {
        return getLongPref(keyForAccount(LAST_MESSAGE_DATE_KEY, accountId), 0);
    }

    @Nullable
    public String getParentEmailId(final @NonNegative long accountId) {
        return getStringPref(keyForAccount(PARENT_EMAIL_ID_KEY, accountId), null);
    }

    @NonNull2
    public String getPublicKey(final @NonNegative long accountId) {
        final String publicKey = getStringPref(keyForAccount(PUBLIC_KEY_KEY, accountId), "");
        if (publicKey != null) {
            return publicKey;
        }
        return "";
    }

    @NonNull2
    public String getPushToken() {
        final String pushToken = getStringPref(PUSH_TOKEN_KEY, "");
        if (pushToken != null) {
            return pushToken;
        }
        return "";
    }

    @Nullable
    public Set<Long> getRegisteredIds() {
        // Returns null when the set was never saved, which is different from a saved empty set.
        // Each entry must parse as a long, otherwise Long.valueOf throws.
        final Set<String> registeredIdsSet = prefs.getStringSet(REGISTERED_IDS_KEY, null);
        if (registeredIdsSet == null) {
            return null;
        }

        // A new set is built, so callers such as addRegisteredId and removeRegisteredId can modify
        // it without touching the set held by the preferences.
        final Set<Long> result = new HashSet<>();
        for (final String id : registeredIdsSet) {
            result.add(Long.valueOf(id));
        }

        return result;
    }

    @NonNull2
    public final List<String> getAccountKeys(final long accountId) {
        // Blocks until the list is built. For account 7 the result starts "ensDataUserId_7",
        // "ensEmailId_7". unregisterAccount appends to the result, so the list must stay
        // modifiable.
        return (List) Observable.fromIterable(new ArrayList<>(SYNC_KEY_PREFIXES))
                .map(key -> keyForAccount(key, accountId))
                .toList()
                .blockingGet();
    }

    /*
     * Reads the legacy config that is not stored per account.
     * @return {@link SerializableConfig} object if it exists or null
     */
    @Deprecated
    @Nullable
    public synchronized SerializableConfig getLegacyConfig() {
        final String encryptedEnsSettings = getStringPref(CONFIG_KEY, null);
        return encryptedEnsSettings != null ? ImmutableEnsSettings.fromSerialized(encryptedEnsSettings) : null;
    }

    @Nullable
    public synchronized SerializableConfig getConfig(long accountId){
        String encryptedEnsSettings = getStringPref(keyForAccount(CONFIG_KEY, accountId), null);
        // An empty stored string is treated as no config, the same as a missing one.
        return !TextUtils.isEmpty(encryptedEnsSettings) ? ImmutableEnsSettings.fromSerialized(encryptedEnsSettings) : null;
    }

    @NonNull2
    public synchronized String getState(final @NonNegative long accountId) {
        // "None" is the state of an account that has never been set. setState treats "None" as not
        // registered.
        final String state = getStringPref(keyForAccount(STATE_KEY, accountId), "None");
        return state == null ? "None" : state;
    }

    public boolean isAllowSync(final @NonNegative long accountId) {
        return getBooleanPref(keyForAccount(ALLOW_SYNC_KEY, accountId), true);
    }

    public String getDataUserId(final @NonNegative long accountId) {
        return getStringPref(keyForAccount(DATA_USER_ID_KEY, accountId), "");
    }

    public synchronized long getLastInboxSyncTime(final long accountId) {
        final String key = keyForAccount(LAST_INBOX_SYNC_TIME_KEY, accountId);
        return prefs.getLong(key, 0);
    }

    /**
     * This util method will check if string is not null or empty and parse it into Message Sync Token to
     * be used in message sync token
     * @param decryptedString String of the encoded Sync messages input
     * @return list of messages if not null or empty string was parsed else this will return an empty list
     */
    @Keep2
    public List<MessageToken> parseReceivedMessages(final String decryptedString) {

        // Null or empty input gives a new, modifiable empty list.
        if(TextUtils.isEmpty(decryptedString)) {
            return new ArrayList<>();
        }

        // Tokens are separated by commas, so a token's string form must not contain a comma.
        // Trailing empty elements are dropped by split. Empty elements in the middle, as in
        // "a,,b", are still passed to parse.
        final String []messages = decryptedString.split(",");
        final List<MessageToken> tokenList = new ArrayList<>();

        for (final String message : messages) {

            try {
                MessageToken newToken = MessageToken.parse(message);
                // Tokens that parse to null are dropped without any report.
                if (newToken != null) {
                    tokenList.add(newToken);
                }

            } catch (Exception exp) {

                // An element that fails to parse is reported and skipped.
                Logger2.warn(LOG_TAG, "Exception during ReceivedMessageInfo creation with decoded string: " + message);
                // A token that fails to parse is logged and skipped, so the remaining tokens are
                // still returned.
                AppComponent.getInstance().getCrashReporter().leaveBreadcrumb("ReceivedMessageInfo decoded string: " + message);
                AppComponent.getInstance().getCrashReporter().logHandledException(exp);

            }
        }

        return tokenList;
    }

    @Nullable
    public String getPushNotificationsEncryptionKey() {
        return getStringPref(PUSH_NOTIFICATIONS_KEY_KEY, null);
    }

    @Override
    public void openPreferences() {
        // MODE_PRIVATE limits the file to this app. A single editor is reused for all writes in
        // this class.
        prefs = SharedPreferencesKt.sharedPreferences(getContext3(), PREFS_NAME2, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Get the list of synced messages stored for the account
     * @return list of info about the synced messages
     */
    @NonNull2
    public List<MessageToken> getSyncedMessages(final long accountId) {

        List<MessageToken> syncedMessages = new ArrayList<>();

        // The stored value is encrypted and kept under the hashed key. setSyncedMessages writes it
        // the same way.
        if (prefs.contains(hashKey(keyForAccount(SYNCED_MESSAGES_KEY, accountId)))) {

            //Decrypt Synced message string
            final String encryptedMessages = prefs.getString(hashKey(keyForAccount(SYNCED_MESSAGES_KEY, accountId)), null);
            if (encryptedMessages == null) {
                return syncedMessages;
            }

            // Strings longer than 300000 characters are reported as a handled exception with their
            // length. Decryption still goes ahead.
            if (encryptedMessages.length() > 300000) {
                AppComponent.getInstance().getCrashReporter().leaveBreadcrumb(String.format("%d - string size", encryptedMessages.length()));
                AppComponent.getInstance().getCrashReporter().logHandledException(new Exception(String.format("Decrypt method for Libfips with Key: %s", SYNCED_MESSAGES_KEY)));
            }
            syncedMessages = parseReceivedMessages(decrypt(encryptedMessages));
        }

        return syncedMessages;
    }

    /**
     * Get the number of messages of the account that were synced and pushed
     * @return the number of synced and pushed messages in int value
     */
    public synchronized int getSyncedAndPushedCount(final long accountId) {
        final String key = keyForAccount(SYNCED_AND_PUSHED_COUNT_KEY, accountId);
        return prefs.getInt(key, 0);
    }

    /**
     * Get the number of messages of the account that were synced but not pushed
     * @return value representing the number of messages
     */
    public synchronized int getSyncedOnlyCount(final long accountId) {
        final String key = keyForAccount(SYNCED_ONLY_COUNT_KEY, accountId);
        return prefs.getInt(key, 0);
    }

    /**
     * Increase the number of synced and pushed messages
     * @param count param representing the number of synced messages to increase
     */
    public synchronized void incrementSyncedAndPushedCount(final long accountId, final int count) {

        final String key = keyForAccount(SYNCED_AND_PUSHED_COUNT_KEY, accountId);
        // This read-modify-write is synchronized, so concurrent increments are not lost. A
        // negative count lowers the total, and the int wraps on overflow.
        final int currentValue = prefs.getInt(key, 0);

        editor.putInt(key, currentValue + count).apply();
    }

    /**
     * Increase the number of synced messages that have not been pushed
     * @param count represents the value used to modify the count of synced messages.
     */
    public synchronized void incrementSyncedOnlyCount(final long accountId, final int count) {
        final String key = keyForAccount(SYNCED_ONLY_COUNT_KEY, accountId);
        final int currentValue = prefs.getInt(key, 0);

        editor.putInt(key, currentValue + count).apply();
    }

    public boolean hasValidConfig(long accountId) {
        SerializableConfig config = getConfig(accountId);
        return config != null && config.isValid();
    }

    public boolean isEmailSyncEnabled(final long accountId) {
        return getBooleanPref(keyForAccount(EMAIL_SYNC_ENABLED_KEY, accountId), true);
    }

    public boolean isIxraRiaEnabled(String email) {
        return getBooleanPref(keyForEmail(CONDITIONAL_ACCESS_KEY, email), false);
    }

    public final void removeRegisteredId(@NonNegative long accId) {
        Set<Long> registeredIDs = getRegisteredIds();
        // accId is boxed to Long so it matches the Set<Long> entries. The set is saved only when
        // an ID was actually removed.
        if (registeredIDs != null && registeredIDs.remove(accId)) {
            saveRegisteredIds(registeredIDs);
        }
    }

    /* Clears the last inbox sync time of the account
     * @param accountId indicates the account associated with this setting
     */
    public synchronized void clearLastInboxSyncTime(final long accountId) {
        final String key = keyForAccount(LAST_INBOX_SYNC_TIME_KEY, accountId);
        editor.remove(key).apply();
    }

    /* Clears the synced and pushed count of the account
     * @param accountId indicates the account associated with this setting
     */
    public synchronized void clearSyncedAndPushedCount(final long accountId) {
        final String key = keyForAccount(SYNCED_AND_PUSHED_COUNT_KEY, accountId);
        editor.remove(key).apply();
    }

    /* Clears the synced only count of the account
     * @param accountId indicates the account associated with this setting
     */
    public synchronized void clearSyncedOnlyCount(final long accountId) {
        final String key = keyForAccount(SYNCED_ONLY_COUNT_KEY, accountId);
        editor.remove(key).apply();
    }

    public void setSyncedMessages(@NonNull2 final List<MessageToken> value, final long accountId) {

        if (value.isEmpty()) {

            // Writing null removes the entry. getSyncedMessages then finds no key and returns an
            // empty list.
            editor.putString(hashKey(keyForAccount(SYNCED_MESSAGES_KEY, accountId)), null).apply();

        } else {

            // Each token is written via toString. That form must read back through
            // MessageToken.parse. For example, two tokens become "t1,t2" before encryption.
            final String result = TextUtils.join(",", value);
            editor.putString(hashKey(keyForAccount(SYNCED_MESSAGES_KEY, accountId)), encrypt(result)).apply();
        }
    }

    public void setFetchesMime(boolean fetchesMime, long accountId) {
        putBoolean(keyForAccount(FETCHES_MIME_KEY, accountId), fetchesMime);
    }

    public void setEmailSyncEnabled(final long accountId, boolean isAccountSyncEnabled) {
        putBoolean(keyForAccount(EMAIL_SYNC_ENABLED_KEY, accountId), isAccountSyncEnabled);
    }

    /**
     * Persist the log ID generated for the device
     * @param deviceLogId the log ID to store
     */
    public synchronized void setDeviceLogId(final @NonNull2 String deviceLogId) {
        editor.putString(DEVICE_LOG_ID_KEY, deviceLogId).apply();
    }

    public void setRegisteredAccountForUserId(@NonNull2 String userId, final @NonNegative long accountId) {
        final String key = keyForUserId(REGISTERED_ACCOUNT_KEY, userId);
        putLong(key, accountId);
    }

    public void setEmailId(final @NonNegative long accountId, @NonNull2 final String emailId) {
        putEncryptedString(keyForAccount(EMAIL_ID_KEY, accountId), emailId);
    }

    public void setEncryptedCreds(final @NonNegative long accountId, @NonNull2 final String encCreds){
        putEncryptedString(keyForAccount(ENCRYPTED_CREDS_KEY, accountId), encCreds);
    }

    public void setExchangeVersion(final @NonNegative long accountId, int exchVersion) {
        putInt(keyForAccount(EXCHANGE_VERSION_KEY, accountId), exchVersion);
    }

    public void setLastUpdatedTime(final @NonNegative long accountId, final @NonNegative long lastCheckInTime) {
        putLong(keyForAccount(LAST_UPDATED_TIME_KEY, accountId), lastCheckInTime);
    }

    public void setLastMessageDate(final @NonNegative long accountId, long lastMessageDate) {
        putLong(keyForAccount(LAST_MESSAGE_DATE_KEY, accountId), lastMessageDate);
    }

    public void setMailboxId(final @NonNegative long accountId, long mailboxId) {
        putLong(keyForAccount(MAILBOX_ID_KEY, accountId), mailboxId);
    }

    public void setParentEmailId(final @NonNegative long accountId, @NonNull2 final String emailId) {
        putEncryptedString(keyForAccount(PARENT_EMAIL_ID_KEY, accountId), emailId);
    }

    public void setPublicKey(final @NonNegative long accountId, @NonNull2 final String publicKey) {
        putEncryptedString(keyForAccount(PUBLIC_KEY_KEY, accountId), publicKey);
    }

    public void setPushToken(@NonNull2 final String pushToken) {
        // Empty tokens and tokens equal to the stored one are ignored, which avoids needless
        // encrypted rewrites.
        if (!pushToken.isEmpty() && !getStringPref(PUSH_TOKEN_KEY, "").equals(pushToken)) {
            putEncryptedString(PUSH_TOKEN_KEY, pushToken);
        }
    }

    public boolean isFetchesMime(final long accountId){
        return getBooleanPref(keyForAccount(FETCHES_MIME_KEY, accountId), false);
    }

    public final void saveRegisteredIds(@NonNull2 final Set<Long> registeredIdSet) {
        final Set<String> ids = new HashSet<>();
        for (final Long id : registeredIdSet) {
            ids.add(String.valueOf(id));
        }
        // commit writes synchronously, unlike the apply calls elsewhere. A fresh set is stored
        // instead of a modified one.
        editor.putStringSet(REGISTERED_IDS_KEY, ids).commit();
    }

    public final void addRegisteredId(@NonNegative long accId) {
        Set<Long> registeredIds = getRegisteredIds();
        if (registeredIds == null) {
            registeredIds = new HashSet<>();
        }

        // A null result from getRegisteredIds starts a new set, so the first registration is still
        // saved.
        registeredIds.add(Long.valueOf(accId));
        saveRegisteredIds(registeredIds);
    }

    public synchronized boolean setConfig(final long accountId, @NonNull2 final SerializableConfig ensSettings) {
        final SerializableConfig oldSettings = getConfig(accountId);

        // Returns false without writing when an equal config is already stored. This relies on
        // SerializableConfig.equals.
        if (oldSettings != null && oldSettings.equals(ensSettings)) {
            return false;
        }

        putEncryptedString(keyForAccount(CONFIG_KEY, accountId), ensSettings.serialize());
        return true;
    }

    /**
     * Saves the legacy ens config that is not stored per account.
     * @param ensSettings {@link SerializableConfig} new config to be stored in preferences
     * @return true if the new config is different than the existing config in preferences
     * false otherwise.
     */
    @Deprecated
    public synchronized boolean setLegacyConfig(@NonNull2 final SerializableConfig ensSettings) {
        final SerializableConfig oldSettings = getLegacyConfig();

        if (oldSettings != null && oldSettings.equals(ensSettings)) {
            return false;
        }

        putEncryptedString(CONFIG_KEY, ensSettings.serialize());
        return true;
    }

    public synchronized void setState(final @NonNegative long accountId, @NonNull2 final String ensState) {
        putEncryptedString(keyForAccount(STATE_KEY, accountId), ensState);

        // The state is stored first. "Subscribed" and "Registered" add the account to the
        // registered IDs. Any other value, including unknown ones, removes it.
        switch (ensState) {
            case "Subscribed":
            case "Registered":
                addRegisteredId(accountId);
                break;

            case "None":
            case "Unregistered":
            default:
                removeRegisteredId(accountId);
                break;
        }

        // Every setState call triggers the health check, even when the state has not changed.
        notifyEnsChanged();
    }

    public void setAllowSync(final @NonNegative long accountId, final boolean syncAllowed) {
        putBoolean(keyForAccount(ALLOW_SYNC_KEY, accountId), syncAllowed);
    }

    public void unregisterAccount(long accountId) {
        // This key has to be built before removeKeys runs. getDataUserId reads DATA_USER_ID_KEY,
        // which removeKeys deletes.
        final String registeredAccountKey =
                keyForUserId(REGISTERED_ACCOUNT_KEY, getDataUserId(accountId));
        final List<String> accountKeys = getAccountKeys(accountId);
        accountKeys.add(registeredAccountKey);
        // CONFIG_KEY is not in SYNC_KEY_PREFIXES, so the per-account config is added here.
        accountKeys.add(keyForAccount(CONFIG_KEY, accountId));
        removeKeys(accountKeys);
        // Also removes the account from the registered-ID set, which is stored outside the
        // per-account keys.
        removeRegisteredId(accountId);
        notifyEnsChanged();
    }

    public void setDataUserId(final @NonNegative long accountId,
            @NonNull2 final String userId) {
        putEncryptedString(keyForAccount(DATA_USER_ID_KEY, accountId), userId);
    }
}
