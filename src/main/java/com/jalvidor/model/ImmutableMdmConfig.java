package com.jalvidor.model;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import account.policy.AccountExtensionsKt;
import account.policy.AccountFlags;
import account.policy.AccountManager2;
import account.policy.EmailClassifier;
import account.policy.SerializableConfig;
import account.policy.ServerConfig;
import account.policy.SyncSettings;
import app.di4.AppComponent;
import app.logging11.Logger2;
import app.mail.store.DbAccountUtilsKt;
import app.prefs.HashUtils;
import app.ui2.SharedPreferencesKt;
import annotation2.Annotated;
import annotation2.NonNull;
import annotation2.Nullable;
import annotation2.VisibleForTesting;
import com.google.gson.annotations.SerializedName;
import com.jalvidor.exchange.scheduler.api.ServerProfile;

/**
 * An {@link AccountManager2} whose state is serialized with Gson and kept in shared preferences.
 */
public final class ImmutableMdmConfig implements AccountManager2 {

    public static final String LOG_TAG = LogTags.prefixTag("MDMConfig");

    /**
     * The application context, used for broadcasts and account lookups.
     */
    @NonNull
    public final Context context;

    // storage
    @NonNull
    public final MdmConfigStorage storage;

    /**
     * Gson payload holding every config value as one unit. The synchronized methods below lock on
     * this state object itself, which is the same lock initialize holds while it serializes.
     */
    public static class MdmConfigState {

        /**
         * Starts at 1 for a fresh state. applyProfile overwrites it with the profile version, and
         * getAccountCount returns this value.
         */
        @SerializedName("ConfigVersion")
        private int configVersion = 1;

        @SerializedName("AccountSettings")
        @NonNull
        private final AccountSettings accountSettings;

        @SerializedName("AllAccountsSettings")
        @NonNull
        private Map<CaseInsensitiveString, AccountSettings> allAccountsSettings;

        // corporate policies
        @SerializedName("AccountPolicy")
        @NonNull
        private final AccountPolicy accountPolicy;

        @SerializedName("AllAccountsPolicies")
        @NonNull
        private Map<CaseInsensitiveString, AccountPolicy> allAccountsPolicies;

        @SerializedName("BoxerSettings")
        @NonNull
        private ImmutableBoxerSettings boxerSettings;

        @SerializedName("BoxerPolicy")
        @NonNull
        private BoxerPolicy boxerPolicy;

        // email classification
        @SerializedName("EmailClassification")
        @NonNull
        private final ImmutableEmailClassificationSettings emailClassification;

        @SerializedName("BoxerSyncEngineSettings")
        @NonNull
        private final ImmutableBoxerSyncEngineSettings syncEngineSettings;

        @SerializedName("EnsSettings")
        @NonNull
        private final ImmutableEnsSettings ensSettings;

        @SerializedName("AllEmailClassifications")
        @NonNull
        private Map<CaseInsensitiveString, ImmutableEmailClassificationSettings> allEmailClassifications;

        @SerializedName("AllEnsSettings")
        @NonNull
        private Map<CaseInsensitiveString, ImmutableEnsSettings> allEnsSettings;

        @SerializedName("AllSyncEngineSettings")
        @NonNull
        private Map<CaseInsensitiveString, ImmutableBoxerSyncEngineSettings> allSyncEngineSettings;

        @SerializedName("AllPendingAccounts")
        @NonNull
        private Map<CaseInsensitiveString, String> allPendingAccounts;

        /**
         * Boolean indicating Boxer access is disabled.
         */
        @SerializedName("UserDisabled")
        private boolean userDisabled;

        // Deprecated config entries

        /**
         * Deprecated single pending account fields, used when {@link #allPendingAccounts} is empty.
         */
        @SerializedName("PendingAccountEmail")
        @Deprecated
        private String pendingAccountEmail;

        @SerializedName("PendingAccountName")
        @Deprecated
        private String pendingAccountName;

