package com.jalvidor.contacts.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.jalvidor.email.R;

import app.di4.AppComponent;
import profile.ProfileBundle;
import app.ui2.SharedPreferencesKt;

/**
 * Manages user preferences for contacts.
 */
public final class ContactPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Constant specifying the name order preference.
     *
     * {@code android.contacts.DISPLAY_ORDER} is also a preference key in
     * {@code Settings.System}. This key is used as a preference key in
     * {@link SharedPreferences}; when it is missing there, the value is
     * taken from {@code Settings.System}.
     */
    public static final String DISPLAY_ORDER_KEY =
        "android.contacts.DISPLAY_ORDER";

    /** Value for name order preference: primary order. */
    public static final int DISPLAY_ORDER_PRIMARY = 1;

    /** Value for name order preference: alternative order. */
    public static final int DISPLAY_ORDER_ALTERNATIVE = 2;

    /**
     * Constant specifying the sort order preference.
     *
     * {@code android.contacts.SORT_ORDER} is also a preference key in
     * {@code Settings.System}. This key is used as a preference key in
     * {@link SharedPreferences}; when it is missing there, the value is
     * taken from {@code Settings.System}.
     */
    public static final String SORT_ORDER_KEY =
        "android.contacts.SORT_ORDER";

    /** Value for sort order preference: primary order. */
    public static final int SORT_ORDER_PRIMARY = 1;

    /** Value for sort order preference: alternative order. */
    public static final int SORT_ORDER_ALTERNATIVE = 2;

    /**
     * Constant specifying whether caller-ID is enabled
     */
    public static final String CALLER_ID_ENABLED_KEY = "boxer.contacts.enabled_caller_id";


    public static final String UPGRADE_VERSION_KEY = "boxer.contacts.upgrade.version";

    /**
     * Constant specifying if the default mailbox name update
     * should be done
     */
    public static final String MAILBOX_NAME_UPDATE_KEY = "boxer.contacts.default_mailbox_name_update";

    /**
     * Constant specifying if access to device contacts is enabled
     */
    public static final String ACCESS_DEVICE_CONTACTS_KEY = "boxer.contacts.access_device_contacts";

    /**
     * Constant specifying if contact suggestions are provided
     */
    public static final String CONTACT_SUGGESTIONS_KEY = "boxer.contacts.enable_contact_suggestions";

    public final Context appContext;
    public final SharedPreferences prefs;
    public Handler mainHandler;

    // Last read or written sort and display order.
    public int cachedSortOrder = -1;
    public int cachedDisplayOrder = -1;

    public ChangeListener listener = null;

    public ContactPreferences(@NonNull final Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // The preferences file is named after the package and is private to the app.
        prefs = SharedPreferencesKt.sharedPreferences(appContext, context.getPackageName(),
            Context.MODE_PRIVATE);

        // Seeds the sort order, display order and suggestions keys before any listener can be
        // registered, so these first writes never reach a ChangeListener and later reads find a
        // stored value instead of the config default.
        initFromSystemSettings();
    }

    //------------------------------------------------------------------------------
    // SharedPreference


    public void stopListening() {
        if (listener != null) {
            listener = null;
        }

        // Unregisters even when no listener was set, so it can be called more than once.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * @return whether access to the Device Contacts is enabled. Falls back to the
     * application's default policy when the user has not set it.
     */
    public boolean isAccessDeviceContactsEnabled() {
        // The policy default is evaluated on every call, even when a stored value exists.
        return prefs.getBoolean(ACCESS_DEVICE_CONTACTS_KEY,
            AppComponent.getInstance().contactsAccessPolicy().isDefaultAccessAllowed(appContext)
        );
    }

    /**
     * @return whether Contact Suggestions in Auto-Complete are enabled by default.
     */
    public boolean isDefaultContactSuggestionsEnabled() {
       final ProfileBundle profile = AppComponent.getInstance().getLanriLorFrameworkProfileReader().getProfile(false);
       return profile == null || !profile.getAppSettings().isCachedContactSuggestionsDisabled();
    }

    /**
     * @return whether Contact Suggestions in Auto-Complete are enabled
     */
    public boolean isContactSuggestionsEnabled() {
        return prefs.getBoolean(CONTACT_SUGGESTIONS_KEY,
                isDefaultContactSuggestionsEnabled());
    }

    public boolean isMailboxNameUpdateEnabled() {
        return prefs.getBoolean(MAILBOX_NAME_UPDATE_KEY, true);
    }

    public int getUpgradeVersion() {
        // Returns 0 when no upgrade version has ever been stored.
        return prefs.getInt(UPGRADE_VERSION_KEY, 0);
    }

    /**
     * @return display order user default, as defined in {@code config.xml}.
     */
    public int getDefaultDisplayOrder() {
        boolean primaryIsDefault = appContext.getResources().getBoolean(
            R.bool.config_default_display_order_primary);
        return primaryIsDefault ? DISPLAY_ORDER_PRIMARY : DISPLAY_ORDER_ALTERNATIVE;
    }

    /**
     * @return default sort order, as defined in {@code config.xml}.
     */
    public int getDefaultSortOrder() {
        // Default to value in config.
        boolean primaryIsDefault = appContext.getResources().getBoolean(
            R.bool.config_default_sort_order_primary);
        // For example, when config_default_sort_order_primary is false, this returns 2.
        return primaryIsDefault ? SORT_ORDER_PRIMARY : SORT_ORDER_ALTERNATIVE;
    }

    /**
     * @return display order user preference or default (as defined in {@code config.xml}).
     */
    public int getDisplayOrder() {
        // When the order is locked by config, any stored value is ignored and the cache is not
        // updated.
        if (!isDisplayOrderUserChangeable()) {
            return getDefaultDisplayOrder();
        }

        cachedDisplayOrder = prefs.getInt(DISPLAY_ORDER_KEY, getDefaultDisplayOrder());
        return cachedDisplayOrder;
    }

    /**
     * @return sort order user preference, the device default (as defined in {@code config.xml}.)
     */
    public int getSortOrder() {
        if (!isSortOrderUserChangeable()) {
            return getDefaultSortOrder();
        }

        cachedSortOrder = prefs.getInt(SORT_ORDER_KEY, getDefaultSortOrder());
        return cachedSortOrder;
    }

    @VisibleForTesting
    public boolean hasListener() {
        return listener != null;
    }

    public boolean isCallerIdEnabled() {
        return prefs.getBoolean(CALLER_ID_ENABLED_KEY, true);
    }

    /**
     * @return Whether the display order setting can be changed by the user.
     */
    public boolean isDisplayOrderUserChangeable() {
        return (appContext.getResources().getBoolean(
            R.bool.config_display_order_user_changeable));
    }

    /**
     * @param key Preference key.
     * @return {@code true} if this sharedPreference has a value for the given key.
     */
    public boolean hasPreference(@NonNull final String key) {
        return prefs.contains(key);
    }

    /**
     * @return Whether the sort order is user changeable or not.
     */
    public boolean isSortOrderUserChangeable() {
        return (appContext.getResources().getBoolean(
            R.bool.config_sort_order_user_changeable));
    }

    /**
     * Handles the change on the main thread.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // Defers handling to the main looper, so notifyPreferenceChanged and the listener callback
        // always run on the main thread, after this call returns.
        mainHandler.post(() -> notifyPreferenceChanged(key));
    }

    public final void notifyPreferenceChanged(final String key) {
        if (DISPLAY_ORDER_KEY.equals(key)) {
            // getDisplayOrder already refreshes the cache when the order is user-changeable;
            // otherwise it returns the config default and the cache keeps its old value.
            cachedDisplayOrder = getDisplayOrder();
        } else if (SORT_ORDER_KEY.equals(key)) {
            cachedSortOrder = getSortOrder();
        }

        if (listener != null) {
            listener.onPreferencesChanged();
        }
    }

    //------------------------------------------------------------------------------
    // Settings from Settings application

    public final void initFromSystemSettings() {
        // Runs only on first use: once a value is written, the key exists, and later constructions
        // keep the user's choice.
        if (!prefs.contains(SORT_ORDER_KEY)) {
            int sortOrder = getDefaultSortOrder();
            try {
                // A Settings.System value overrides the config default; if the setting is absent,
                // the exception leaves the config default in place.
                sortOrder = Settings.System.getInt(
                    appContext.getContentResolver(), SORT_ORDER_KEY);
            } catch (Settings.SettingNotFoundException e) {
                // ignored
            }

            setSortOrder(sortOrder);
        }
        if (!prefs.contains(DISPLAY_ORDER_KEY)) {
            int displayOrder = getDefaultDisplayOrder();
            try {
                displayOrder = Settings.System.getInt(
                    appContext.getContentResolver(), DISPLAY_ORDER_KEY);
            } catch (Settings.SettingNotFoundException e) {
                // ignored
            }

            setDisplayOrder(displayOrder);
        }
        // Set Contact Suggestions to the appropriate default if not already overridden by
        // the user.
        if (!prefs.contains(CONTACT_SUGGESTIONS_KEY)) {
            // Persisting the default fixes it: a later change to the suggestions policy no longer
            // affects this user, because isContactSuggestionsEnabled then reads the stored key.
            setContactSuggestionsEnabled(isDefaultContactSuggestionsEnabled());
        }
    }

    //------------------------------------------------------------------------------
    // Preference setters/getters

    public interface ChangeListener {
        void onPreferencesChanged();
    }

    /**
     * Only one listener is kept. Replacing it unregisters and then registers again, and resetting
     * both caches to -1 marks them as not yet read for the new listener.
     */
    public void setListener(final ChangeListener listener) {
        if (this.listener != null) {
            stopListening();
        }
        this.listener = listener;
        cachedDisplayOrder = -1;
        cachedSortOrder = -1;
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Flags whether the Boxer user has enabled access to Device Contacts
     */
    public void setAccessDeviceContacts(final boolean isAccessEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ACCESS_DEVICE_CONTACTS_KEY, isAccessEnabled);
        editor.apply();
    }

    public void setCallerIdEnabled(final boolean isEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CALLER_ID_ENABLED_KEY, isEnabled);
        editor.apply();
    }

    public void setCallerIdEnabledIfAbsent(boolean enabled) {
        if (!prefs.contains(CALLER_ID_ENABLED_KEY)) {
            setCallerIdEnabled(enabled);
        }
    }

    /**
     * Stores whether the default mailbox name update should be done.
     */
    public void setMailboxNameUpdateEnabled(final boolean updateStatus) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MAILBOX_NAME_UPDATE_KEY, updateStatus);
        editor.apply();
    }

    @SuppressLint("CommitPrefEdits")
    @WorkerThread
    public void setUpgradeVersion(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(UPGRADE_VERSION_KEY, version);
        // commit writes synchronously, which is why this must run on a worker thread. The version
        // is on disk when the method returns, and the boolean result is ignored.
        editor.commit();
    }

    public void setDisplayOrder(int displayOrder) {
        // The cache is set before the asynchronous write. If a listener is registered, the change
        // also posts a notification that reads the value back.
        cachedDisplayOrder = displayOrder;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DISPLAY_ORDER_KEY, displayOrder);
        editor.apply();
    }

    /**
     * Enables the Contact Suggestions auto-complete provider feature.
     */
    public void setContactSuggestionsEnabled(final boolean enableContactSuggestions) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CONTACT_SUGGESTIONS_KEY, enableContactSuggestions);
        editor.apply();
    }

    public void setSortOrder(final int sortOrder) {
        // Same ordering as setDisplayOrder: the cache is updated first, and apply makes the value
        // visible to reads at once.
        cachedSortOrder = sortOrder;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SORT_ORDER_KEY, sortOrder);
        editor.apply();
    }
}
