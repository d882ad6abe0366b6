package com.jalvidor.email.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LongSparseArray;

import annotation.Keep2;
import annotation.NonNull;
import annotation.Nullable;
import app.content.ContentInitializationHelper;
import app.di4.AppComponent;
import events.AccountsRemovedEvent;
import iofailure.IoFailureInfo;
import iofailure.IoFailureStore;
import app.logging11.Logger2;
import app.ui2.SharedPreferencesKt;
import app.task.TaskScheduler;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Wraps the single SharedPreferences file named PREFERENCES_NAME. Most setters write with apply(),
 * which updates the in-memory values at once and writes to disk later. clearAuthCertInfoUpgrade
 * uses commit() instead. Also persists IO failure counts as JSON for IoFailureStore.
 */
public class EmailPreferences implements IoFailureStore {

    public static final String CSDK_TUTORIAL_DIALOG_SHOWN = "csdk_tutorial_dialog_shown";

    public static final String TEAMS_TEASER_SHOWN = "is_teams_teaser_shown";

    public static final String ZOOM_TEASER_SHOWN = "is_zoom_teaser_shown";

    @Keep2
    public static final String EAS_UPGRADE_HAS_UNMANAGED_ACCOUNT = "eas_upgrade_has_unmanaged_account";

    public static final String AIP_LABEL_GUIDE_SHOWN = "aip_label_guide_shown";

    @Keep2
    public static final String CALENDAR_SYNC_WINDOW_SIZE = "calendar_sync_window_size";

    @Keep2
    public static final String CALENDAR_SYNC_TIMEOUT = "calendar_sync_timeout";

    public static final String DRAFT_SYNC_FAILED = "draft_sync_failed";

    public static final String DRAFT_UPGRADE_STATE = "draft_upgrade_state";

    public static final String CONTACT_SUBFOLDER_UPGRADE_STATE = "contact_subfolder_upgrade_state";

    /**
     * Preference to determine if setting the eas schedule option has failed.
     */
    @Keep2
    public static final String EAS_OPTION_SCHEDULE_FAIL = "mark_eas_option_schedule_fail";

    /**
     * Marker for an unset window size. This value is used as the default value when retrieving
     * the value of the window size from {@link SharedPreferences} to indicate that there is
     * currently no value saved in preferences.
     */
    public static final int UNSET_WINDOW_SIZE = -2;

    @Keep2
    public static final String EAS_UPGRADE_SUPPORT = "mark_eas_upgrade_support";

    @Keep2
    public static final String TASK_QUEUE_NAME = "PREFERENCE_TASK_QUEUE";

    public static final String PREFERENCES_NAME = "AndroidMail.Main";

    public static final String ACCOUNT_UUIDS = "accountUuids";

    public static final String DEVICE_UID = "deviceUID";

    public static final String AUTO_ADVANCE = "autoAdvance";

    public static final String CONFIRM_DELETE = "confirm_delete";

    public static final String CONFIRM_SEND = "confirm_send";

    @Deprecated
    public static final String NEW_CONVERSATION_VIEW_ENABLED = "enable_new_conversation_view";

    public static final String DYNAMIC_DARK_MODE_RENDERING = "enable_dynamic_dark_mode_rendering";

    @Keep2
    public static final String CONVERSATION_SOFTWARE_RENDERING = "conversation_software_rendering";

    public static final String AUTO_REFRESH_ENABLED = "enable_auto_refresh";

    /**
     * Ids of certificates that are not supported.
     */
    @Keep2
    public static final String UNSUPPORTED_CERTS_ID = "UnsupportedCertsId";

    /**
     * Whether or not logs are sent automatically.
     */
    public static final String AUTO_SEND_LOGS_ENABLED = "enable_auto_send_logs";

    /**
     * Whether or not pulling logs from the device is enabled.
     */
    public static final String ENABLE_PULL_LOGS = "enable_pull_logs";

    /**
     * Whether or not to enable email threading
     */
    public static final String EMAIL_THREADING_ENABLED = "enable_email_threading";

    /**
     * Ids of large attachment messages, stored per account.
     */
    public static final String LARGE_ATTACHMENT_MESSAGE_IDS = "id_of_large_attachment_messages";

    public static final String WHY_FOLDER_NULL_CHECK_ID = "checkWhyFolderIsNull-BINXA-20238";

    /**
     * {@link EmailPreferences} can return this value ({@value}) to indicate that the associated
     * preference value is unset.
     */
    public static final int UNSET_VALUE = -1;

    public static final String IO_FAILED_COUNT = "io_failed_count";

    public static final String ADMIN_ACCOUNT_DELETED_EVENT = "admin_account_deleted_event";

    @Keep2
    public static final String ENTERPRISE_CONTENT = "enable_enterprise_content";

    public static final String LOG_TAG = LogTag.getLogTag() + "/Email";

    /**
     * Shared process-wide instance. It is created lazily by getInstance, replaced by setInstance
     * and dropped by resetInstance. After a reset, the next getInstance call builds a new object.
     */
    public static EmailPreferences instance;
    public final Context context;

    /**
     * The preferences that we're writing the values to.
     */
    @Keep2
    public final SharedPreferences prefs;

    /**
     * Only the context of the first call is kept. Later calls return the existing instance and
     * ignore their context argument.
     */
    public static synchronized EmailPreferences getInstance(final Context context) {

        if (instance == null) {
            instance = new EmailPreferences(context);
        }

        return instance;
    }