        /**
         * Create an object with some sane defaults, suitable for use when a profile hasn't
         * yet been loaded, for example.
         */
        public MdmConfigState() {
            // Every map starts as an empty mutable HashMap and the deprecated pending fields stay
            // null, so getRawProperties on a fresh state returns an empty map.
            accountSettings = new AccountSettings();
            allAccountsSettings = new HashMap<>();

            accountPolicy = new AccountPolicy();
            allAccountsPolicies = new HashMap<>();

            boxerSettings = new ImmutableBoxerSettings();
            boxerPolicy = new BoxerPolicy();

            emailClassification = new ImmutableEmailClassificationSettings();

            syncEngineSettings = new ImmutableBoxerSyncEngineSettings();
            ensSettings = new ImmutableEnsSettings();
            allEmailClassifications = new HashMap<>();

            allEnsSettings = new HashMap<>();

            allSyncEngineSettings = new HashMap<>();

            allPendingAccounts = new HashMap<>();
        }

        /**
         * Copies each settings object through its copy constructor and each map into a new
         * HashMap, but the map values are shared with other. Maps that were ImmutableMaps become
         * mutable in the copy. userDisabled and the deprecated pending fields are not copied and
         * start at their defaults.
         */
        public MdmConfigState(@NonNull final MdmConfigState other) {

            accountSettings = new AccountSettings(other.accountSettings);
            allAccountsSettings = new HashMap<>(other.allAccountsSettings);

            accountPolicy = new AccountPolicy(other.accountPolicy);
            allAccountsPolicies = new HashMap<>(other.allAccountsPolicies);

            boxerSettings = new ImmutableBoxerSettings(other.boxerSettings);
            boxerPolicy = new BoxerPolicy(other.boxerPolicy);

            emailClassification = new ImmutableEmailClassificationSettings(other.emailClassification);

            syncEngineSettings = new ImmutableBoxerSyncEngineSettings(other.syncEngineSettings);
            ensSettings = new ImmutableEnsSettings(other.ensSettings);
            allEmailClassifications = new HashMap<>(other.allEmailClassifications);

            allEnsSettings = new HashMap<>(other.allEnsSettings);

            allSyncEngineSettings = new HashMap<>(other.allSyncEngineSettings);

            allPendingAccounts = new HashMap<>(other.allPendingAccounts);

            configVersion = other.configVersion;
        }

        /**
         * Returns whether the deprecated pending account email is set.
         */
        public final synchronized boolean isPendingAccountEmailSet() {
            return pendingAccountEmail != null;
        }

        /**
         * Stores the caller's map itself, so later changes made by the caller show through here.
         */
        public final synchronized void setPendingAccounts(@NonNull Map<CaseInsensitiveString, String> pendingAccountsMap) {
            this.allPendingAccounts = pendingAccountsMap;
        }

        public final synchronized void clearPendingAccountFields() {
            pendingAccountEmail = null;
            pendingAccountName = null;
        }

        public final synchronized void resetPendingAccounts() {
            // Replaces the map rather than clearing it, which also works when the current map is
            // unmodifiable.
            allPendingAccounts = new HashMap<>();

            clearPendingAccountFields();
        }

        public final synchronized void setConfigVersion(int version) {
            this.configVersion = version;
        }

        public final synchronized int readConfigVersion() {
            return configVersion;
        }

        public synchronized boolean isUserDisabled() {
            return userDisabled;
        }

        public synchronized void setUserDisabled(final boolean userDisabled) {
            this.userDisabled = userDisabled;
        }
    }

    /**
     * Create an instance from the config stored in persistent storage, or an empty one if
     * none can be restored.
     */
    @NonNull
    public static AccountManager2 load(@NonNull final Context context) {
        @Nullable ImmutableMdmConfig po = null;

        final MdmConfigStorage configStorage = new MdmConfigStorage(context);
        // readConfigJson returns null when nothing is stored; null and "" both fall through to the
        // empty config below.
        final String json = configStorage.readConfigJson();

        if (!TextUtils.isEmpty(json)) {
            try {
                final GsonBuilder builder = new GsonBuilder();
                // The state's maps use CaseInsensitiveString keys, which Gson cannot build without
                // this deserializer.
                builder.registerTypeAdapter(CaseInsensitiveString.class, new CaseInsensitiveString.CaseInsensitiveStringDeserializer());
                final Gson gson = builder.create();
                // Gson starts from the public no-arg constructor, so keys absent from the JSON
                // keep the defaults set there.
                po = new ImmutableMdmConfig(gson.fromJson(json, MdmConfigState.class), configStorage, context);
            } catch (JsonSyntaxException jse) {
                // Only malformed JSON is caught. The stored string is not removed, so every later
                // load reads it again.
                Logger2.errorWithThrowable(LogTags.BASE_TAG, jse, "Failed to restore mdm config");
            }
        }

        // Reached both when no JSON is stored and when it could not be parsed.
        if (po == null) {
            po = new ImmutableMdmConfig(context);
        }

        return po;
    }

