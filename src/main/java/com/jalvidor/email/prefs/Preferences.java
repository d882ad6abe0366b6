package com.jalvidor.email.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.injection.ObjectGraphController;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * The Preferences is a <Code>Singleton</Code> utility class that identifies user preferences.
 */
public class Preferences {
    /**
     * Read and written under the class lock held by getInstance.
     */
    private static Preferences instance;

    /**
     * Constant for the default sharedPreferences key;
     */
    public static final String preferencesFileName = "AndroidMail.Main";

    // Shared preferences keys
    private static final String accountUuidsKey = "accountUuids";
    // Holds the uid for a user's device
    private static final String deviceUidKey = "deviceUID";
    private static final String oneTimeInitProgressKey = "oneTimeInitializationProgress";
    private static final String autoAdvanceKey = "autoAdvance";
    private static final String undoDurationKey = "undoDuration";
    private static final String lastAccountUsedKey = "lastAccountUsed";
    private static final String manualSyncDialogKey = "requireManualSyncDialogShown";
    private static final String confirmDeleteKey = "confirm_delete";
    private static final String confirmSendKey = "confirm_send";
    private static final String rageShakeKey = "rage_shake";
    public static final String interruptSearchKey = "interrupt_search";
    /**
     * setting used to enable/disable authentication before migration
     */
    private static final String requireUserAuthKey = "requireUserAuthBeforeMigration";
    private static final String autoRefreshKey = "enable_auto_refresh";
    private static final String debugImapPushKey = "debug_imap_push";

    // Values for the auto-advance setting
    public static final int autoAdvanceFirstOption = 0;
    public static final int autoAdvanceSecondOption = 1;
    public static final int autoAdvanceThirdOption = 2;
    /**
     * The default is the second option, value 1.
     */
    private static final int autoAdvanceDefault = autoAdvanceSecondOption;
    /**
     * Stored and returned as text, not as a number.
     */
    private static final String defaultUndoDuration = "2.8";
    // undo bar duration options
    public static final int undoDurationFirstOption = 0;
    public static final int undoDurationSecondOption = 1;
    public static final int undoDurationThirdOption = 2;
    public static final int undoDurationFourthOption = 3;
    public static final int undoDurationFifthOption = 4;
    public static final int oneTimeInitializationFinished = 2;

    public static final String virtualMailboxVisibilityPrefix = "virtualMailboxVisibility_";

    // Options for Threaded conversations.
    public static final String emailThreadingKey = "enable_email_threading";
    private static final boolean defaultDisabled = false;

    private static final boolean defaultEas16Support = false;

    private static final String parserErrorCapturingKey = "parser_error_capturing";
    private static final String newSyncEngineKey = "enable_new_sync_engine";
    private static final String eas16SupportKey = "enable_eas_16_support";

    private static final String freeBusyKey = "enable_free_busy";
    private static final String markAddressesToggleKey = "mark_addresses_feature_toggle";
    private static final String syncIndicatorKey = "enable_sync_indicator";
    private static final String newConversationViewKey = "enable_new_conversation_view";
    private static final String markAddressesUserEnabledKey
            = "mark_addresses_user_enabled";
    private static final String markAddressesUserListKey = "mark_addresses_user_list";
    private static final String markAddressesConfirmBeforeSendKey = "mark_addresses_confirm_before_send";

    private static final String logTag = LogTag.getLogTag() + "/Email";

    /**
     * {@link SharedPreferences} used to lookup device and Account settings.
     */
    private final SharedPreferences preferences;

    private Preferences(final Context context) {
        // Keeps the application context, so the instance does not hold on to the caller's Activity
        // or another short-lived context.
        preferences = context.getApplicationContext().getSharedPreferences(
                        preferencesFileName, Context.MODE_PRIVATE);
    }

    /**
     * Get the singleton instance of the preferences.
     *
     * @param context - A context to get the application context from
     * @return An instance of the Preferences class
     */
    public static synchronized Preferences getInstance(final Context context) {
        // Because getInstance is synchronized, the check and the assignment act as one step and
        // two threads cannot create two instances.
        if (instance == null) {
            instance = new Preferences(context);
        }

        return instance;
    }

    /**
     * Retrieves an {@link SharedPreferences} handle.
     *
     * @param context The {@link Context}.
     * @return the {@link SharedPreferences}.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Exposes the same file this class uses, so raw edits made there are seen by every getter
        // here.
        SharedPreferences sharedPreferences = getInstance(context).preferences;

        return sharedPreferences;
    }

    /**
     * @return A comma separated list of account UUIDs.  This may be {@code null}.
     */
    public static String getAccountUuids(final Context context) {
        final Preferences prefs = getInstance(context);
        // Null when the key was never written or has been cleared.
        final String uuidList = prefs.preferences.getString(accountUuidsKey, null);
        return uuidList;
    }

    /**
     * Clear account UUIDs from global preferences.  This is not part of the Account Preferences per se
     * and so is broken out here.
     */
    public static void clearAccountUuids(final Context context) {
        final Preferences prefs = getInstance(context);
        prefs.preferences.edit().remove(accountUuidsKey).apply();
    }

