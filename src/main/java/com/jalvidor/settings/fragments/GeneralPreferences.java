/*
 * Runs the general mail settings screen built from R.xml.email_preferences and keeps each entry in
 * step with the stores behind it, mostly AvatarPreferenceController and AutoAdvanceSettings.
 * onCreatePreferences loads the XML, then initPreferences seeds each entry it finds from its store
 * and registers this fragment as the change listener. After that, onPreferenceChange writes
 * changed values back, and onPreferenceTreeClick handles clicks that open screens or dialogs or
 * copy checkbox states. When a change is accepted or a click arrives with an activity attached,
 * settingsChanged is set; onResumeUnlocked clears it, and onPause turns it into a content-resolver
 * notification. A static listener list, shared by all instances, hears when the screenshot setting
 * flips.
 */
package com.jalvidor.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.jalvidor.common.fragment.AnalyticsPreferenceFragmentCompat;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import navigation.SettingsCallbacks;
import com.jalvidor.core.policy.AdminPolicy;
import com.jalvidor.core.app.AppInfo;
import com.jalvidor.core.security.passcode.PasscodeChangeListener;
import com.jalvidor.shared.prefs.AvatarPreferenceController;
import com.jalvidor.shared.util.RefreshMailboxesEvent;
import com.jalvidor.platform.management.ManagedState;
import com.jalvidor.platform.settings.AutoAdvanceSettings;
import com.jalvidor.settings.activities.BasePreferenceSettingsActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.EditMailboxesActivity;
import app.di4.AppComponent;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class GeneralPreferences extends AbstractPreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * Each key constant must equal a preference key in R.xml.email_preferences, because
     * findPreference and both switch statements look entries up by these strings.
     */
    @VisibleForTesting
    public static final String MAILBOX_SETTINGS_KEY = "mailbox_settings";
    @VisibleForTesting
    public static final String CONVERSATION_VIEW_SETTINGS_KEY = "conversation_view_settings";
    public static final String SECURITY_CATEGORY_KEY = "preferences_security_category";
    @VisibleForTesting
    public static final String DISABLE_SCREENSHOTS_KEY = "disable_screenshots";
    public static final String ALLOW_INSECURE_ATTACHMENTS_KEY = "allow_insecure_attachments";
    @VisibleForTesting
    public static final String MARK_ADDRESSES_KEY = "mark_addresses";
    public static final String CLEAR_SEARCH_HISTORY_KEY = "clear_search_history";
    public static final String AUTO_ADVANCE_KEY = "auto_advance";
    public static final String CONFIRM_DELETE_KEY = "confirm_delete";
    public static final String CONFIRM_SEND_KEY = "confirm_send";
    public static final String CONVERSATION_LIST_ICON_KEY = "conversation_list_icon";
    public static final String CLEAR_PICTURE_APPROVALS_KEY = "clear_picture_approvals";
    public static final String MARK_ARCHIVE_READ_KEY = "mark_archive_messages_read";
    public static final String UNDO_DURATION_KEY = "undo_duration";
    public static final String SWIPE_ACTIONS_KEY = "swipe_actions";
    public static final String COMPOSE_TOOLBAR_KEY = "compose_toolbar_visibility";
    public static final String COMBINED_INBOX_KEY = "notifications_use_combined_inbox";
    public static final String ENABLE_EMAIL_AVATAR_KEY = "enable_email_avatar";

    @VisibleForTesting
    public static final String AVATAR_SETTINGS_KEY = "avatar_settings";
    public static final String MESSAGE_PREVIEW_LENGTH_KEY = "message_preview_length";

    public static final String LOG_TAG = AppInfo.getLogTag() + "/Preferences";

    /**
     * Assigned in onCreatePreferences before initPreferences runs, which reads it, so it is
     * non-null whenever a listener callback fires.
     */
    public AvatarPreferenceController settings;
    public SettingsCallbacks host;

    // these are used by auto advance settings
    @VisibleForTesting
    public ListPreference autoAdvancePref;
    /**
     * Neither checkbox gets a change listener; their checked state is copied into
     * autoAdvanceSettings from onPreferenceTreeClick instead.
     */
    public CheckBoxPreference confirmDeletePref;
    public CheckBoxPreference confirmSendPref;
    // set when a preference changes; triggers notifyChange in onPause
    public boolean settingsChanged = false;
    /**
     * Fetched in initPreferences; the auto-advance, undo and confirm handlers all write through
     * it.
     */
    @VisibleForTesting
    public AutoAdvanceSettings autoAdvanceSettings;
    @VisibleForTesting
    public ListPreference undoDurationPref;
    /**
     * Seeded and listened to in initPreferences but then hidden, so the user normally never
     * changes it from this screen.
     */
    public ListPreference messagePreviewLengthPref;

    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them;
     * registered listeners stay until removeSettingsListener is called.
     */
    public static List<PasscodeChangeListener> listeners = new ArrayList<>();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        // Must come before initPreferences, which reads most initial checkbox states from this
        // controller.
        settings = AvatarPreferenceController.getInstance(getActivity());

        // The XML has to be loaded first, because initPreferences finds every entry by key and
        // would get null for all of them otherwise.
        addPreferencesFromResource(R.xml.email_preferences);
        initPreferences();
    }

    @Override
    public void onAttachToContext(Context context) {
        super.onAttachToContext(context);

        // host stays null unless the context implements SettingsCallbacks; the
        // mark-addresses entry then does nothing when clicked.
        if (context instanceof SettingsCallbacks) {
            host = (SettingsCallbacks) context;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        // Set before the switch, so even an unknown key that is then rejected with false counts as
        // a change for onPause.
        settingsChanged = true;

        switch (key) {
            case AUTO_ADVANCE_KEY:
                // The stored value is the position of the chosen string among the list's entry
                // values, not the string itself; tracking runs afterwards, so it reports the new
                // setting, e.g. position 0 is sent as "Newer".
                autoAdvanceSettings.setAutoAdvance(autoAdvancePref.findIndexOfValue((String) newValue));
                userFlow("Auto Advance Setting Changed")
                        .put("Auto Advance", getAutoAdvanceValueName()).track();

                return true;
            case UNDO_DURATION_KEY:
                autoAdvanceSettings.setUndoDuration((String) newValue);
                // The summary is rebuilt from the value read back out of autoAdvanceSettings, so
                // it shows what was stored rather than only what was picked.
                undoDurationPref.setSummary(
                        undoDurationPref.getEntries()[undoDurationPref.findIndexOfValue(
                                autoAdvanceSettings.getUndoDuration())]);
                return true;
            case CONVERSATION_LIST_ICON_KEY:
                // Breaks out to the final return true, so the new value is accepted although
                // nothing is stored here.
                break;
            case MARK_ARCHIVE_READ_KEY:
                // The flag is flipped instead of read from newValue; this matches the checkbox
                // only because initPreferences seeded the checkbox from the same flag.
                boolean isMarkArchiveRead = !settings.isMarkArchivedAsRead();
                settings.setMarkArchivedAsRead(isMarkArchiveRead);

                // track that mark archive as read option has been set.
                userFlow("Archive As Read Setting Changed")
                        .put("Archive As Read", isMarkArchiveRead)
                        .track();
                break;
            case MESSAGE_PREVIEW_LENGTH_KEY:
                String lengthValue = (String) newValue;
                settings.setMessagePreviewLength(lengthValue);

                messagePreviewLengthPref.setSummary(
                        messagePreviewLengthPref.getEntries()[messagePreviewLengthPref.
                                findIndexOfValue(settings.getMessagePreviewLength())]);
                return true;

            case COMPOSE_TOOLBAR_KEY:
                // Like the toggles after it, this flips the stored value and ignores newValue,
                // relying on checkbox and store having started equal.
                settings.setComposeToolbarVisible(!settings.isComposeToolbarVisible());
                return true;

            case DISABLE_SCREENSHOTS_KEY:
                settings.setScreenshotsDisabled(!settings.isScreenshotsDisabled());
                // The screenshot case is the only change that notifies the static listeners.
                notifySettingsListeners();
                return true;

            case ALLOW_INSECURE_ATTACHMENTS_KEY:
                settings.setInsecureAttachmentsAllowed(!settings.isInsecureAttachmentsAllowed());
                return true;

            case COMBINED_INBOX_KEY:
                settings.setUseCombinedInboxForNotifications(!settings.useCombinedInboxForNotifications());
                return true;

            case ENABLE_EMAIL_AVATAR_KEY:
                // Unlike the toggles above, the avatar flag takes the new checkbox state straight
                // from newValue.
                final Boolean enableAvatar = (Boolean) newValue;
                settings.setEmailAvatarEnabled(enableAvatar);
                return true;

            default:
                // Returning false rejects the change, so the preference keeps its old value.
                return false;
        }
        // Reached only by the cases that break out of the switch.
        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            // With no activity the click is neither handled nor counted as a settings change.
            return false;
        }
        settingsChanged = true;

        switch (preference.getKey()) {
            case AUTO_ADVANCE_KEY:
                impression("Auto Advance Settings View")
                        .put("Auto Advance", getAutoAdvanceValueName())
                        .track();
                break;
            case CONFIRM_DELETE_KEY:
                // By the time this runs the checkbox has already flipped, so isChecked is its new
                // state; returning true consumes the click and skips the superclass.
                autoAdvanceSettings.setConfirmDelete(confirmDeletePref.isChecked());
                return true;
            case CONFIRM_SEND_KEY:
                autoAdvanceSettings.setConfirmSend(confirmSendPref.isChecked());
                return true;
            case CLEAR_PICTURE_APPROVALS_KEY:
                showClearPictureApprovalsDialog();
                break;
            case CLEAR_SEARCH_HISTORY_KEY:
                clearSearchHistory();
                break;
            case MAILBOX_SETTINGS_KEY:
                // Both the default account and the last-viewed account must resolve; if the stored
                // URI is empty or either account is null, the click opens nothing.
                Account account = MailAppProvider.getInstance().getDefaultAccount();
                String currentAccountUri = MailAppProvider.getInstance().getLastViewedAccount();
                if (!TextUtils.isEmpty(currentAccountUri)) {
                    Account currentAccount = MailAppProvider.getAccountForUri(Uri.parse(currentAccountUri));
                    if (account != null && currentAccount != null) {
                        final Intent editMailboxes = EditMailboxesActivity.createIntent(getActivity(), account
                                .folderListUri, currentAccount);
                        // Request code 153 is the one onActivityResult checks, which ties the
                        // result back to this launch.
                        startActivityForResult(editMailboxes, 153);
                    }
                }

                break;
            case CONVERSATION_VIEW_SETTINGS_KEY:
                BasePreferenceSettingsActivity.openConversationViewSettings(getActivity());
                break;
            case AVATAR_SETTINGS_KEY:
                BasePreferenceSettingsActivity.openAvatarSettings(getActivity());
                break;
            case MARK_ADDRESSES_KEY:
                if (host != null) {
                    host.navigateTo(new MarkAddressesSettingsFragment());
                }
                break;
        }

        // Cases that break fall through to the superclass, whose answer becomes the result.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 153 are handled: RESULT_OK and any code other than 1001
        // are just logged, while 1001 posts a RefreshMailboxesEvent built with 300 on the app
        // event bus.
        if (requestCode == 153) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug(LOG_TAG, "no change from EditMailboxActivity. Not refreshing the list");
            } else if (resultCode == 1001) {
                Logger.debug(LOG_TAG, "something changed in EditMailboxActivity."
                        + "Refreshing the list");
                AppComponent.getInstance().getEventBus().post(new RefreshMailboxesEvent(300));
            } else {
                Logger.debug(LOG_TAG, "EditMailboxActivity canceled. Not refreshing.");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the preferences and displays their current values
     */
    private void initPreferences() {
        // This impression event gathers the auto-advance value and, when that entry exists, the
        // archive-as-read state while the entries are being seeded.
        final AnalyticsPreferenceFragmentCompat.PreferenceEvent moreMailerSettingsImpression =
                impression("More Mail Settings View");

        autoAdvanceSettings = AutoAdvanceSettings.getInstance(getActivity());

        autoAdvancePref = (ListPreference) findPreference(AUTO_ADVANCE_KEY);
        // The stored auto-advance value is used directly as a position in the list, matching how
        // onPreferenceChange stores it.
        autoAdvancePref.setValueIndex(autoAdvanceSettings.getAutoAdvance());
        autoAdvancePref.setOnPreferenceChangeListener(this);

        moreMailerSettingsImpression.put("Auto Advance", getAutoAdvanceValueName());

        confirmDeletePref = (CheckBoxPreference) findPreference(CONFIRM_DELETE_KEY);
        confirmSendPref = (CheckBoxPreference) findPreference(CONFIRM_SEND_KEY);

        final CheckBoxPreference markArchiveReadPreference = (CheckBoxPreference) findPreference(MARK_ARCHIVE_READ_KEY);
        if (markArchiveReadPreference != null) {
            markArchiveReadPreference.setChecked(settings.isMarkArchivedAsRead());
            markArchiveReadPreference.setOnPreferenceChangeListener(this);

            // track whether or not mark archive as read option has been set.
            moreMailerSettingsImpression.put("Archive As Read", markArchiveReadPreference.isChecked());
        }

        undoDurationPref = (ListPreference) findPreference(UNDO_DURATION_KEY);
        if (undoDurationPref != null) {
            // The stored undo duration is mapped to its position among the entry values, and that
            // one position sets both the selection and the summary text.
            final int defaultUndoDurationIndex = undoDurationPref.findIndexOfValue(
                    autoAdvanceSettings.getUndoDuration());
            undoDurationPref.setValueIndex(defaultUndoDurationIndex);
            undoDurationPref.setSummary(undoDurationPref.getEntries()[defaultUndoDurationIndex]);
            undoDurationPref.setOnPreferenceChangeListener(this);
        }

        messagePreviewLengthPref = (ListPreference)findPreference(MESSAGE_PREVIEW_LENGTH_KEY);
        if(messagePreviewLengthPref != null){
            final int messagePreviewLengthIndex =
                    messagePreviewLengthPref.findIndexOfValue(settings.getMessagePreviewLength());
            messagePreviewLengthPref.setValueIndex(messagePreviewLengthIndex);
            messagePreviewLengthPref.setSummary(
                    messagePreviewLengthPref.getEntries()[messagePreviewLengthIndex]);
            messagePreviewLengthPref.setOnPreferenceChangeListener(this);
            // Hiding it after setup keeps the stored value and summary in place while removing the
            // entry from view.
            messagePreviewLengthPref.setVisible(false);
        }

        final CheckBoxPreference composePref =
                (CheckBoxPreference) findPreference(COMPOSE_TOOLBAR_KEY);
        if (composePref != null) {
            composePref.setChecked(settings.isComposeToolbarVisible());
            composePref.setOnPreferenceChangeListener(this);
        }

        final PreferenceCategory security = (PreferenceCategory) findPreference(
                SECURITY_CATEGORY_KEY);

        final CheckBoxPreference disableScreenshots = (CheckBoxPreference) findPreference(
                DISABLE_SCREENSHOTS_KEY);
        if (disableScreenshots != null) {
            // Only when the device is managed and admin policy blocks screenshots is the checkbox
            // forced on and disabled; it then gets no listener, so the stored setting cannot be
            // toggled from here.
            if ((ManagedState.isManaged() && AdminPolicy.isScreenshotBlocked())) {
                disableScreenshots.setChecked(true);
                disablePreferenceForAdmin(disableScreenshots);
            } else {
                disableScreenshots.setChecked(settings.isScreenshotsDisabled());
                disableScreenshots.setOnPreferenceChangeListener(this);
            }
        }

        final CheckBoxPreference insecureAttachments = (CheckBoxPreference) findPreference(
                ALLOW_INSECURE_ATTACHMENTS_KEY);
        if (insecureAttachments != null) {
            insecureAttachments.setChecked(settings.isInsecureAttachmentsAllowed());
            insecureAttachments.setOnPreferenceChangeListener(this);
        }

        final CheckBoxPreference combinedInboxPreference = (CheckBoxPreference) findPreference(
                COMBINED_INBOX_KEY);
        if (combinedInboxPreference != null) {
            combinedInboxPreference.setChecked(settings.useCombinedInboxForNotifications());
            combinedInboxPreference.setOnPreferenceChangeListener(this);
        }

        // The feature flag decides which avatar entry stays: with it on, the inline checkbox is
        // removed and the avatar settings screen entry remains; with it off, that entry is removed
        // and the checkbox is seeded from the controller.
        if (AppComponent.getInstance().getFeatures().isEnabled("multiple_avatar_feature")) {
            removePreferenceByKey(ENABLE_EMAIL_AVATAR_KEY);
        } else {
            removePreferenceByKey(AVATAR_SETTINGS_KEY);

            final CheckBoxPreference enableCheckboxPreference = (CheckBoxPreference) findPreference(
                    ENABLE_EMAIL_AVATAR_KEY);
            if (enableCheckboxPreference != null) {
                enableCheckboxPreference.setChecked(settings.isEmailAvatarEnabled());
                enableCheckboxPreference.setOnPreferenceChangeListener(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // notify that these have changed
        if (settingsChanged) {
            // Posts the change with no observer to skip and with network sync off, so only content
            // observers of the preferences URI react.
            getActivity().getContentResolver().notifyChange(
                    EmailProvider.PREFERENCES_CHANGED_URI, null, false);
        }
    }

    @NonNull
    @Override
    public String getTitle() {
        return getString(R.string.mail_settings_fragment_title);
    }

    /**
     * @return The auto advance value name used in analytics events.
     */
    private String getAutoAdvanceValueName() {

        // Maps the stored position to the name sent in analytics: 2 gives "MessageList", 0 gives
        // "Newer", and every other value, e.g. 1, gives "Older".
        final int autoAdvanceIndex = autoAdvanceSettings.getAutoAdvance();

        if (autoAdvanceIndex == 2) {
            return "MessageList";
        } else if (autoAdvanceIndex == 0) {
            return "Newer";
        } else {
            return "Older";
        }
    }

    /**
     * If the screenshot disable option has been changed then
     * notify the listeners accordingly.
     */
    private void notifySettingsListeners() {
        for (PasscodeChangeListener listener: listeners) {
            listener.onUpdate();
        }
    }

    /**
     * Add a settings change listener.
     */
    public static void addSettingsListener(@NonNull PasscodeChangeListener listener) {
        // The contains check keeps each listener in the list at most once, so repeated
        // registration still yields one onUpdate call per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a settings change listener.
     */
    public static void removeSettingsListener(@NonNull PasscodeChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Disables preferences if there is an admin restriction
     */
    private void disablePreferenceForAdmin(@NonNull final Preference preference) {
        // Only checkboxes are accepted; any other preference type throws instead of being
        // disabled.
        if (!(preference instanceof CheckBoxPreference)) {
            throw new IllegalArgumentException("Preference type not supported");
        }

        preference.setSummary(getString(R.string.action_disabled_by_admin));
        preference.setEnabled(false);
        // Disabling the view as well as the preference greys out the checkbox so it looks locked
        // and not just inert.
        preference.setShouldDisableView(true);
    }

    @Override
    public void onResumeUnlocked() {
        // Cleared before the superclass runs so that only changes made during this visit cause a
        // notification in the next onPause.
        settingsChanged = false;
        super.onResumeUnlocked();
    }

    private void showClearPictureApprovalsDialog(){
        final ClearPictureApprovalsDialogFragment dialogFragment =
                ClearPictureApprovalsDialogFragment.newInstance();
        // Needs an attached activity to reach its fragment manager.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        dialogFragment.show(fm, "ClearPictureApprovalsDialogFragment");
    }

    @VisibleForTesting
    public void removePreferenceByKey(@NonNull final String key) {
        final Preference preference = findPreference(key);
        // A key with no matching entry leaves the screen unchanged.
        if (preference != null) {
            getPreferenceManager().getPreferenceScreen().removePreference(preference);
        }
    }

    private void clearSearchHistory(){

        // The authority and DATABASE_MODE_QUERIES must match what the suggestions provider was set
        // up with, or clearHistory works on a different store than the search box uses.
        SearchRecentSuggestions suggestions = new
                SearchRecentSuggestions(getActivity(),
                getString(R.string.suggestions_authority),
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
        suggestions.clearHistory();

        Toast.makeText(getActivity(), R.string.search_history_cleared, Toast.LENGTH_SHORT).show();
    }
}