    // Mutable state

    /**
     * The current config values, kept in one object so that they can be encoded and decoded
     * with Gson as a unit.
     */
    @NonNull
    public MdmConfigState state;

    /**
     * Child account to parent account. This map is not part of the serialized state; notifyChanged
     * rebuilds it from the account database.
     */
    @VisibleForTesting
    @NonNull
    public final Map<CaseInsensitiveString, CaseInsensitiveString> parentAccountEmails;

    /**
     * Creates account settings and policies for parent accounts on demand, using data
     * available in this configuration object.
     */
    @NonNull
    public final ChildAccountConfigCreator accountLookup;

    /**
     * Create an ImmutableMdmConfig from the given {@link MdmConfigState} instance,
     * and use the given {@link MdmConfigStorage} instance for storage of subsequent instances.
     * @param state an existing configuration object.
     * @param storage provides a location for storing persistent copies of this one.
     */
    public ImmutableMdmConfig(@NonNull final MdmConfigState state, @NonNull final MdmConfigStorage storage,
                              @NonNull final Context context) {
        this.state = state;
        this.storage = storage;
        // The application context is kept so this object does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        // A concurrent map, because the lookup methods read it without holding this object's lock.
        this.parentAccountEmails = new ConcurrentHashMap<>();
        this.accountLookup = new ChildAccountConfigCreator(this);
    }

    /**
     * Create an ImmutableMdmConfig with an empty {@link MdmConfigState}, and initialize
     * a storage instance in persistent storage.
     * @param context The context used to acquire application specific resources.
     */
    @VisibleForTesting(otherwise = 3)
    public ImmutableMdmConfig(@NonNull final Context context) {
        this(new MdmConfigState(), new MdmConfigStorage(context), context);
    }

    // Static methods

    /**
     * Initialize storage associated with ImmutableMdmConfig instances.
     * @param context Used to access application specific resources.
     */
    public static void initStorage(@NonNull final Context context) {
        // The constructor alone sets up the preferences file; the instance is discarded.
        new MdmConfigStorage(context);
    }

    // Instance methods

    /**
     * Store the serialized state in persistent storage and sync the boxer policy.
     */
    @Override
    public void initialize(@NonNull final Context context) {
        final MdmConfigState currentState = getState();

        // Locking the state keeps its synchronized setters (version, pending accounts,
        // userDisabled) from changing it mid-serialization. The map setters on this class replace
        // fields without taking this lock. The write uses apply, so it reaches disk
        // asynchronously.
        synchronized (currentState) {
            storage.writeConfigJson(new Gson().toJson(currentState));
            syncBoxerPolicy(currentState);
        }
    }

    @Override
    public void refresh() {
        // Parent mappings must be rebuilt first, because getDetailsMap reads them. The result,
        // with child accounts folded in, replaces the stored ENS map, so getDetails then answers
        // for child accounts too.
        notifyChanged();
        getState().allEnsSettings = getDetailsMap();
    }

    /**
     * Rebuilds the map of child accounts to their parent accounts.
     */
    @Override
    @Annotated
    public void notifyChanged() {

        synchronized(this) {
            // Clear-then-refill runs under this object's lock. Readers that skip the lock can see
            // the map empty or partly filled while this runs.
            parentAccountEmails.clear();

            final Map<String, String> childParentAccountMap = DbAccountUtilsKt.getChildParentAccounts(context);

            for (Map.Entry<String, String> entry : childParentAccountMap.entrySet()) {
                final CaseInsensitiveString childAccountEmail = new CaseInsensitiveString(entry.getKey());
                final CaseInsensitiveString parentAccountEmail = new CaseInsensitiveString(entry.getValue());
                setProperty(childAccountEmail, parentAccountEmail);
            }

        }
    }

    /**
     * Removes the parent account mapping of the given child account.
     * @return The removed parent account, or {@code null} if there was none.
     */
    @Nullable
    @Override
    public synchronized CaseInsensitiveString getNormalizedKey(@NonNull final CaseInsensitiveString childAccountEmail) {
        // remove also returns null for an absent key, so the early return only skips the call. The
        // mapping is removed, so a second call for the same child returns null.
        if (parentAccountEmails.isEmpty()) {
            return null;
        }

        return parentAccountEmails.remove(childAccountEmail);
    }