    /**
     * Synchronized so that two first calls cannot each generate and store a different UUID.
     * apply() updates memory at once, so the next call reads the stored value.
     */
    public synchronized String getDeviceUid() {
        String result = preferences.getString(deviceUidKey, null);
        if (result == null) {
            result = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(deviceUidKey, result);
            editor.apply();
        }
        return result;
    }

    /**
     * Get the current progress of the one time initialization.
     *
     * @return The amount of progress made.
     */
    public int getOneTimeInitializationProgress() {
        return preferences.getInt(oneTimeInitProgressKey, 0);
    }

    /**
     * Update the progress of the one time initialization.
     *
     * @param value The amount of progress made.
     * @see #getOneTimeInitializationProgress()
     */
    public void setOneTimeInitializationProgress(final int value) {
        preferences.edit()
                .putInt(oneTimeInitProgressKey, value)
                .apply();
    }

    public int getAutoAdvance() {
        return preferences.getInt(autoAdvanceKey, autoAdvanceDefault);
    }

    public void setAutoAdvance(int value) {
        preferences.edit().putInt(autoAdvanceKey, value).apply();
    }

    public boolean isConfirmDelete() {
        return preferences.getBoolean(confirmDeleteKey, defaultDisabled);
    }

    public void setConfirmDelete(boolean value) {
        preferences.edit().putBoolean(confirmDeleteKey, value).apply();
    }

    public boolean isConfirmSend() {
        return preferences.getBoolean(confirmSendKey, defaultDisabled);
    }

    public void setConfirmSend(boolean value) {
        preferences.edit().putBoolean(confirmSendKey, value).apply();
    }

    /**
     * @return {@code true} if threaded conversations are enabled and false otherwise.
     */
    public boolean isEmailThreadingEnabled() {
        return preferences.getBoolean(emailThreadingKey, true);
    }

    /**
     * @return {@code true} if the user opted for a threaded or non-threaded state.
     */
    public boolean hasEmailThreadingSetting() {
        // Tells a stored choice apart from the default true returned by isEmailThreadingEnabled.
        return preferences.contains(emailThreadingKey);
    }

    public void setEmailThreading(boolean value) {
        preferences.edit().putBoolean(emailThreadingKey, value).apply();
    }

    /**
     * @return {@code true} if auto refresh is enabled and false otherwise.
     */
    public boolean isAutoRefreshEnabled() {
        return preferences.getBoolean(autoRefreshKey, true);
    }

    public void setDebugImapPush(boolean value) {
        preferences.edit().putBoolean(debugImapPushKey, value).apply();
    }

    public boolean isDebugImapPush() {
        return preferences.getBoolean(debugImapPushKey, false);
    }

    @NonNull
    public String getUndoDuration() {
        return  preferences.getString(undoDurationKey, defaultUndoDuration);
    }

    public void setUndoDuration(@Nullable String value) {
        // A null value removes the key, so getUndoDuration falls back to "2.8" and never returns
        // null.
        preferences.edit().putString(undoDurationKey, value).apply();
    }

    public long getLastAccountUsed() {
        // Returns -1 when no account has been recorded.
        return preferences.getLong(lastAccountUsedKey, -1);
    }

    public void setLastAccountUsed(long value) {
        preferences.edit().putLong(lastAccountUsedKey, value).apply();
    }

    public void setManualSyncDialogShown(Account account, boolean value) {
        // Keyed by the account's address, as EmailPreferences keys the same flag.
        putBooleanForAccount(account.getEmailAddressValue(), manualSyncDialogKey, value);
    }

    public void setVirtualMailboxVisible(final int mailboxType, final boolean visible) {
        // One key per mailbox type, e.g. type 3 uses "virtualMailboxVisibility_3". Mailboxes stay
        // visible until false is stored.
        preferences.edit().putBoolean(virtualMailboxVisibilityPrefix + mailboxType, visible).apply();
    }

    public boolean isVirtualMailboxVisible(final int mailboxType) {
        return preferences.getBoolean(virtualMailboxVisibilityPrefix + mailboxType, true);
    }

    public void setInterruptSearch(boolean value) {
        preferences.edit().putBoolean(interruptSearchKey, value).apply();
    }

    public boolean isInterruptSearch() {
        return preferences.getBoolean(interruptSearchKey, false);
    }

    public void setRageShake(boolean value) {
        preferences.edit().putBoolean(rageShakeKey, value).apply();
    }

    public void setParserErrorCapturing(boolean value) {
        preferences.edit().putBoolean(parserErrorCapturingKey, value).apply();
    }

    public void setNewSyncEngine(boolean value) {
        preferences.edit().putBoolean(newSyncEngineKey, value).apply();
    }

    public boolean isNewSyncEngineEnabled() {
        final boolean enabled = ObjectGraphController.getObjectGraph()
                .getAppComponent()
                .getFeatureDefaults()
                .isNewSyncEngineEnabled();
        // The feature default applies only while no choice is stored. Once a value is set, it wins
        // even if the default later changes.
        return preferences.getBoolean(newSyncEngineKey, enabled);
    }

