/*
 * Backs the mail settings screen. onCreatePreferences inflates the XML and runs a chain of init
 * steps. Each step copies a stored value into its row, removes rows hidden by feature flags or
 * capabilities, locks rows forced by policy, and registers this fragment as the change listener.
 * onPreferenceChange writes edits to one of two preference stores, updates summaries and sends
 * analytics; onPreferenceTreeClick handles taps by opening dialogs, activities or nested screens.
 * Any change or tap sets a flag that is reset on resume and triggers an account settings
 * notification on pause.
 */
package settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.settings.activities.BasePreferenceSettingsActivity;
import com.jalvidor.settings.fragments.ClearPictureApprovalsDialogFragment;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.EditMailboxesActivity;

import java.util.ArrayList;
import java.util.List;

import analytics.fragment.PreferenceAnalyticsFragment;
import app.di4.AppComponent;
import profile.ProfileBundle;
import app.lifecycle.BusEvent;
import app.secure.UpdateListener;
import logging.LogUtils;
import app.conversation.EmailUtils;
import navigation.SettingsCallbacks;
import app.analytics4.MailPreferences;
import environment.Environment2;
import app.extensions.EdgeToEdgeExtKt;

/**
 * Manages general and inbox mail settings.
 */
public class MailSettingsFragment extends SettingsFragment implements
        Preference.OnPreferenceChangeListener{

    /**
     * Holds auto-advance, undo duration, default mailbox and the two confirm settings; mMailPrefs
     * holds every other setting on this screen.
     */
    @VisibleForTesting
    public EmailPreferences mEmailPrefs;

    @VisibleForTesting
    public MailPreferences mMailPrefs;

    /**
     * Set by any preference change or tree click and cleared in onResumeCompat. onPause reads it
     * to decide whether observers of account settings are notified.
     */
    public boolean mSettingChanged = false;

    // Preference keys
    public static final String CONVERSATION_LIST_ICON_KEY = "conversation_list_icon";
    public static final String CLEAR_PICTURE_APPROVALS_KEY = "clear_picture_approvals";
    public static final String MARK_ARCHIVE_MESSAGES_READ_KEY = "mark_archive_messages_read";
    public static final String AUTO_ADVANCE_KEY = "auto_advance";
    public static final String UNDO_DURATION_KEY = "undo_duration";
    @VisibleForTesting
    public static final String READ_RECEIPT_POLICY_KEY = "read_receipt_policy";
    public static final String ENABLE_EMAIL_AVATAR_KEY = "enable_email_avatar";
    public static final String MESSAGE_PREVIEW_LENGTH_KEY = "message_preview_length";
    @VisibleForTesting
    public static final String MAILBOX_SETTINGS_KEY = "mailbox_settings";
    public static final String CLEAR_SEARCH_HISTORY_KEY = "clear_search_history";
    public static final String SWIPE_ACTIONS_KEY = "swipe_actions";
    public static final String ALLOW_INSECURE_ATTACHMENTS_KEY = "allow_insecure_attachments";
    @VisibleForTesting
    public static final String BLOCK_EXTERNAL_IMAGES_KEY = "block_external_images";
    @VisibleForTesting
    public static final String SHOW_TO_CC_INDICATOR_KEY = "show_to_cc_indicator";
    @VisibleForTesting
    public static final String DEFAULT_MAILBOX_KEY = "default_mailbox";
    @VisibleForTesting
    public static final String DISABLE_SCREENSHOTS_KEY = "disable_screenshots";
    public static final String CONFIRM_DELETE_KEY = "confirm_delete";
    public static final String CONFIRM_SEND_KEY = "confirm_send";
    @VisibleForTesting
    public static final String AVATAR_SETTINGS_KEY = "avatar_settings";
    @VisibleForTesting
    public static final String CONVERSATION_VIEW_SETTINGS_KEY = "conversation_view_settings";
    public static final String COMPOSE_TOOLBAR_VISIBILITY_KEY = "compose_toolbar_visibility";
    @VisibleForTesting
    public static final String MARK_ADDRESSES_KEY = "mark_addresses";
    public static final String NOTIFICATIONS_USE_COMBINED_INBOX_KEY =
            "notifications_use_combined_inbox";
    /**
     * This list is static, so registrations are shared by all instances and outlive any single
     * fragment. addUpdateListener skips a listener that is already present.
     */
    public static List<UpdateListener> listeners = new ArrayList<UpdateListener>();
    /**
     * Their checked state is copied into mEmailPrefs when the row is tapped, not through a change
     * listener.
     */
    public CheckBoxPreference confirmDeletePref;
    public CheckBoxPreference confirmSendPref;
    @VisibleForTesting
    public ListPreference undoDurationPref;
    public ListPreference previewLengthPref;
    @VisibleForTesting
    public ListPreference readReceiptPref;

    /**
     * Set only when the attached context implements SettingsCallbacks; otherwise it stays null,
     * and the mark-addresses tap checks for that.
     */
    public SettingsCallbacks callbacks;

    @VisibleForTesting
    public ListPreference autoAdvancePref;

    @VisibleForTesting
    public static final String LOG_TAG = LogTag.getLogTag() + "/Preferences";
    @VisibleForTesting
    public ListPreference defaultMailboxPref;

    /**
     * Runs once, after the XML is inflated. The impression event created first collects the
     * auto-advance and archive-as-read values from the steps below.
     */
    private void initPreferences() {

        final PreferenceAnalyticsFragment.PreferenceEvent preferenceSelectedEvent = createImpression("More Mail Settings View");
        mEmailPrefs = EmailPreferences.getInstance(getActivity());

        // Auto Advance
        autoAdvancePref = (ListPreference) findPreference(AUTO_ADVANCE_KEY);
        // The stored auto-advance number is used directly as an entry index, and
        // onPreferenceChange stores an index back. The entry order in the XML therefore defines
        // what each stored number means.
        autoAdvancePref.setValueIndex(mEmailPrefs.getAutoAdvance());
        autoAdvancePref.setOnPreferenceChangeListener(this);
        preferenceSelectedEvent.addParameter("Auto Advance", getAutoAdvanceValue());

        // This assigns defaultMailboxPref, which populateDefaultMailboxList uses when the default
        // mailbox row is tapped.
        initDefaultMailboxPref();

        // Message Ops Settings
        confirmDeletePref = (CheckBoxPreference) findPreference(CONFIRM_DELETE_KEY);
        confirmSendPref = (CheckBoxPreference) findPreference(CONFIRM_SEND_KEY);

        initArchiveAndLimitPrefs(preferenceSelectedEvent);

        // Inbox Settings
        initInboxPrefs();

        // Read Receipt Policy
        initReadReceiptPolicy();

        // Screenshot / Image Settings
        initScreenshotAndImagePrefs();

        // Avatar Settings
        initAvatarPrefs();

        // To/Cc indicator
        initShowToCcPref();
    }

    /** Add a listener (if it doesn't already exist) for a specific update */
    public static void addUpdateListener(@NonNull UpdateListener listener) {
        // contains uses equals, so an equal listener is registered once and repeat adds are
        // ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Remove a listener (if it exists) for a specific update */
    public static void removeUpdateListener(@NonNull UpdateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);

        // Navigation callbacks come from the host only if it implements the interface.
        if (context instanceof SettingsCallbacks) {
            callbacks = (SettingsCallbacks) context;
        }
    }

    @Override
    public void onResumeCompat() {
        // Reset the change flag each time the fragment resumes.
        mSettingChanged = false;
        super.onResumeCompat();
    }

    @Override
    public void onViewCreatedCompat(final View v, final Bundle savedInstanceState){
        super.onViewCreatedCompat(v, savedInstanceState);
        // Turning off clip-to-padding lets rows scroll under the edge-to-edge padding applied
        // next.
        getListView().setClipToPadding(false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(), true, true);
    }

    public final void showClearPictureApprovalsDialog() {
        final DialogFragment dialogFragment = ClearPictureApprovalsDialogFragment.newInstance();
        // The activity's fragment manager is used, so the activity owns the dialog, not this
        // fragment's child manager.
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        dialogFragment.show(fragmentManager, "ClearPictureApprovalsDialogFragment");
    }

    public final void clearSearchHistory() {
        // The suggestions provider is addressed through the authority string resource in query
        // mode. clearHistory drops all stored searches for that authority, and the toast confirms
        // it.
        final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                getActivity(), getString(R.string.suggestions_authority),
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
        suggestions.clearHistory();
        Toast.makeText(getActivity(), R.string.search_history_cleared, Toast.LENGTH_SHORT).show();
    }

    public final void initInboxPrefs() {
        final CheckBoxPreference composeToolbarVisibilityPref =
                (CheckBoxPreference) findPreference(COMPOSE_TOOLBAR_VISIBILITY_KEY);
        // findPreference returns null when no row has this key; that setting is then skipped
        // without error.
        if (composeToolbarVisibilityPref != null) {
            composeToolbarVisibilityPref.setChecked(mMailPrefs.isComposeToolbarShown());
            composeToolbarVisibilityPref.setOnPreferenceChangeListener(this);
        }

        final CheckBoxPreference combinedInboxNotificationsPref =
                (CheckBoxPreference) findPreference(NOTIFICATIONS_USE_COMBINED_INBOX_KEY);
        if (combinedInboxNotificationsPref != null) {
            combinedInboxNotificationsPref.setChecked(mMailPrefs.isNotificationsUseCombinedInbox());
            combinedInboxNotificationsPref.setOnPreferenceChangeListener(this);
        }
    }

    public final void populateDefaultMailboxList(){
        // Labels and values are filled in step, so each entry's display text equals its stored
        // value. The list starts with the two fixed choices, followed by one address for each
        // account whose isSecure is false.
        final List<String> labels = new ArrayList<String>();
        final List<String> values = new ArrayList<String>();
        labels.add(getString(R.string.default_mailbox_preference_combined));
        labels.add(getString(R.string.default_mailbox_preference_latest));
        values.add(getString(R.string.default_mailbox_preference_combined));
        values.add(getString(R.string.default_mailbox_preference_latest));

        // Add other accounts here - only individual accounts should be added here
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        if (mailAppProvider != null) {
            for (final Account account : mailAppProvider.getAccountsList()) {
                if (!account.isSecure()) {
                    final String emailAddress = account.getEmailAddress();
                    labels.add(emailAddress);
                    values.add(emailAddress);
                }
            }
        } else {
            LogUtils.error(LOG_TAG, "MailAppProvider is null - "
                    + "Individual mailboxes cannot be added to the default mailbox setting");
        }
        defaultMailboxPref.setEntries(labels.toArray(new CharSequence[0]));
        defaultMailboxPref.setEntryValues(values.toArray(new CharSequence[0]));
        // If the row's current value is among the labels, the default stored in mEmailPrefs is
        // applied. Otherwise the value becomes the literal Combined inbox, for example when the
        // current value is an account no longer listed.
        if (labels.contains(defaultMailboxPref.getValue())){
            defaultMailboxPref.setValue(mEmailPrefs.getDefaultMailbox());
        } else {
            defaultMailboxPref.setValue("Combined inbox");
        }
    }

    public final void initArchiveAndLimitPrefs(PreferenceAnalyticsFragment.PreferenceEvent preferenceAnalyticsEvent){
        final CheckBoxPreference archiveMessagesReadPref =
                (CheckBoxPreference) findPreference(MARK_ARCHIVE_MESSAGES_READ_KEY);
        if (archiveMessagesReadPref != null) {
            archiveMessagesReadPref.setChecked(mMailPrefs.isMarkArchiveMessagesRead());
            archiveMessagesReadPref.setOnPreferenceChangeListener(this);
            // The event is filled after setChecked, so it reports the value read from mMailPrefs.
            preferenceAnalyticsEvent.addParameter("Archive As Read", archiveMessagesReadPref.isChecked());
        }

        // Undo send duration
        undoDurationPref = (ListPreference) findPreference(UNDO_DURATION_KEY);
        if (undoDurationPref != null) {
            // The stored duration string is mapped to its position among the entry values, and the
            // label at that position becomes the summary. For example, a stored value equal to the
            // third entry value gives index 2 and the third label.
            final int index = undoDurationPref.findIndexOfValue(mEmailPrefs.getUndoDuration());
            undoDurationPref.setValueIndex(index);
            undoDurationPref.setSummary(undoDurationPref.getEntries()[index]);
            undoDurationPref.setOnPreferenceChangeListener(this);
        }

        // Message Preview Length
        previewLengthPref = (ListPreference) findPreference(MESSAGE_PREVIEW_LENGTH_KEY);
        if (previewLengthPref != null) {
            final int index = previewLengthPref.findIndexOfValue(mMailPrefs.getMessagePreviewLength());
            previewLengthPref.setValueIndex(index);
            previewLengthPref.setSummary(previewLengthPref.getEntries()[index]);
            previewLengthPref.setOnPreferenceChangeListener(this);
            // The framework does not persist this row; its value lives only in mMailPrefs and is
            // written in onPreferenceChange.
            previewLengthPref.setPersistent(false);
        }
    }

    public final void initReadReceiptPolicy() {
        // Without read-receipt support the row is removed before readReceiptPref is assigned, so
        // no change events arrive for this key.
        if (!AppComponent.get().getAccountManager().getCapabilities().isReadReceiptsSupported()) {
            removePreference(READ_RECEIPT_POLICY_KEY);
            return;
        }

        readReceiptPref = (ListPreference) findPreference(READ_RECEIPT_POLICY_KEY);
        if (readReceiptPref != null) {
            final int index = getReadReceiptIndex();
            readReceiptPref.setValueIndex(index);
            readReceiptPref.setSummary(readReceiptPref.getEntries()[index]);
            readReceiptPref.setOnPreferenceChangeListener(this);
        }
    }

    /**
     * Only checkbox preferences are accepted; any other type throws before the row is touched.
     * Accepted rows get the admin summary and are disabled.
     */
    public final void disablePrefByAdmin(@NonNull Preference pref) {
        if (pref instanceof CheckBoxPreference){
            pref.setSummary(getString(com.jalvidor.email.R.string.action_disabled_by_admin));
        } else {
            throw new IllegalArgumentException("Preference type not supported");
        }
        pref.setEnabled(false);
        pref.setShouldDisableView(true);
    }

    public final String getAutoAdvanceValue() {
        final String autoAdvChoice;
        // For analytics, stored value 2 maps to MessageList, 0 to Newer, and every other value,
        // including 1, to Older.
        switch (mEmailPrefs.getAutoAdvance()) {
            case 2:
                autoAdvChoice = "MessageList";
                break;
            case 0:
                autoAdvChoice = "Newer";
                break;
            default:
                autoAdvChoice = "Older";
                break;
        }
        return autoAdvChoice;
    }

    @NonNull
    @Override
    public String getTitle() {
        return getString(com.jalvidor.email.R.string.mail_settings_fragment_title);
    }

    @VisibleForTesting
    public String defaultMailboxAnalyticsValue(String mailbox){
        // Only the two fixed choices are reported as they are; an account address is reported as
        // Specific Account, so the address itself is not put in the event.
        if (mailbox.equals("Combined inbox") ||
                mailbox.equals("Last opened inbox")) {
            return mailbox;
        } else {
            return "Specific Account";
        }
    }

    public final void notifyUpdateListeners() {
        // Listeners are called one after another on the calling thread, in the order they were
        // added.
        for (final UpdateListener listener : listeners) {
            listener.onUpdate();
        }
    }

    /** Remove preference - input: key for preference as String */
    @VisibleForTesting
    public void removePreference(@NonNull final String key) {
        // An absent key is ignored, so callers can ask to remove rows that the XML might not
        // contain.
        final Preference pref = findPreference(key);
        if (pref != null){
            getPreferenceManager().getPreferenceScreen().removePreference(pref);
        }
    }

    /**
     * Find the index for the correct entry in the preference list for
     * the current read receipt policy.
     * @return index of the preference entry matching the stored preference
     */
    public final int getReadReceiptIndex() {
        // The stored policy is tried first. If it is not among the entry values, the result is -1
        // and the fallbacks below apply.
        int index = readReceiptPref.findIndexOfValue(
                mMailPrefs.getReadReceiptPolicy());
        if (index < 0) {
            // Fall back to the "ask" policy entry.
            index = readReceiptPref.findIndexOfValue(
                    getString(com.jalvidor.email.R.string.read_receipt_policy_ask));
        }
        if (index < 0) {
            // Fall back to the first entry.
            index = 0;
        }
        return index;
    }

    /** Set up the avatar preferences depending on the multiple avatar feature flag. */
    public final void initAvatarPrefs() {
        // Exactly one avatar row is kept. With the flag on, only the link to the avatar settings
        // screen remains; with it off, only the simple checkbox remains, bound to mMailPrefs.
        if (AppComponent.get().getFeatureFlags().isEnabled("multiple_avatar_feature")){
            removePreference(ENABLE_EMAIL_AVATAR_KEY);
        } else {
            removePreference(AVATAR_SETTINGS_KEY);
            final CheckBoxPreference avatarPref =
                    (CheckBoxPreference) findPreference(ENABLE_EMAIL_AVATAR_KEY);
            if (avatarPref != null) {
                avatarPref.setChecked(mMailPrefs.isEnableAvatar());
                avatarPref.setOnPreferenceChangeListener(this);
            }
        }
    }

    /** Default mailbox */
    @VisibleForTesting
    public void initDefaultMailboxPref(){
        // The field is assigned before the flag check, so it can refer to a row that is then
        // removed from the screen.
        defaultMailboxPref = (ListPreference) findPreference(DEFAULT_MAILBOX_KEY);
        if (!AppComponent.get().getFeatureFlags().isEnabled("default_mailbox_setting")) {
            removePreference(DEFAULT_MAILBOX_KEY);
            return;
        } else {
            // Validation runs only when isDefaultMailboxInitial is true. One of the two fixed
            // choices, or the address of a valid account, becomes the summary; anything else
            // resets both the row and the stored default to Combined inbox.
            if (mEmailPrefs.isDefaultMailboxInitial()) {
                final Account account = MailAppProvider.getAccountByEmail(defaultMailboxPref.getValue());
                if ("Combined inbox".equals(defaultMailboxPref.getValue()) ||
                        "Last opened inbox".equals(defaultMailboxPref.getValue()) ||
                        (account != null && account.isValid())) {
                    defaultMailboxPref.setSummary(defaultMailboxPref.getValue());
                } else {
                    defaultMailboxPref.setValue("Combined inbox");
                    mEmailPrefs.setDefaultMailbox("Combined inbox");
                }
            }
        }

        // Only reached when the flag is on; the early return leaves the removed row with no
        // listener.
        defaultMailboxPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // On return from EditMailboxesActivity, check whether or not something has changed
        if (requestCode == 153) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.debug(LOG_TAG,
                        "no change from EditMailboxActivity. Not refreshing the list");
            } else if (resultCode == 1001) {
                LogUtils.debug(LOG_TAG,
                        "something changed in EditMailboxActivity.Refreshing the list");
                AppComponent.get().getEventBus().post(new BusEvent(300));
            } else {
                LogUtils.debug(LOG_TAG, "EditMailboxActivity canceled. Not refreshing.");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only notify about account settings if the user touched a setting.
        if (mSettingChanged) {
            getActivity().getContentResolver().notifyChange(
                    EmailProvider.ACCOUNT_SETTINGS_URI, null, 0);
        }
    }

    public final void initScreenshotAndImagePrefs (){
        final CheckBoxPreference disableScreenshotsPref =
                (CheckBoxPreference) findPreference(DISABLE_SCREENSHOTS_KEY);
        if (disableScreenshotsPref != null) {
            // In this case the preference is forced on and disabled by the admin
            if (EmailUtils.hasActiveAccount() && Environment2.isEnabled()) {
                disableScreenshotsPref.setChecked(true);
                disablePrefByAdmin(disableScreenshotsPref);
            } else {
                disableScreenshotsPref.setChecked(mMailPrefs.isScreenshotsDisabled());
                disableScreenshotsPref.setOnPreferenceChangeListener(this);
            }
        }


        final CheckBoxPreference insecureAttachmentPref =
                (CheckBoxPreference) findPreference(ALLOW_INSECURE_ATTACHMENTS_KEY);
        if (insecureAttachmentPref != null){
            insecureAttachmentPref.setChecked(mMailPrefs.isAllowInsecureAttachments());
            insecureAttachmentPref.setOnPreferenceChangeListener(this);
        }

        final CheckBoxPreference blockExternalImagesPref =
                (CheckBoxPreference) findPreference(BLOCK_EXTERNAL_IMAGES_KEY);
        if (blockExternalImagesPref != null) {
            // getProfile may return null; a missing profile takes the user-controlled branch.
            final ProfileBundle profile = AppComponent.get().getLanriLorFrameworkProfileReader().getProfile(false);
            if (profile != null && profile.getAppSettings().isExternalImagesBlocked()) {
                // Locked by policy: show the preference checked and disabled, without a change listener.
                blockExternalImagesPref.setEnabled(false);
                blockExternalImagesPref.setChecked(true);
            } else {
                blockExternalImagesPref.setChecked(mMailPrefs.isBlockExternalImages());
                blockExternalImagesPref.setOnPreferenceChangeListener(this);
            }
        }
    }

    @VisibleForTesting
    public void initShowToCcPref(){
        final CheckBoxPreference showToCcPref =
                (CheckBoxPreference) findPreference(SHOW_TO_CC_INDICATOR_KEY);
        if (showToCcPref != null){
            showToCcPref.setChecked(mMailPrefs.isShowToCcIndicator());
            showToCcPref.setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        // The flag is set before the switch, so even unhandled keys mark the screen as changed for
        // onPause.
        mSettingChanged = true;
        switch (key) {
            // The change is accepted without updating any store here.
            case (CONVERSATION_LIST_ICON_KEY):
                    break;

            /* Inbox Settings */
            case (COMPOSE_TOOLBAR_VISIBILITY_KEY):
                // Toggle cases flip the stored value instead of reading newValue. This only stays
                // correct while each checkbox matches mMailPrefs, which the init steps ensure by
                // copying the stored value into the row.
                mMailPrefs.setShowComposeToolbar(!mMailPrefs.isComposeToolbarShown());
                break;

            case (NOTIFICATIONS_USE_COMBINED_INBOX_KEY):
                mMailPrefs.setNotificationsUseCombinedInbox(!mMailPrefs.isNotificationsUseCombinedInbox());
                break;

            /* Message Settings */
            case (MARK_ARCHIVE_MESSAGES_READ_KEY):
                final boolean markArchiveRead = !mMailPrefs.isMarkArchiveMessagesRead();
                mMailPrefs.setMarkArchiveMessagesRead(markArchiveRead);
                createUserFlow("Archive As Read Setting Changed").putProperty("Archive As Read", markArchiveRead).send();
                break;
            case (UNDO_DURATION_KEY):
                // The string is stored first, then read back to find its entry label for the
                // summary.
                mEmailPrefs.setUndoDuration((String) newValue);
                undoDurationPref.setSummary(undoDurationPref.getEntries()
                        [undoDurationPref.findIndexOfValue(mEmailPrefs.getUndoDuration())]);
                break;
            case (MESSAGE_PREVIEW_LENGTH_KEY):
                mMailPrefs.setMessagePreviewLength((String) newValue);
                previewLengthPref.setSummary(previewLengthPref.getEntries()
                [previewLengthPref.findIndexOfValue(mMailPrefs.getMessagePreviewLength())]);
                break;

            /* Read Receipts */
            case (READ_RECEIPT_POLICY_KEY):
                mMailPrefs.setReadReceiptPolicy((String) newValue);
                // After the new policy is stored, the index is worked out through the same
                // fallbacks used at startup, and the row is set to it explicitly.
                final int index = getReadReceiptIndex();
                readReceiptPref.setValueIndex(index);
                readReceiptPref.setSummary(readReceiptPref.getEntries()[index]);
                break;

            case (DEFAULT_MAILBOX_KEY):
                final String defaultMailbox = (String) newValue;
                mEmailPrefs.setDefaultMailbox(defaultMailbox);
                defaultMailboxPref.setSummary(defaultMailbox);
                // Marking the default as initial turns on the validation in initDefaultMailboxPref
                // the next time the screen is built; a data sync refresh is then requested.
                mEmailPrefs.setDefaultMailboxInitial(true);
                AppComponent.get().getDataSyncManager().refresh();

                createUserFlow("Default Mailbox Setting Changed").putProperty("Default Mailbox Setting", defaultMailboxAnalyticsValue(defaultMailbox)).send();
                break;

            case (DISABLE_SCREENSHOTS_KEY):
                mMailPrefs.setScreenshotsDisabled(!mMailPrefs.isScreenshotsDisabled());
                notifyUpdateListeners();
                break;

            case (ALLOW_INSECURE_ATTACHMENTS_KEY):
                mMailPrefs.setAllowInsecureAttachments(
                        !mMailPrefs.isAllowInsecureAttachments());
                break;

            case (BLOCK_EXTERNAL_IMAGES_KEY):
                mMailPrefs.setBlockExternalImages(
                        !mMailPrefs.isBlockExternalImages());
                break;

            /* Avatar Setting */
            case (ENABLE_EMAIL_AVATAR_KEY):
                // Unlike the other checkbox cases, this one stores the Boolean newValue directly
                // instead of toggling.
                mMailPrefs.setEnableAvatar((Boolean) newValue);
                break;

            case (AUTO_ADVANCE_KEY):
                // Stores the index of the chosen value, matching the index-based read in
                // initPreferences. The analytics value is then computed from the new index.
                mEmailPrefs.setAutoAdvance(autoAdvancePref.findIndexOfValue((String) newValue));
                createUserFlow("Auto Advance Setting Changed").putProperty("Auto Advance", getAutoAdvanceValue()).send();
                break;
            case (SHOW_TO_CC_INDICATOR_KEY):
                mMailPrefs.setShowToCcIndicator(!mMailPrefs.isShowToCcIndicator());
                break;
            default:
                // Returning false rejects the change, so the framework does not store a value for
                // an unknown key.
                return false;
        }

        return true;
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        mMailPrefs = MailPreferences.getInstance(this.getActivity());
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.email_preferences);
        initPreferences();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        final FragmentActivity activity = getActivity();
        // With no attached activity the tap is not handled, and mSettingChanged is left unchanged.
        if (activity == null) {
            return false;
        }

        // Every tap on a live screen counts as a change, including rows that only open another
        // screen.
        mSettingChanged = true;

        switch (preference.getKey()) {

            case (CLEAR_PICTURE_APPROVALS_KEY):
                showClearPictureApprovalsDialog();
                break;

            case (CLEAR_SEARCH_HISTORY_KEY):
                clearSearchHistory();
                break;

            case (MAILBOX_SETTINGS_KEY):
                final Account primaryAccount = MailAppProvider.getInstance().getPrimaryAccount();
                final String lastViewedAccount = MailAppProvider.getInstance().getLastViewedAccount();
                // The editor opens only when a last-viewed account URI is stored and both it and
                // the primary account resolve. Otherwise the tap does nothing beyond the
                // superclass call.
                if (!TextUtils.isEmpty(lastViewedAccount)) {
                    final Account account = MailAppProvider.getAccountForUri(Uri.parse(lastViewedAccount));
                    if (primaryAccount != null && account != null) {
                        // Request code 153 sends the result to onActivityResult.
                        startActivityForResult(
                                EditMailboxesActivity.createIntent(
                                        getActivity(),
                                        primaryAccount.uri,
                                        account),
                                153);
                    }
                }
                break;

            case (MARK_ADDRESSES_KEY):
                final SettingsCallbacks cb = callbacks;
                // Navigation needs a host that implements SettingsCallbacks; without one the tap
                // is ignored.
                if (cb != null) {
                    cb.navigateTo(new MarkAddressesSettingFragment());
                }
                break;

            case (CONFIRM_DELETE_KEY):
                // A checkbox row toggles itself before this click arrives, so isChecked already
                // holds the new value. Returning true skips the superclass handler.
                mEmailPrefs.setConfirmDelete(confirmDeletePref.isChecked());
                return true;

            case (CONFIRM_SEND_KEY):
                mEmailPrefs.setConfirmSend(confirmSendPref.isChecked());
                return true;

            case (AUTO_ADVANCE_KEY):
                createImpression("Auto Advance Settings View").putProperty("Auto Advance", getAutoAdvanceValue()).send();
                break;

            case (DEFAULT_MAILBOX_KEY):
                // The entries are rebuilt on every tap, so the list shows the accounts known at
                // that moment.
                populateDefaultMailboxList();
                break;

            case (AVATAR_SETTINGS_KEY):
                BasePreferenceSettingsActivity.openAvatarSettings(getActivity());
                break;

            case (CONVERSATION_VIEW_SETTINGS_KEY):
                BasePreferenceSettingsActivity.openConversationViewSettings(getActivity());
                break;

            default:
                break;
        }

        // All handled taps except the two confirm rows still fall through to the superclass.
        return super.onPreferenceTreeClick(preference);
    }
}