    /**
     * Collects the {@link ServerConfig} of every given account that has S/MIME turned on.
     * @return The aggregated settings, or {@code NULL} if no such account was found.
     */
    @Nullable
    @Override
    public SyncSettings findSettings(@NonNull final List<String> emailAddresses) {
        // An account counts only when both its server config and its account flags resolve,
        // directly or through a parent. An empty list or no match gives null.
        final List<ServerConfig> serverConfigs = new ArrayList<>();

        // Populate the list with {@link ServerConfig} instances that match the email settings.
        for (final String emailAddress : emailAddresses) {
            final ServerConfig candidate = getServerConfig(emailAddress);
            final AccountFlags settings = getAccountSettings(emailAddress);

            if (candidate != null && settings != null && AccountExtensionsKt.hasAccountFlag(settings)) {
                serverConfigs.add(candidate);
            }
        }

        if (!serverConfigs.isEmpty()) {
            return new AggregatedSmimeCertSettings(serverConfigs);
        }

        Logger2.debug(LOG_TAG, "Smime not turned on");
        return null;
    }

    @Override
    public void setVersion(int version) {
        getState().setConfigVersion(version);
    }

    @Override
    public int getAccountCount() {
        // Returns configVersion.
        return getState().readConfigVersion();
    }

    /**
     * Returns the {@link ServerConfig} for the specified email address.
     *
     * @param emailAddress The email address of the account.
     * @return The {@link ServerConfig} associated with the account identified by
     * {@code emailAddress}, or with its parent account.  Returns {@code NULL} if no account
     * can be found with that {@code emailAddress}.
     */
    @Nullable
    @Override
    public ServerConfig getServerConfig(@NonNull final String emailAddress) {
        final CaseInsensitiveString email = new CaseInsensitiveString(emailAddress);
        // A direct entry wins; the parent is consulted only when the account has none. Each parent
        // fallback calls accountLookup again.
        final ServerConfig accountSettings = getState().allAccountsSettings.get(email);

        if (accountSettings != null) {
            return accountSettings;
        }

        CaseInsensitiveString parentAccount = parentAccountEmails.get(email);

        if (parentAccount == null) {
            return null;
        }

        return accountLookup.createParentAccountSettings(parentAccount.toString());
    }

    /**
     * Returns the {@link AccountFlags} for a specific account.
     *
     * @param emailAddress The email address of the account.
     * @return The {@link AccountFlags} associated with the account identified by
     * {@code emailAddress}, or with its parent account. Returns {@code NULL} if no account
     * can be found with that {@code emailAddress}.
     */
    @Nullable
    @Override
    public AccountFlags getAccountSettings(@NonNull final String emailAddress) {
        final CaseInsensitiveString email = new CaseInsensitiveString(emailAddress);
        // Same lookup order as getServerConfig, applied to the policy map.
        final AccountFlags accountSettings = getState().allAccountsPolicies.get(email);

        if (accountSettings != null) {
            return accountSettings;
        }

        CaseInsensitiveString parentEmail = parentAccountEmails.get(email);

        if (parentEmail == null) {
            return null;
        }

        return accountLookup.createParentAccountPolicy(parentEmail.toString());
    }

    /**
     * Maps a child account to its parent account.
     */
    @Override
    public synchronized void setProperty(@NonNull final CaseInsensitiveString childAccountEmail, @NonNull final CaseInsensitiveString parentAccountEmail) {
        // A later call for the same child replaces its parent.
        parentAccountEmails.put(childAccountEmail, parentAccountEmail);
    }

    /**
     * Returns the email classification of the account, falling back to its parent account.
     */
    @Nullable
    @Override
    public EmailClassifier getClassification(@NonNull final String emailAddress) {
        final CaseInsensitiveString email = new CaseInsensitiveString(emailAddress);
        final EmailClassifier settings = getState().allEmailClassifications.get(email);

        if (settings != null) {
            return settings;
        }

        CaseInsensitiveString parentEmail = parentAccountEmails.get(email);

        if (parentEmail == null) {
            return null;
        }

        // Only one level is followed. A parent with no direct entry gives null even if it has a
        // parent of its own.
        return getState().allEmailClassifications.get(parentEmail);
    }