    public void setEas16Support(boolean value) {
        preferences.edit().putBoolean(eas16SupportKey, value).apply();
    }

    public boolean isEas16Support() {
        return preferences.getBoolean(eas16SupportKey, defaultEas16Support);
    }

    public void setFreeBusy(boolean value) {
        preferences.edit().putBoolean(freeBusyKey, value).apply();
    }

    public boolean isFreeBusy() {
        final boolean enabled = ObjectGraphController.getObjectGraph()
                .getAppComponent()
                .getFeatureDefaults()
                .isFreeBusyEnabled();
        // The feature default is used only until a value is stored.
        return preferences.getBoolean(freeBusyKey, enabled);
    }

    public void setMarkAddressesToggle(boolean value) {
        preferences.edit().putBoolean(markAddressesToggleKey, value).apply();
    }
    
    /**
     * @return {@code true} if the "Mark Addresses" feature is supported at
     * all; {@code false} otherwise.
     */
    public boolean isMarkAddressesToggle() {
        return preferences.getBoolean(markAddressesToggleKey, true);
    }

    public void setMarkAddressesUserEnabled(boolean value) {
        preferences.edit().putBoolean(markAddressesUserEnabledKey, value).apply();
    }

    /**
     * @return {@code true} if the "Mark Addresses" feature is supported and enabled
     * by the user; returns {@code false} otherwise.
     */
    public boolean isMarkAddressesActive() {
        // Both the feature toggle and the user's own setting must be true. The user setting
        // defaults to false.
        return isMarkAddressesToggle() && preferences.getBoolean(markAddressesUserEnabledKey, false);
    }

    public void setMarkAddressesUserList(@Nullable Set<String> addresses) {
        SharedPreferences.Editor editor = preferences.edit();
        // An empty set is removed rather than stored, so the getter's empty default covers both
        // null and empty.
        if (addresses == null || addresses.isEmpty()) {
            editor.remove(markAddressesUserListKey);
        } else {
            editor.putStringSet(markAddressesUserListKey, addresses);
        }
        editor.apply();
    }

    @NonNull
    public Set<String> getMarkAddressesUserList() {
        // SharedPreferences does not allow changes to the returned set, so callers must copy it
        // before modifying it.
        return preferences.getStringSet(markAddressesUserListKey, Collections.emptySet());
    }

    public boolean isMarkAddressesConfirmBeforeSend() {
        return preferences.getBoolean(markAddressesConfirmBeforeSendKey, defaultDisabled);
    }

    public void setMarkAddressesConfirmBeforeSend(boolean value) {
        preferences.edit().putBoolean(markAddressesConfirmBeforeSendKey, value).apply();
    }

    public void setSyncIndicator(boolean value) {
        preferences.edit().putBoolean(syncIndicatorKey, value).apply();
    }
    
    /**
     * @return {@code true} if the sync indicator is enabled; {@code false} otherwise.
     */
    public boolean isSyncIndicator() {
        return preferences.getBoolean(syncIndicatorKey, true);
    }

    /**
     * Set the current preference for the new conversation view
     *
     * @param value {@code true} to show the new conversation view.
     */
    public void setNewConversationView(boolean value) {
        preferences.edit().putBoolean(newConversationViewKey, value).apply();
    }

    /**
     * Whether to show the new conversation view
     * @return {@code true} if the new conversation view should be shown.
     */
    public boolean isNewConversationView() {
        final boolean defaultValue = ObjectGraphController.getObjectGraph()
                .getAppComponent()
                .getFeatureDefaults()
                .isNewConversationViewEnabled();
        // The feature default is used only until a value is stored.
        return preferences.getBoolean(newConversationViewKey, defaultValue);
    }

    public boolean isParserErrorCapturing() {
        return preferences.getBoolean(parserErrorCapturingKey, false);
    }

    public boolean isRageShake() {
        return preferences.getBoolean(rageShakeKey, false);
    }

    /**
     * Remove all preferences stored by this class.
     */
    public void clearAll() {
        // apply() returns before the file is written, unlike InsecurePreferences.clearAll(), which
        // blocks.
        preferences.edit().clear().apply();
    }

    /**
     * Logs every stored preference with its value.
     */
    public void logAllPreferences() {
        for (final String key : preferences.getAll().keySet()) {
            LogUtils.d(logTag, key + " = " + preferences.getAll().get(key));
        }
    }

    private void putBooleanForAccount(final String accountUid, final String key, final Boolean value) {
        preferences.edit().putBoolean(accountKey(accountUid, key), value).apply();
    }

    private boolean getBooleanForAccount(final String accountUid, final String key,
            final boolean defaultValue) {
        final boolean value = preferences.getBoolean(accountKey(accountUid, key), defaultValue);
        return value;
    }

    private static String accountKey(final String accountUid, final String key) {
        // Example: account "abc" and key "requireManualSyncDialogShown" give
        // "abc-requireManualSyncDialogShown". A null account uses the bare key, which every such
        // call shares.
        String accountKey = (accountUid != null) ? (accountUid + '-' + key) : key;
        return accountKey;
    }

    @VisibleForTesting
    public static void resetInstance() {
        instance = null;
    }
}