    @Keep2
    public static void setInstance(@Nullable final EmailPreferences preferences) {
        instance = preferences;
    }

    @Keep2
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Goes through getInstance, so it returns the prefs of whatever instance is currently
     * installed, not of any particular object.
     */
    public static SharedPreferences getSharedPreferences(final Context context) {
        return getInstance(context).prefs;
    }

    public EmailPreferences(final Context context) {
        this.context = context;
        // Opens the file with the application context. The context field still holds the context
        // that was passed in, and that one is used later for ContentInitializationHelper.
        prefs = SharedPreferencesKt.sharedPreferences(context.getApplicationContext(), EmailPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Clears all preferences from the app.
     */
    public void clearPreferences() {
        // Removes every key, including DEVICE_UID. The next getDeviceUid call therefore generates
        // a new random id.
        prefs.edit().clear().apply();
    }

    /**
     * Accessor to retrieve the account UUIDs that were provisioned via EMM.
     * @param context context of the application calling this method.
     * @return the raw String preference value. Typically a comma separated String. Null if non-existent.
     */
    public static String getAccountUuids(final Context context) {
        return getInstance(context).prefs.getString(ACCOUNT_UUIDS, null);
    }

    /**
     * Accessor to clear saved Account UUID preferences.
     * @param context context of the application calling this method.
     */
    public static void clearAccountUuids(final Context context) {
        getInstance(context).prefs.edit().remove(ACCOUNT_UUIDS).apply();
    }

    public static final int INBOX_TYPE_COMBINED = 0;
    public static final int INBOX_TYPE_LAST_OPENED = 1;
    public static final int INBOX_TYPE_SPECIFIC = 2;

    /**
     * Same value as INBOX_TYPE_LAST_OPENED (1). It is also the default for getAutoAdvance, so
     * changing it changes that default too.
     */
    public static final int DEFAULT_INBOX_TYPE = 1;

    public static final String COMBINED_INBOX_LABEL = "Combined inbox";
    public static final String LAST_OPENED_INBOX_LABEL = "Last opened inbox";

    public static final String SPECIFIC_ACCOUNT_LABEL = "Specific Account";

    public static final String COMBINED_INBOX_DEFAULT_LABEL = "Combined inbox";

    /**
     * All three are false. They serve as the unset defaults for several unrelated flags, so
     * changing one affects every getter that uses it.
     */
    public static final boolean DEFAULT_FLAG_ONE = false;
    public static final boolean DEFAULT_FLAG_TWO = false;
    public static final boolean DEFAULT_FLAG_THREE = false;

    public static final String LAST_ACCOUNT_USED = "lastAccountUsed";
    public static final String CURRENT_SEARCH_STRING = "current_search_string";
    public static final String CURRENT_SEARCH_KEY = "current_search_key";
    public static final String DEFAULT_MAILBOX = "default_mailbox";
    public static final String DEFAULT_MAILBOX_INITIAL = "defaultMailboxInitial";

    public static final String UNDO_DURATION = "undoDuration";
    /**
     * Kept as a String and returned unparsed by getUndoDuration.
     */
    public static final String DEFAULT_UNDO_DURATION = "2.8";

    /**
     * The key is this prefix followed by the type number. Type 3, for example, gives
     * "virtualMailboxVisibility_3".
     */
    public static final String VIRTUAL_MAILBOX_VISIBILITY_PREFIX = "virtualMailboxVisibility_";

    public static final String MANUAL_SYNC_DIALOG_SHOWN = "requireManualSyncDialogShown";
    public static final String REQUIRE_USER_AUTH_BEFORE_MIGRATION = "requireUserAuthBeforeMigration";

    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;

    public static final String ONE_TIME_INIT_PROGRESS = "oneTimeInitializationProgress";
    /**
     * Equals STATE_TWO (2). An unset ONE_TIME_INIT_PROGRESS still reads as STATE_NONE (0), not as
     * this value.
     */
    public static final int INITIAL_STATE = STATE_TWO;

    public static final String AUTH_CERT_INFO_UPGRADE = "auth_cert_info_upgrade";

    /**
     * Marks addresses outside our domain with a warning.
     */
    public static final String MARK_ADDRESSES_USER_ENABLED = "mark_addresses_user_enabled";

    /**
     * User-defined whitelist.  The list contains fully-qualified email addresses or domain
     * names without a prefix (e.g. mail.com).
     *
     * Do not operate directly on the list.  Instead, modify via
     * {@link EmailPreferences#setMarkAddressesUserList(Set)} and return the value via
     * {@link EmailPreferences#getMarkAddressesUserList()}.
     */
    public static final String MARK_ADDRESSES_USER_LIST = "mark_addresses_user_list";

    /**
     * Whether or not to require the user to verify any recipient not in the domain whitelist on
     * send.
     */
    public static final String MARK_ADDRESSES_CONFIRM_BEFORE_SEND = "mark_addresses_confirm_before_send";

    public static final String NEW_ATTACHMENT_UI = "new_attachment_ui";

    public static final String NOTEBOOK_TOOLTIP_SHOWN = "show-notebook-tooltip";

    public static final String INVITEE_TYPE_FTUE_SHOWN = "invitee_type_ftue_shown";

    public void setDefaultMailbox(final String mailboxLabel) {
        prefs.edit().putString(DEFAULT_MAILBOX, mailboxLabel).apply();
    }

    public String getDefaultMailbox() {
        // When unset, this returns the label string "Combined inbox", not one of the INBOX_TYPE_*
        // ints.
        return prefs.getString(DEFAULT_MAILBOX, COMBINED_INBOX_DEFAULT_LABEL);
    }

    public void setDefaultMailboxInitial(final Boolean value) {
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
        prefs.edit().putBoolean(DEFAULT_MAILBOX_INITIAL, value).apply();
    }

    public boolean isDefaultMailboxInitial() {
        return prefs.getBoolean(DEFAULT_MAILBOX_INITIAL, false);
    }

    /**
     * Set the auto advance setting
     * @param interval the auto advance value to store
     */
    public void setAutoAdvance(final int interval) {
        prefs.edit().putInt(AUTO_ADVANCE, interval).apply();
    }

    /**
     * Get the auto advance setting
     * NOTE: Default returned value is 1
     */
    public int getAutoAdvance() {
        // Unset reads as 1, taken from DEFAULT_INBOX_TYPE.
        return prefs.getInt(AUTO_ADVANCE, DEFAULT_INBOX_TYPE);
    }

    /**
     * Set the current search string, so we can store it locally before restoring after returning
     * from other activities (such as viewing the folders when searching and the drawer is open,
     * or going to the people picker and returning)
     * @param searchString
     */
    public void setCurrentSearchString(@NonNull final String searchString) {
        prefs.edit().putString(CURRENT_SEARCH_STRING, searchString).apply();
    }

    public String getCurrentSearchString() {
        // Unset reads as an empty string, never null.
        return prefs.getString(CURRENT_SEARCH_STRING, "");
    }

    /**
     * The key (searchMode + filter) of the mailbox search started last; a search's result parser
     * stops once it no longer matches. Unset reads as an empty string.
     */
    public String getCurrentSearchKey() {
        return prefs.getString(CURRENT_SEARCH_KEY, "");
    }

    public void setCurrentSearchKey(@NonNull final String searchKey) {
        prefs.edit().putString(CURRENT_SEARCH_KEY, searchKey).apply();
    }

    public void setConfirmDelete(final boolean value) {
        prefs.edit().putBoolean(CONFIRM_DELETE, value).apply();
    }

    public boolean isConfirmDelete() {
        return prefs.getBoolean(CONFIRM_DELETE, DEFAULT_FLAG_ONE);
    }

    public void setConfirmSend(final boolean value) {
        prefs.edit().putBoolean(CONFIRM_SEND, value).apply();
    }

    public boolean isConfirmSend() {
        return prefs.getBoolean(CONFIRM_SEND, DEFAULT_FLAG_TWO);
    }

    public String getDeviceUid() {
        String uid;
        // The read, generate and store happen under one lock. apply() updates the in-memory map
        // before returning, so a second caller waiting on the lock sees the stored id and does not
        // create another one.
        synchronized (this) {
            uid = prefs.getString(DEVICE_UID, null);
            if (null == uid) {
                uid = UUID.randomUUID().toString();
                prefs.edit().putString(DEVICE_UID, uid).apply();
            }
        }
        return uid;
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    public final void setAccountBoolean(final String emailAddress, final String name, final Boolean value) {
        prefs.edit().putBoolean(buildKey(emailAddress, name), value).apply();
    }

    public final boolean getAccountBoolean(final String emailAddress, final String name, final boolean defaultValue) {
        return prefs.getBoolean(buildKey(emailAddress, name), defaultValue);
    }

    /**
     * An address "a" and name "b" give the key "a-b". A null address gives just "b", which is one
     * key shared by all accounts.
     */
    public static String buildKey(final String emailAddress, final String name) {
        if (emailAddress != null) {
            return emailAddress + '-' + name;
        }
        return name;
    }

    public long getLastAccountUsed() {
        // Unset reads as -1L (UNSET_VALUE widened to long).
        return prefs.getLong(LAST_ACCOUNT_USED, UNSET_VALUE);
    }

    public void setLastAccountUsed(final long accountId) {
        prefs.edit().putLong(LAST_ACCOUNT_USED, accountId).apply();
    }

    public void setVirtualMailboxVisible(final int virtualMailboxType, final boolean visible) {
        final StringBuilder keyName = new StringBuilder(VIRTUAL_MAILBOX_VISIBILITY_PREFIX);
        keyName.append(virtualMailboxType);
        prefs.edit().putBoolean(keyName.toString(), visible).apply();
    }

    public boolean isVirtualMailboxVisible(final int virtualMailboxType) {
        final StringBuilder keyName = new StringBuilder(VIRTUAL_MAILBOX_VISIBILITY_PREFIX);
        keyName.append(virtualMailboxType);
        // A type that has never been set counts as visible.
        return prefs.getBoolean(keyName.toString(), true);
    }

    /**
     * Set the flag indicating that a dialog has been shown warning the user that a forced sync
     * will be required when this account is turned on..
     * @param account The {@link Account}
     * @param shown {@code true} to indicate the dialog has been shown previously,
     *              {@code false} otherwise.
     */
    public void setManualSyncDialogShown(final Account account, final boolean shown) {
        // Stored per account under "<address>-requireManualSyncDialogShown". The account must not
        // be null.
        setAccountBoolean(account.getEmailAddressValue(), MANUAL_SYNC_DIALOG_SHOWN, shown);
    }

    public void setDraftUpgradeState(int state) {
        prefs.edit().putInt(DRAFT_UPGRADE_STATE, state).apply();
    }

    public int getDraftUpgradeState() {
        // Unset reads as STATE_NONE (0).
        return prefs.getInt(DRAFT_UPGRADE_STATE, STATE_NONE);
    }

    /**
     * Set if we have tried to sync draft(delete) in draft folder but
     * the sync has failed because of timeout or something.
     * @param hasFailed true if we failed to sync draft, false otherwise
     */
    public void setDraftSyncFailed(boolean hasFailed) {
        prefs.edit().putBoolean(DRAFT_SYNC_FAILED, hasFailed).apply();
    }

    /**
     * Check if we have tried to sync draft(delete) in draft folder but the sync has failed
     * @return true if we failed to sync draft, false otherwise
     */
    public boolean isDraftSyncFailed() {
        return prefs.getBoolean(DRAFT_SYNC_FAILED, false);
    }

    public void setContactSubfolderUpgradeState(int state) {
        prefs.edit().putInt(CONTACT_SUBFOLDER_UPGRADE_STATE, state).apply();
    }

    public int getContactSubfolderUpgradeState() {
        // Unset reads as STATE_NONE (0).
        return prefs.getInt(CONTACT_SUBFOLDER_UPGRADE_STATE, STATE_NONE);
    }


    /**
     * Set the key-value pair
     * @param key A key to add
     * @param value The value
     */
    public void setBooleanPreference(@NonNull final String key, final boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Retrieve the preference value for the corresponding key, or the given default value if the
     * preference does not exist.
     * @param key The key to look for
     */
    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Checks if the key exists
     * @param key
     * @return true if key exists, else false
     */
    public boolean containsKey(@NonNull final String key) {
        return prefs.contains(key);
    }

    /**
     * Set whether addresses outside of our domains should be marked as "external"
     * @param enable if the addresses should be flagged as external or no
     */
    public void setMarkAddressesUserEnabled(final boolean enable) {
        prefs.edit().putBoolean(MARK_ADDRESSES_USER_ENABLED, enable).apply();
    }

    /**
     * Return whether addresses outside of our domain should be marked as external
     * @return true if they should be
     */
    public boolean isMarkAddressesUserEnabled() {
        return prefs.getBoolean(MARK_ADDRESSES_USER_ENABLED, DEFAULT_FLAG_ONE);
    }

    /**
     * Set user-defined whitelist.
     *
     * Modifying the returned set does not propagate writes, so always write through
     * {@link EmailPreferences#setMarkAddressesUserList(Set)} and read through
     * {@link EmailPreferences#getMarkAddressesUserList()}.
     *
     * @param userList the whitelist addresses
     */
    public void setMarkAddressesUserList(@Nullable final Set<String> userList) {
        final SharedPreferences.Editor editor = prefs.edit();

        // a null or empty list removes the stored value
        if ((userList == null) || (userList.isEmpty())) {
            editor.remove(MARK_ADDRESSES_USER_LIST);
        } else {
            editor.putStringSet(MARK_ADDRESSES_USER_LIST, userList);
        }

        editor.apply();
    }

    /**
     * Retrieve user-defined whitelist.
     *
     * @return Set of whitelist domains and addresses
     */
    @NonNull
    public Set<String> getMarkAddressesUserList() {
        // When unset, this returns Collections.emptySet(), which is immutable. Calling add on it
        // throws UnsupportedOperationException.
        return prefs.getStringSet(MARK_ADDRESSES_USER_LIST, Collections.<String>emptySet());
    }

    /**
     * Sets whether or not confirmation is required before a send to recipients outside of our
     * whitelisted addresses.
     * @param enable {@code true} to require confirmation, {@code false} otherwise.
     */
    public void setMarkAddressesConfirmBeforeSend(final boolean enable) {
        prefs.edit().putBoolean(MARK_ADDRESSES_CONFIRM_BEFORE_SEND, enable).apply();
    }

    /**
     * Get the flag that will cause dialogs to be shown asking for confirmation before sending
     * an email that contains recipients outside of the approved domain list.
     *
     * @return {@code true} if user approval is required, {@code false} otherwise.
     */
    public boolean isMarkAddressesConfirmBeforeSend() {
        return prefs.getBoolean(MARK_ADDRESSES_CONFIRM_BEFORE_SEND, DEFAULT_FLAG_TWO);
    }

    /**
     * @return {@code true} if enterprise content will be available.
     */
    public boolean isEnterpriseContentEnabled() {
        return prefs.getBoolean(ENTERPRISE_CONTENT, false);
    }

    public void setEnterpriseContentEnabled(final boolean enable) {
        prefs.edit().putBoolean(ENTERPRISE_CONTENT, enable).apply();
    }

    @SuppressLint("ApplySharedPref")
    public void updateEnterpriseContent(final boolean enable) {
        // The value is written before the task is posted, so the handler sees the new value when
        // it reads preferences.
        prefs.edit().putBoolean(ENTERPRISE_CONTENT, enable).apply();

        // onEnterpriseContentChanged runs later on the TASK_QUEUE_NAME queue, not inline in this
        // call.
        TaskScheduler.getInstance().post(TASK_QUEUE_NAME, () -> onEnterpriseContentChanged(enable));
    }

    /**
     * Update the app state after the enterprise content setting has changed.  This starts the
     * {@link ContentInitializationHelper} when enterprise content is enabled.
     * @param enabled {@code true} if enterprise content will be available.
     */
    public final void onEnterpriseContentChanged(final boolean enabled) {
        // The controller is updated for both enabling and disabling. Content initialization only
        // starts when enabling.
        // ContentInitializationHelper.refreshContent: the Content state refreshed when the user toggles it.
        AppComponent.get().getContentInitializationHelper().refreshContent();

        if (enabled) {
            ContentInitializationHelper.initialize(context);
        }
    }

    public int getOneTimeInitializationProgress() {
        return prefs.getInt(ONE_TIME_INIT_PROGRESS, STATE_NONE);
    }

    public void setOneTimeInitializationProgress(final int progress) {
        prefs.edit().putInt(ONE_TIME_INIT_PROGRESS, progress).apply();
    }

    @NonNull
    @Override
    public HashMap<String, IoFailureInfo> loadIoFailedCounts() {
        HashMap<String, IoFailureInfo> ioFailedMap = new HashMap<>();
        // Reads through the static instance rather than this.prefs. If setInstance has installed
        // another object, the two can differ.
        SharedPreferences sharedPreferences = EmailPreferences.getSharedPreferences(context);
        String mapJson = sharedPreferences.getString(IO_FAILED_COUNT, null);

        // A missing or empty string yields an empty map.
        if (TextUtils.isEmpty(mapJson)) {
            return ioFailedMap;
        }

        try {
            // If parsing throws, the assignment never happens and the empty map created above is
            // returned. The error is only logged.
            ioFailedMap = new Gson().fromJson(mapJson, new TypeToken<HashMap<String, IoFailureInfo>>() {
            }.getType());
        } catch (JsonParseException ex) {
            Logger2.logWtf(LOG_TAG, "Error occurred while parsing json to map", ex);
        } catch (Exception ex) {
            Logger2.logWtf(LOG_TAG, "Some generic error occurred ", ex);
        }

        return ioFailedMap;
    }

    @Override
    public void saveIoFailedCounts(@NonNull HashMap<String, IoFailureInfo> failedMap) {
        // The whole map is serialized and replaces the stored JSON. Entries absent from failedMap
        // are dropped.
        String json = new Gson().toJson(failedMap);
        prefs.edit()
                .putString(IO_FAILED_COUNT, json)
                .apply();
    }

    /** Key of the count of failed sends. */
    public static final String NUM_FAILED_SENDS = "num_failed_sends";

    /** Resets the count of failed sends (the send-failed dialog calls it once the user has acted). */
    public void clearNumFailedSends() {
        prefs.edit().remove(NUM_FAILED_SENDS).apply();
    }

    public void setUndoDuration(@Nullable final String duration) {
        // With a null duration, putString removes the key, so getUndoDuration falls back to "2.8".
        prefs.edit().putString(EmailPreferences.UNDO_DURATION, duration).apply();
    }

    @NonNull
    public String getUndoDuration() {
        return prefs.getString(EmailPreferences.UNDO_DURATION, DEFAULT_UNDO_DURATION);
    }

    @Nullable
    public Set<String> getUnsupportedCertIds() {
        // When unset, this returns the immutable Collections.emptySet(). Callers must not add to
        // it.
        return prefs.getStringSet(UNSUPPORTED_CERTS_ID, Collections.<String>emptySet());
    }

    /**
     * Adds a certificate id to the set of unsupported certificate ids.
     * @param value The certificate id to add.
     */
    public void addUnsupportedCertId(@NonNull final String value){
        // A missing key yields a new empty HashSet, so the null branch below only runs if the
        // stored value itself is null.
        Set<String> unsupportedCertIds = prefs.getStringSet(UNSUPPORTED_CERTS_ID,
                    new HashSet<String>());
        if (unsupportedCertIds != null){
            // The set returned by SharedPreferences must not be modified, so work on a copy
            unsupportedCertIds = new HashSet<>(unsupportedCertIds);
            unsupportedCertIds.add(value);
        }
        else {
            unsupportedCertIds = new HashSet<>();
            unsupportedCertIds.add(value);
        }
        // A fresh set is stored, never the one read from preferences.
        prefs.edit().putStringSet(UNSUPPORTED_CERTS_ID, unsupportedCertIds).apply();

    }

    /**
     * Removes every stored unsupported certificate id that is not in the given set.
     *
     * @param serverCertIds, Set of certificate ids.
     * @return boolean {@code true} if a certificate was removed, otherwise returns {@code false}.
     */
    public boolean removeUnlistedCertIds(@NonNull final Set<String> serverCertIds){

        // Keeps only the stored ids that also appear in serverCertIds. Stored {a, b, c} with
        // server {b} leaves {b} and returns true. An empty server set removes every stored id.
        final Set<String> storedCertIds = prefs.getStringSet(UNSUPPORTED_CERTS_ID,
                new HashSet<String>());

        boolean changed = false;

        // When nothing is stored, no write happens and the method returns false.
        if((storedCertIds != null) && (!storedCertIds.isEmpty())) {

            // The set returned by SharedPreferences must not be modified, so work on a copy
            final Set<String> unlistedCertIdsOnDevice = new HashSet<>(storedCertIds);

            final Iterator<String> iterator = unlistedCertIdsOnDevice.iterator();

            while (iterator.hasNext()) {
                final String unlistedCertId = iterator.next();
                if (!serverCertIds.contains(unlistedCertId)) {
                    iterator.remove();
                    changed = true;
                    Logger2.debug(LOG_TAG, "Removed certificate with id %s from the set.", unlistedCertId);
                }
            }
            // Written back whenever something was stored, even if no id was removed.
            prefs.edit().putStringSet(UNSUPPORTED_CERTS_ID, unlistedCertIdsOnDevice).apply();
        }

        return changed;
    }

    /**
     * Stores the ids of the accounts that support EAS upgrades.
     * @param hasSupport the account ids with EAS upgrade support.
     */
    public void setMarkEasUpgradeSupport(@NonNull Set<String> hasSupport) {
        prefs.edit().putStringSet(EAS_UPGRADE_SUPPORT, hasSupport).apply();
    }

    /**
     * @return The {@link Account} IDs that support EAS upgrades
     */
    public Set<String> getMarkEasUpgradeSupport() {
        // When unset, this returns the immutable Collections.emptySet().
        return prefs.getStringSet(EAS_UPGRADE_SUPPORT, Collections.<String>emptySet());
    }

    /**
     * Checks if there are any accounts that support EAS upgrades.
     * @see EmailPreferences#setMarkEasUpgradeSupport(Set)
     *
     * @return true, if at least one account supports EAS upgrades.
     */
    public boolean hasEasUpgradeSupport() {
        // Unset counts as no support.
        return !getMarkEasUpgradeSupport().isEmpty();
    }

    /**
     * Marks the SDK Tutorial as shown
     */
    public void markCsdkTutorialShown() {
        prefs.edit().putBoolean(CSDK_TUTORIAL_DIALOG_SHOWN, true).apply();
    }

    /**
     * @return should the SDK tutorial be shown
     */
    public boolean shouldShowCsdkTutorial() {
        // True only while the CSDK feature is enabled and the tutorial has not yet been marked as
        // shown.
        // (the content SDK's tutorial switch of the feature registry, as TutorialViewFactory reads it)
        return (AppComponent.get().getFeatureFlags().isCsdkTutorialEnabled() && !prefs.getBoolean(CSDK_TUTORIAL_DIALOG_SHOWN, false));
    }

    /**
     * Marks whether or not the Microsoft Teams teaser dialog has been shown.
     *
     * @param teamsTeaserShown true if the teaser has been shown, false otherwise
     */
    public void setTeamsTeaserShown(boolean teamsTeaserShown) {
        prefs.edit().putBoolean(TEAMS_TEASER_SHOWN, teamsTeaserShown).apply();
    }

    /**
     * @return {@code true} if the Microsoft Teams teaser has been shown to the user, {@code false}
     *         otherwise.
     */
    public boolean isTeamsTeaserShown() {
        return prefs.getBoolean(TEAMS_TEASER_SHOWN, DEFAULT_FLAG_ONE);
    }

    /**
     * Marks whether or not the zoom teaser dialog has been shown.
     *
     * @param zoomTeaserShown true if the teaser has been shown, false otherwise
     */
    public void setZoomTeaserShown(boolean zoomTeaserShown) {
        prefs.edit().putBoolean(ZOOM_TEASER_SHOWN, zoomTeaserShown).apply();
    }

    /**
     * @return {@code true} if the Zoom teaser has been shown to the user, {@code false}
     *         otherwise.
     */
    public boolean isZoomTeaserShown() {
        return prefs.getBoolean(ZOOM_TEASER_SHOWN, DEFAULT_FLAG_ONE);
    }

    public boolean isAipLabelGuideShown() {
        // Unset reads as true, so the guide counts as already shown until it is explicitly set to
        // false.
        return prefs.getBoolean(AIP_LABEL_GUIDE_SHOWN, true);
    }

    public void setAipLabelGuideShown(final boolean shown) {
        prefs.edit().putBoolean(AIP_LABEL_GUIDE_SHOWN, shown).apply();
    }

    /**
     * Stores the event of an administrative account deletion.
     *
     * @param event The {@link AccountsRemovedEvent} representing an administrative account removal.
     */
    public void saveAdminAccountDeletedEvent(@NonNull final AccountsRemovedEvent event) {
        String json = new Gson().toJson(event);
        // The event is serialized with Gson. Only one event is kept, and a new save overwrites the
        // previous one.
        prefs.edit().putString(ADMIN_ACCOUNT_DELETED_EVENT, json).apply();
    }

    /**
     * Remove the stored administrative deletion event.
     */
    public void clearAdminAccountDeletedEvent() {
        // SharedPreferences treats putString with null as removing the key, so
        // getAdminAccountDeletedEvent then returns null.
        prefs.edit().putString(ADMIN_ACCOUNT_DELETED_EVENT, null).apply();
    }

    /**
     * Build an {@link AccountsRemovedEvent} from stored preferences, and return an
     * instance of the POJO.
     *
     * @return {@link AccountsRemovedEvent} from preferences, or {@code null} if not found.
     */
    @Nullable
    public AccountsRemovedEvent getAdminAccountDeletedEvent() {
        String json = prefs.getString(ADMIN_ACCOUNT_DELETED_EVENT, null);
        if (json == null) {
            return null;
        }
        // Parse errors are not caught here and reach the caller.
        return new Gson().fromJson(json, AccountsRemovedEvent.class);
    }

    /**
     * Sets whether there is an upgraded EAS account that is not managed yet.
     * @param hasUnmanagedAccount true, if there is an upgraded account that is not yet managed.
     */
    public void setEasUpgradeHasUnmanagedAccount(final boolean hasUnmanagedAccount) {
        prefs.edit().putBoolean(EAS_UPGRADE_HAS_UNMANAGED_ACCOUNT, hasUnmanagedAccount).apply();
    }

    /**
     * @see EmailPreferences#setEasUpgradeHasUnmanagedAccount(boolean)
     * @return true, if there is an upgraded account that is not yet managed.
     */
    public boolean hasUnmanagedEasAccount() {
        return prefs.getBoolean(EAS_UPGRADE_HAS_UNMANAGED_ACCOUNT, false);
    }

    /**
     * Return whether the newAuthEncoding preference exists. Preference doesn't exist will return false.
     *
     * @return newAuthEncoding preference
     */
    public boolean hasNewAuthEncoding() {
        // Only the key's presence is checked. Its stored value is ignored, and the key has no
        // constant in this class.
        return prefs.contains("enable_new_auth_encoding");
    }

    /**
     * @return {@code true} if the automatic refresh function is enabled, {@code false} otherwise.
     */
    public boolean isAutoRefreshEnabled() {
        // Unset reads as true.
        return prefs.getBoolean(AUTO_REFRESH_ENABLED, true);
    }

    /**
     * Returns the user's preference of whether or not pulling logs is enabled.
     *
     * @return Boolean representing the user's desired log-sending behavior.
     */
    public boolean isPullLogsEnabled() {
        return prefs.getBoolean(ENABLE_PULL_LOGS, DEFAULT_FLAG_ONE);
    }

    /**
     * Sets the user's preference of whether or not pulling logs is enabled.
     *
     * @param enable the preference value to set
     */
    public void setPullLogsEnabled(final boolean enable) {
        prefs.edit().putBoolean(ENABLE_PULL_LOGS, enable).apply();
    }

    /**
     * Returns the user's preference of whether or not email threading feature is enabled.
     *
     * @return Boolean representing the user's desired threading behavior.
     */
    public boolean isEmailThreadingEnabled() {
        // Unset reads as true. Use hasEmailThreadingSetting to tell unset apart from an explicit
        // value.
        return prefs.getBoolean(EMAIL_THREADING_ENABLED, true);
    }

    /**
     * Sets the user's preference to enable or disable threading.
     *
     * @param enable the preference value to set
     */
    public void setEmailThreadingEnabled(final boolean enable) {
        prefs.edit().putBoolean(EMAIL_THREADING_ENABLED, enable).apply();
    }

    /**
     * Indicates if the user has set a preference for email threading
     *
     * @return true if the user has set a value for email threading, false otherwise
     */
    public boolean hasEmailThreadingSetting() {
        return prefs.contains(EMAIL_THREADING_ENABLED);
    }

    /**
     * Returns the user's preference of whether or not logs are sent automatically.
     *
     * @return Boolean representing the user's desired auto log-sending behavior.
     */
    public boolean isAutoSendLogsEnabled() {
        return prefs.getBoolean(AUTO_SEND_LOGS_ENABLED, DEFAULT_FLAG_TWO);
    }

    /**
     * @param enable {@code true} if the user wants logs to be sent automatically,
     * {@code false} otherwise.
     */
    public void setAutoSendLogsEnabled(final boolean enable) {
        prefs.edit().putBoolean(AUTO_SEND_LOGS_ENABLED, enable).apply();
    }

    public boolean isAuthCertInfoUpgrade() {
        // Unset reads as true until clearAuthCertInfoUpgrade stores false.
        return prefs.getBoolean(AUTH_CERT_INFO_UPGRADE, true);
    }

    @SuppressLint("ApplySharedPref")
    public void clearAuthCertInfoUpgrade() {
        // commit() writes to disk before returning, unlike the apply() used by the other setters.
        prefs.edit().putBoolean(AUTH_CERT_INFO_UPGRADE, false).commit();
    }

    /**
     * Saves the id of a large attachment message for the given account, unless it is
     * already stored.
     */
    public void addLargeAttachmentMessageId(long messageId, long accountId) {
        // Read-modify-write of the whole JSON blob for every account.
        LongSparseArray<List<Long>> messageIdsForAllAccount = getLargeAttachmentMessageIds();

        List<Long> messageIdsList = messageIdsForAllAccount.get(accountId);
        if (messageIdsList == null) {
            messageIdsList = new ArrayList<>();
        }
        // Duplicate ids are skipped, and nothing is written when the id is already present.
        if (!messageIdsList.contains(messageId)) {
            messageIdsList.add(messageId);
            messageIdsForAllAccount.put(accountId, messageIdsList);
            saveLargeAttachmentMessageIds(messageIdsForAllAccount);
        }
    }

    /**
     * removes all the messageIds related to passed accountId from large_messages list.
     */
    public void removeLargeAttachmentMessages(long accountId) {
        LongSparseArray<List<Long>> messageIdsForAllAccount = getLargeAttachmentMessageIds();
        messageIdsForAllAccount.remove(accountId);
        // Once the last account's entry is removed, the key is deleted instead of storing an empty
        // collection.
        if (messageIdsForAllAccount.size() > 0) {
            saveLargeAttachmentMessageIds(messageIdsForAllAccount);
        } else {
            clearLargeAttachmentMessageIds();
        }
    }

    /**
     * removes all the messageIds from large_attachment_list of every account.
     */
    public void clearLargeAttachmentMessageIds() {
        prefs.edit().remove(LARGE_ATTACHMENT_MESSAGE_IDS).apply();
    }

    public final void saveLargeAttachmentMessageIds(@NonNull LongSparseArray<List<Long>> messageIdsForAllAccount) {
        // Replaces the stored JSON for all accounts in one write.
        String json = new Gson().toJson(messageIdsForAllAccount);
        prefs.edit()
                .putString(LARGE_ATTACHMENT_MESSAGE_IDS, json)
                .apply();
    }

    @NonNull
    public LongSparseArray<List<Long>> getLargeAttachmentMessageIds() {
        LongSparseArray<List<Long>> messageIdsForAllAccount = new LongSparseArray<>();

        // Reads through the static instance's prefs rather than this.prefs.
        String messageJson = getSharedPreferences(context).getString(LARGE_ATTACHMENT_MESSAGE_IDS, null);
        if (messageJson == null) {
            return messageIdsForAllAccount;
        }

        try {
            // If parsing fails, the empty array created above is returned and the error is only
            // logged.
            messageIdsForAllAccount = (LongSparseArray<List<Long>>) new Gson().fromJson(
                    messageJson, new TypeToken<LongSparseArray<List>>() {
                    }.getType());

        } catch (JsonParseException ex) {
            Logger2.errorWithThrowable(LOG_TAG, ex, "Error occurred while parsing json to list");
        } catch (Exception ex) {
            Logger2.errorWithThrowable(LOG_TAG, ex, "Some generic error occurred ");
        }
        return messageIdsForAllAccount;
    }

    /**
     * Log all the saved preferences.
     */
    public void logAllPreferences() {
        Set<String> keys = prefs.getAll().keySet();

        for (String key : keys) {
            // Each key is logged with its current value at verbose level.
            Logger2.verbose(LOG_TAG, key + " = " + prefs.getAll().get(key));
        }
    }

    /**
     * Set the inviteeType FTUE has been shown and the user has seen the updated inviteeType.
     */
    public void setInviteeTypeFtueShown(final boolean shown) {
        prefs.edit().putBoolean(INVITEE_TYPE_FTUE_SHOWN, shown).apply();
    }

    /**
     * Check if the user has seen the updated inviteeType
     *
     * @return true if shown otherwise false.
     */
    public boolean isInviteeTypeFtueShown() {
        // Unset reads as true, so the FTUE counts as shown until it is set to false.
        return prefs.getBoolean(INVITEE_TYPE_FTUE_SHOWN, true);
    }

    /**
     * Set the calendar sync timeout in minutes.
     */
    @Keep2
    public void setCalendarSyncTimeout(final int timeoutInMins) {
        prefs.edit().putInt(CALENDAR_SYNC_TIMEOUT, timeoutInMins).apply();
    }

    /**
     * @return the calendar sync timeout in minutes that has previously been established for this
     *         device, or {@link EmailPreferences#UNSET_VALUE} if none is stored.
     */
    public int getCalendarSyncTimeout() {
        // Unset reads as UNSET_VALUE (-1).
        return prefs.getInt(CALENDAR_SYNC_TIMEOUT, UNSET_VALUE);
    }

    public int getCalendarSyncWindowSize() {
        // Unset reads as UNSET_WINDOW_SIZE (-2), which is distinct from UNSET_VALUE (-1).
        return prefs.getInt(CALENDAR_SYNC_WINDOW_SIZE, UNSET_WINDOW_SIZE);
    }

    /**
     * Indicates that setting the eas option schedule failed. Returns the existing value if it
     * exists, otherwise {@code false}.
     */
    public boolean isMarkEasOptionScheduleFailed() {
        return prefs.getBoolean(EAS_OPTION_SCHEDULE_FAIL, false);
    }

    public void setMarkEasOptionScheduleFailed(final boolean isFailed) {
        prefs.edit().putBoolean(EAS_OPTION_SCHEDULE_FAIL, isFailed).apply();
    }

    /**
     * {@code True} if we should use software rendering for conversations. Otherwise, {@code false}.
     */
    public boolean isConversationSoftwareRendering() {
        return prefs.getBoolean(CONVERSATION_SOFTWARE_RENDERING, false);
    }

    /**
     * Sets whether conversation view should use software rendering instead of hardware rendering.
     */
    @Keep2(otherwise = 3)
    public void setConversationSoftwareRendering(final boolean value) {
        prefs.edit().putBoolean(CONVERSATION_SOFTWARE_RENDERING, value).apply();
    }

    public boolean isDynamicDarkModeRenderingEnabled() {
        // Unset reads as true.
        return prefs.getBoolean(DYNAMIC_DARK_MODE_RENDERING, true);
    }

    public void setDynamicDarkModeRenderingEnabled(boolean isEnabled) {
        prefs.edit()
                .putBoolean(DYNAMIC_DARK_MODE_RENDERING, isEnabled)
                .apply();
    }

    /**
     * @return {@code true} if the new attachment UI is enabled. Otherwise, {@code false}
     */
    public boolean isNewAttachmentUiEnabled() {
        return prefs.getBoolean(NEW_ATTACHMENT_UI, false);
    }

    /**
     * @param isEnabled {@code true} to enable new-attachment UI changes.
     */
    public void setNewAttachmentUiEnabled(boolean isEnabled) {
        prefs.edit().putBoolean(EmailPreferences.NEW_ATTACHMENT_UI, isEnabled).apply();
    }

    public boolean isShowNotebookTooltip() {
        // Unset reads as true, so the tooltip shows until it is set to false.
        return prefs.getBoolean(NOTEBOOK_TOOLTIP_SHOWN, true);
    }

    public void setShowNotebookTooltip(final boolean show) {
        prefs.edit().putBoolean(NOTEBOOK_TOOLTIP_SHOWN, show).apply();
    }
}