    @Nullable
    @Override
    public SerializableConfig getDetails(@NonNull final String emailAddress) {
        // No parent fallback here; child accounts resolve only after refresh has folded them into
        // allEnsSettings.
        return getState().allEnsSettings.get(new CaseInsensitiveString(emailAddress));
    }

    /**
     * Get the sync engine settings for the specified email address.
     * @param emailAddress The email address of the account.
     * @return The sync engine settings associated with the account identified by {@code emailAddress}.
     * Returns {@code NULL} if no account can be found with that {@code emailAddress}.
     */
    @Nullable
    @Override
    public ServerProfile getServiceInfo(@NonNull String emailAddress) {
        // No parent fallback: a child account without its own entry gets null.
        return getState().allSyncEngineSettings.get(new CaseInsensitiveString(emailAddress));
    }

    /**
     * Replace the state of this config with a copy of the state of {@code other} and notify
     * observers of the change.
     * @param context Used to access the content resolver.
     * @param other The config to copy the state from.
     */
    @Override
    public void restoreFrom(@NonNull final Context context, @NonNull final AccountManager2 other) {
        // The state is copied, so later top-level edits to either config stay apart, though map
        // values are still shared. Any other AccountManager2 type throws before observers are
        // notified.
        if (other instanceof ImmutableMdmConfig) {
            setState(new MdmConfigState(((ImmutableMdmConfig) other).getState()));
        } else {
            throw new UnsupportedOperationException("Operation only supports ImmutableMdmConfig");
        }

        notifyConfigChanged(context);
    }

    /**
     * Notifies observers of the MDM config content URI that the configuration has changed.
     * @param context The {@link Context} used to access the content resolver.
     */
    @Override
    public final void notifyConfigChanged(final Context context) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = AppComponent.getInstance().contentUris().getRestrictionCacheUri();
        resolver.notifyChange(uri, null, 0);
    }

    public void setAllAccountsSettings(@NonNull final Map<CaseInsensitiveString, AccountSettings> allAccountsSettings) {
        // ImmutableMap.copyOf takes a snapshot and throws NullPointerException on null keys or
        // values; the stored map is unmodifiable.
        getState().allAccountsSettings = ImmutableMap.copyOf(allAccountsSettings);
    }

    public void setBoxerSettings(@NonNull ImmutableBoxerSettings boxerSettings) {
        getState().boxerSettings = boxerSettings;
    }

    public void setBoxerPolicy(@NonNull BoxerPolicy boxerPolicy) {
        getState().boxerPolicy = boxerPolicy;
    }

    public void setAllAccountsPolicies(@NonNull final Map<CaseInsensitiveString, AccountPolicy> allAccountsPolicies) {
        getState().allAccountsPolicies = ImmutableMap.copyOf(allAccountsPolicies);
    }

    public void setAllEmailClassifications(@NonNull final Map<CaseInsensitiveString, ImmutableEmailClassificationSettings> allEmailClassificationSettings) {
        getState().allEmailClassifications = ImmutableMap.copyOf(allEmailClassificationSettings);
    }

    public void setAllSyncEngineSettings(@NonNull Map<CaseInsensitiveString, ImmutableBoxerSyncEngineSettings> settings) {
        // Unlike the other map setters, this stores the caller's map without copying, and
        // getAllSyncEngineSettings hands out that same reference.
        getState().allSyncEngineSettings = settings;
    }

    public void setAllEnsSettings(@NonNull final Map<CaseInsensitiveString, ImmutableEnsSettings> allEnsSettings) {
        getState().allEnsSettings = ImmutableMap.copyOf(allEnsSettings);
    }

    /**
     * Clear the internal state of the provided {@link AccountManager2} and remove all
     * settings from internal storage.  This does not need to be called before
     * {@link AccountManager2#restoreFrom(Context, AccountManager2)} is called.
     */
    @Override
    public void reset() {
        Logger2.info(LOG_TAG, "Clearing MDM Config data.");
        // commit is synchronous, so the stored config is gone before the reset broadcast goes out.
        // Child-to-parent mappings are left as they are.
        storage.removeConfig();
        state = new MdmConfigState();
        broadcastDataReset();
    }

    @VisibleForTesting
    public void broadcastDataReset() {
        final Intent dataResetIntent = new Intent("com.jalvidor.model.api.ACTION_MDM_DATA_RESET");
        // Limits delivery to receivers in this app's own package.
        dataResetIntent.setPackage(context.getPackageName());
        context.sendBroadcast(dataResetIntent);
    }

    @Override
    public void registerReceiver(@NonNull Context context) {
        notifyConfigChanged(context);
    }

    @NonNull
    @Override
    public Map<CaseInsensitiveString, AccountPolicy> getAccounts() {
        return ImmutableMap.copyOf(getState().allAccountsPolicies);
    }

    @NonNull
    @Override
    public Map<CaseInsensitiveString, AccountSettings> getServerConfigs() {
        return ImmutableMap.copyOf(getState().allAccountsSettings);
    }

    /**
     * Returns the ENS settings of all accounts, with child accounts mapped to the settings of
     * their parent accounts.
     */
    @NonNull
    @Override
    public Map<CaseInsensitiveString, ImmutableEnsSettings> getDetailsMap() {
        // Starts from the stored map and adds an entry for each child whose parent has settings.
        // Example: child a, parent b, stored {b: S} gives {b: S, a: S}. If a had its own entry,
        // the parent's S replaces it.
        final Map<CaseInsensitiveString, ImmutableEnsSettings> mutableDetailsMap = new HashMap<>(getState().allEnsSettings);

        for (Map.Entry<CaseInsensitiveString, CaseInsensitiveString> entry : parentAccountEmails.entrySet()) {
            final CaseInsensitiveString key = entry.getValue();
            final ImmutableEnsSettings ensSettings = getState().allEnsSettings.get(key);
            if (ensSettings != null) {
                mutableDetailsMap.put(entry.getKey(), ensSettings);
            }
        }

        return ImmutableMap.copyOf(mutableDetailsMap);
    }

    @NonNull
    public Map<CaseInsensitiveString, ImmutableBoxerSyncEngineSettings> getAllSyncEngineSettings() {
        // Returns the stored map itself, not a copy.
        return getState().allSyncEngineSettings;
    }

    /**
     * Returns the email classifications of all accounts, with child accounts mapped to the
     * classifications of their parent accounts.
     */
    @NonNull
    @Override
    public Map<CaseInsensitiveString, ImmutableEmailClassificationSettings> getEmailClassifications() {
        // Same folding as getDetailsMap, applied to the classification map.
        final Map<CaseInsensitiveString, ImmutableEmailClassificationSettings> classificationsMap = new HashMap<>(getState().allEmailClassifications);

        for (Map.Entry<CaseInsensitiveString, CaseInsensitiveString> entry : parentAccountEmails.entrySet()) {
            final CaseInsensitiveString parentEmail = entry.getValue();
            final ImmutableEmailClassificationSettings classificationSettings = getState().allEmailClassifications.get(parentEmail);

            if (classificationSettings != null) {
                classificationsMap.put(entry.getKey(), classificationSettings);
            }
        }

        return ImmutableMap.copyOf(classificationsMap);
    }

    @NonNull
    @Override
    public AccountPolicy getLegacyAccountSettings() {
        return getState().accountPolicy;
    }

    @NonNull
    @Override
    public AccountSettings getLegacyServerConfig() {
        return getState().accountSettings;
    }

    @NonNull
    @Override
    public ImmutableBoxerSettings getCapabilities() {
        return getState().boxerSettings;
    }

    @NonNull
    @Override
    public BoxerPolicy getPolicy() {
        return getState().boxerPolicy;
    }

    @NonNull
    @Override
    public ImmutableBoxerSyncEngineSettings getAccountModels() {
        return getState().syncEngineSettings;
    }

    /** The legacy single-account sync engine settings (the same value as getAccountModels). */
    @Nullable
    @Override
    public ServerProfile getLegacyInfo() {
        return getState().syncEngineSettings;
    }

    @NonNull
    @Override
    public ImmutableEmailClassificationSettings getLegacyClassification() {
        return getState().emailClassification;
    }

    @NonNull
    @Override
    public ImmutableEnsSettings getLegacySettings() {
        return getState().ensSettings;
    }

    /**
     * Returns an unmodifiable Map of raw account name pairs. The keys are email addresses and
     * the values are account name strings.
     * @return The raw set of account names associated in the MDM config object.
     */
    @NonNull
    @Override
    public Map<CaseInsensitiveString, String> getRawProperties() {
        // Precedence is the pending map, then the deprecated single pair, then empty.
        // ImmutableMap.of throws on a null pendingAccountName, so both deprecated fields must be
        // set together.
        if (!getState().allPendingAccounts.isEmpty()) {
            return ImmutableMap.copyOf(getState().allPendingAccounts);
        }

        if (getState().isPendingAccountEmailSet()) {
            return ImmutableMap.of(new CaseInsensitiveString(getState().pendingAccountEmail), getState().pendingAccountName);
        }

        return ImmutableMap.of();
    }

    /**
     * Sets the raw account name pair map of pending accounts.
     * @param pendingAccountsMap {@link Map} of account email strings to account name strings.
     */
    @Override
    public void setRawProperties(@NonNull Map<CaseInsensitiveString, String> pendingAccountsMap) {
        getState().setPendingAccounts(pendingAccountsMap);
    }

    @Override
    public boolean hasAccounts() {
        // Returns the userDisabled flag.
        return getState().isUserDisabled();
    }

    /**
     * @return Returns whether there are pending accounts.
     */
    @Override
    public boolean isUpgradeNeeded() {
        // Also true when only the deprecated single pending pair is set.
        return !getRawProperties().isEmpty();
    }

    @Override
    public boolean isValid() {
        // True only when the user is not disabled and at least one account has server settings.
        return !hasAccounts() && !getServerConfigs().isEmpty();
    }

    /**
     * Calls {@link MdmConfigState#resetPendingAccounts()} to flush
     * the raw account name pair map.
     */
    @Override
    public void flush() {
        // Clears both the pending map and the deprecated fields, so isUpgradeNeeded becomes false.
        getState().resetPendingAccounts();
    }

    /**
     * Check whether the mdm policy is being synced or not. A non-empty MDM Config JSON string
     * indicates that a policy exists and is being synced.
     * @return Boolean to indicate whether the mdm policy is being synced or not.
     */
    @Override
    public boolean isSyncing() {
        // Reads storage, not the in-memory state, so a config never passed to initialize reads as
        // not syncing. apply updates the in-memory preferences at once, so this turns true right
        // after initialize.
        return !TextUtils.isEmpty(storage.readConfigJson());
    }

    /**
     * Set the boolean indicating whether the user is disabled.
     * @param userDisabled Boolean indicating whether the user is disabled.
     */
    @Override
    public void setSyncEnabled(final boolean userDisabled) {
        // Passing true disables the user.
        getState().setUserDisabled(userDisabled);
    }

    @Override
    @NonNull
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getCapabilities());
        builder.append("\n\n");
        builder.append(getPolicy());
        builder.append("\n\n");
        builder.append("All accounts settings = \n");
        builder.append(getServerConfigs());
        builder.append("\n\n");
        builder.append("All accounts policies = \n");
        builder.append(getAccounts());
        builder.append("\n\n");
        builder.append("All email classification settings = \n");
        builder.append(getEmailClassifications());
        builder.append("\n\n");
        builder.append("All boxer sync engine settings = \n");
        builder.append(getAllSyncEngineSettings());
        builder.append("\n\n");
        builder.append("All ENS settings = \n");
        builder.append(getDetailsMap());
        builder.append("\n\n");
        builder.append("PendingAccounts = ").append(getRawProperties());
        builder.append("\n");
        // hasAccounts reports the userDisabled flag.
        builder.append("UserDisabled = ").append(hasAccounts());
        return builder.toString();
    }

    /**
     * Get the local internal state reference.
     * @return The current local internal state reference.
     */
    @NonNull
    public final synchronized MdmConfigState getState() {
        // Synchronized on this object, not on the state. Callers that need a stable view lock the
        // returned state, as initialize does.
        return state;
    }

    /**
     * Set the local internal state reference.
     */
    public final synchronized void setState(@NonNull final MdmConfigState state) {
        this.state = state;
    }

    /**
     * Passes the passcode complexity of the {@link BoxerPolicy} on to the policy store.
     * @param state The {@link MdmConfigState} that we should acquire the policy data from.
     */
    public final void syncBoxerPolicy(@NonNull final MdmConfigState state) {
        final BoxerPolicy policy = state.boxerPolicy;
        // Only passcode complexity is pushed to the policy store.
        AppComponent.getInstance().policyStore().setPasscodeComplexity(policy.getPasscodeComplexity());
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == null) {
            return false;
        }

        if (this == other) {
            return true;
        }

        if (!ImmutableMdmConfig.class.equals(other.getClass())) {
            return false;
        }

        final ImmutableMdmConfig key = (ImmutableMdmConfig) other;
        final MdmConfigState thisState = getState();
        final MdmConfigState otherState = key.getState();

        // configVersion and userDisabled are not compared, matching hashCode; keep the two field
        // lists in step.
        return HashUtils.equal(thisState.accountSettings, otherState.accountSettings)
                && HashUtils.equal(thisState.accountPolicy, otherState.accountPolicy)
                && HashUtils.equal(thisState.boxerSettings, otherState.boxerSettings)
                && HashUtils.equal(thisState.boxerPolicy, otherState.boxerPolicy)
                && HashUtils.equal(thisState.emailClassification, otherState.emailClassification)
                && HashUtils.equal(thisState.syncEngineSettings, otherState.syncEngineSettings)
                && HashUtils.equal(thisState.ensSettings, otherState.ensSettings)
                && HashUtils.equal(thisState.allPendingAccounts, otherState.allPendingAccounts)
                && HashUtils.equal(thisState.allAccountsSettings, otherState.allAccountsSettings)
                && HashUtils.equal(thisState.allAccountsPolicies, otherState.allAccountsPolicies)
                && HashUtils.equal(thisState.allEmailClassifications, otherState.allEmailClassifications)
                && HashUtils.equal(thisState.allEnsSettings, otherState.allEnsSettings)
                && HashUtils.equal(thisState.allSyncEngineSettings, otherState.allSyncEngineSettings);
    }

    @Override
    public int hashCode() {
        /**
         * These are single items that can serve as useful sample points.
         */
        final MdmConfigState currentState = getState();
        // Must cover the same fields as equals, so equal configs hash alike.
        int hash = HashUtils.hashAll(currentState.accountSettings, currentState.accountPolicy, currentState.boxerSettings,
                currentState.boxerPolicy, currentState.emailClassification, currentState.syncEngineSettings,
                currentState.ensSettings, currentState.allPendingAccounts);

        /**
         * Plus some Map items
         */
        hash = 31 * hash + currentState.allAccountsSettings.hashCode();
        hash = 31 * hash + currentState.allAccountsPolicies.hashCode();
        hash = 31 * hash + currentState.allEmailClassifications.hashCode();
        hash = 31 * hash + currentState.allEnsSettings.hashCode();
        hash = 31 * hash + currentState.allSyncEngineSettings.hashCode();
        return hash;
    }

    /**
     * Create a copy of this object with a copy of its {@link MdmConfigState}, sharing the same
     * storage and context.
     */
    @Override
    public ImmutableMdmConfig copy() {
        final MdmConfigState currentState = getState();
        // The clone shares storage, so initialize or reset on it rewrites the same preferences
        // entry as the original. Its parent mappings start empty until notifyChanged runs.
        return new ImmutableMdmConfig(new MdmConfigState(currentState), storage, context);
    }

    /**
     * Stores the JSON representation of a {@link MdmConfigState} in shared preferences.
     */
    public static class MdmConfigStorage {

        /**
         * The name of the shared preferences file where this class has the authority to put values.
         */
        public static final String PREFS_NAME = "MdmConfig";

        /**
         * Key where JSON is stored.
         */
        public static final String KEY_CONFIG = "config";

        /**
         * {@link SharedPreferences} for reading and writing the JSON representation of
         * {@link MdmConfigState} from persistent storage.
         */
        public final SharedPreferences preferences;

        /**
         * Create an instance of this class using a {@link Context} instance.
         * @param context Used to acquire a {@link SharedPreferences} object.
         */
        public MdmConfigStorage(Context context) {
            preferences = SharedPreferencesKt.sharedPreferences(context.getApplicationContext(), PREFS_NAME, Context.MODE_PRIVATE);
        }

        /**
         * Remove the config from persistent storage.
         */
        @SuppressLint("ApplySharedPref")
        public final void removeConfig() {
            // commit rather than apply, so the removal is on disk when this returns.
            preferences.edit().remove(KEY_CONFIG).commit();
        }

        /**
         * Read the JSON from persistent storage.
         */
        public final String readConfigJson() {
            // Returns null when no config has been written.
            return preferences.getString(KEY_CONFIG, null);
        }

        /**
         * Write the JSON to persistent storage.
         */
        public final void writeConfigJson(final String json) {
            // The in-memory value updates at once; the disk write happens asynchronously.
            preferences.edit().putString(KEY_CONFIG, json).apply();
        }
    }
}
