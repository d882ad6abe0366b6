package com.jalvidor.settings.fragments;

import settings.fragments.SmimeSettingsFragment;
import settings.fragments.NoLimitSyncDialogFragment;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.android.colorpicker.ColorPickerDialog;
import com.jalvidor.common.app.v26support.NotificationChannelBlockedFragment;
import com.jalvidor.common.app.v26support.NotificationType;
import com.jalvidor.common.fragment.AnalyticsPreferenceFragmentCompat;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.contacts.contract.ContactsUris;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.core.platform.Enrollment;
import com.jalvidor.model.AccountPolicy;
import app.notification.NotificationChannelManager;
import concurrent.BackgroundExecutor;
import concurrency.Scheduler;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSetupIncomingFragment;
import com.jalvidor.email.activity.setup.OutgoingSettingsFragment;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.email.activity.setup.SetupDataFragment;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.Policy;
import app.mail.store.AccountProtocolCache;
import app.archive.IntentFactory;
import app.di4.AppComponent;
import com.jalvidor.email.ResourceHelper;
import app.email.util.ConversationNotifier;
import app.conversation.EmailUtils;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.service.AccountChecker;
import app.analytics4.FolderSyncHelper;
import com.jalvidor.unified.utils.EmailNotifications;
import app.lifecycle.AccountUtils;
import app.settings.BoxerAccountManager;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.sdk.AccountCertificateProvider;
import app.mail.store.CredentialUtils;
import com.jalvidor.sdk.BaseCBACertificateFetcher;
import analytics2.AccountTypeNames;
import com.jalvidor.policy.SecurityPolicy;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.CertificateSource;
import com.jalvidor.settings.activities.CombinedSettingsActivity;
import com.jalvidor.settings.activities.MailboxSettings;
import com.jalvidor.settingsui.account.SettingsFragmentCallbacks;
import com.jalvidor.settingsui.mailbox.MailboxSettingsCallbacks;
import analytics.AnalyticsEvent;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AccountSettingPreference;

import dagger.Lazy;
import dagger.android.support.AndroidSupportInjection;

import app.task.FullCallback;
import app.task.SuccessCallback;
import concurrency.Tasks;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.login.WipeCallback;
import app.lanrilor.chain.WipeChainHandler;
import logging.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Settings screen for a single account, identified by ACCOUNT_ID_KEY. Data loads on each resume,
 * and edits are kept in the widgets and written on pause when hasPendingChanges is set.
 */
public class AccountSettingsFragment extends AbstractPreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
        SettingsFragmentCallbacks, MailboxSettingsCallbacks, DialogInterface.OnCancelListener {

    /** Key for the account this fragment represents. */
    @VisibleForTesting
    public static final String ACCOUNT_ID_KEY = "AccountSettingsFragment.AccountId";
    /** Key for the email address for the account this fragment represents. */
    @VisibleForTesting
    public static final String EMAIL_KEY = "AccountSettingsFragment.Email";

    @VisibleForTesting
    public static final String DESCRIPTION_KEY = "account_description";
    @VisibleForTesting
    public static final String NAME_KEY = "account_name";
    @VisibleForTesting
    public static final String SIGNATURE_KEY = "account_signature";
    public static final String QUICK_RESPONSES_KEY = "account_quick_responses";
    @VisibleForTesting
    public static final String ACCOUNT_COLOR_KEY = "account_account_color";
    public static final String OUT_OF_OFFICE_KEY = "account_out_of_office";
    public static final String SMIME_KEY = "account_smime";
    @VisibleForTesting
    public static final String MOVE_LABEL_KEY = "account_move_label";
    @VisibleForTesting
    public static final String CHECK_FREQUENCY_KEY = "account_check_frequency";
    @VisibleForTesting
    public static final String BACKGROUND_ATTACHMENTS_KEY = "account_background_attachments";
    @VisibleForTesting
    public static final String DATA_USAGE_KEY = "data_usage";
    public static final String NOTIFICATIONS_KEY = "account_notifications";
    public static final String SERVERS_KEY = "account_servers";
    public static final String POLICIES_KEY = "account_policies";
    public static final String POLICIES_ENFORCED_KEY = "policies_enforced";
    public static final String POLICIES_UNSUPPORTED_KEY = "policies_unsupported";
    public static final String POLICIES_RETRY_ACCOUNT_KEY = "policies_retry_account";
    public static final String INCOMING_KEY = "incoming";
    public static final String OUTGOING_KEY = "outgoing";
    public static final String VIP_NOTIFICATIONS_KEY = "vip-notifications";
    public static final String TAG = "AccountSettingsFragment";

    @VisibleForTesting
    public static final String SYNC_WINDOW_KEY = "account_sync_window";
    @VisibleForTesting
    public static final String SYNC_CALENDAR_WINDOW_KEY = "account_sync_calendar_window";
    @VisibleForTesting
    public static final String SYNC_CONTACTS_KEY = "account_sync_contacts";
    @VisibleForTesting
    public static final String SYNC_CALENDAR_KEY = "account_sync_calendar";
    public static final String SYNC_EMAIL_KEY = "account_sync_email";
    public static final String DELETE_ACCOUNT_KEY = "delete_account";
    public static final String UNENROLL_ACCOUNT_KEY = "unenroll_account";
    public static final String SIGN_OUT_KEY = "sign_out_of_account";
    public static final String SHOW_ALL_IMAGES_KEY = "show_all_images";
    public static final String MEDIA_PROVIDER_PACKAGE = "com.android.providers.media";

    /** Request code used for the ringtone picker. */
    public static final int ACCOUNT_ACTION_NONE = 0;

    public static final int MSG_DELETE_ACCOUNT = 0;
    public static final int MSG_UNENROLL_ACCOUNT = 1;
    public static final int MSG_SIGN_OUT = 2;

    @VisibleForTesting
    public static final String SETTINGS_CATEGORY_KEY = "account_settings";

    @VisibleForTesting
    public static final String SYNC_DERIVED_CREDENTIALS_KEY = "sync_derived_credentials";

    @VisibleForTesting
    public static final String MANAGE_NOTIFICATIONS_KEY = "manage_account_notifications";

    public static final String ENTRIES_KEY = "entries";

    public static final String VALUES_KEY = "values";

    public static final String SELECTED_KEY = "selected";

    public static final String LOG_TAG = LogTags.prefixTag("AcctSettings");

    /** Handler used to kick off background message loader tasks. */
    public Handler handler;
    /** Loader responsible for loading all data associated with the current account. */
    @VisibleForTesting
    public AccountLoader accountLoader;

    public Context context;

    /** Dispatches the confirmed delete, unenroll and sign out actions. */
    public final Handler.Callback handlerCallback = message -> {
        final int what = message.what;
        if (what == MSG_DELETE_ACCOUNT) {
            handleDeleteAccount();
        } else if (what == MSG_UNENROLL_ACCOUNT) {
            unenrollAccount();
        } else if (what == MSG_SIGN_OUT) {
            handleSignOut();
        }
        // Returning false also passes the message to handleMessage, which this callback-only
        // handler does not override.
        return false;
    };

    @Override
    @Nullable
    public String getTitle() {
        Bundle arg = getArguments();
        return arg != null ? arg.getString(EMAIL_KEY, null) : null;
    }

    /** Preference where users set a custom name for the account. */
    public EditTextPreference namePreference;

    /** Preference where users set a custom description for the account. */
    public EditTextPreference descriptionPreference;

    /** Preference where users set the signature to use in outgoing messages. */
    public EditTextPreference signaturePreference;

    /** Preference where users change the label to move messages to when deleting. */
    public ListPreference moveLabelPreference;

    /** Preference where users set how frequently account's poll for data. */
    @VisibleForTesting
    public ListPreference checkFrequencyPreference;

    /** Preference where users set the duration of mail to sync on the device. */
    @VisibleForTesting
    public ListPreference syncWindowPreference;

    /** When this fragment first loads, this contains the value of the mail sync window. */
    @VisibleForTesting
    public String ralbeNixWindowValue;
    /** When this fragment first loads, this contains the value of the calendar sync window. */
    @VisibleForTesting
    public String calendarSyncWindowValue;
    /** Preference where users select whether or not to synchronize their Inbox. */
    public CheckBoxPreference emailSyncPreference;

    /** Preference where users select whether or not to synchronize their Contacts. */
    public CheckBoxPreference contactsSyncPreference;
    /** Preference where users select whether or not to synchronize their Calendar. */
    public CheckBoxPreference calendarSyncPreference;
    /** Preference where the user selects how very large images are handled. */
    public ListPreference showImagesPreference;

    /** Preference where users set the duration of calendar events to sync on the device. */
    @VisibleForTesting
    public ListPreference calendarWindowPreference;

    /** Preference where the user specifies whether or not to download attachments in the background. */
    public CheckBoxPreference backgroundAttachmentsPreference;

    /** Preference where server settings can be changed. */
    @VisibleForTesting
    public AccountSettingPreference incomingPreference;

    /** Preference where client or server outgoing settings can be set. */
    @VisibleForTesting
    public AccountSettingPreference outgoingPreference;

    /** Dialog that gives users the option of deleting an account. */
    public AlertDialog alertDialog;

    /** Ringtone used for email notifications. */
    public Ringtone ringtone;

    /** Account that holds the values this fragment is configuring. */
    @VisibleForTesting
    public com.jalvidor.unified.providers.Account uiAccount;

    /** Dialog that allows selection of the account color. */
    public ColorPickerDialog colorPickerDialog;

    public Preference ringtonePreference;

    public CheckBoxPreference vibratePreference;

    @VisibleForTesting
    public CheckBoxPreference notificationsEnabledPreference;

    public CheckBoxPreference ledPreference;

    public CheckBoxPreference customLedColorPreference;

    public Preference ledColorPreference;

    public PreferenceScreen vipPreference;

    @VisibleForTesting
    public Account account;

    @VisibleForTesting
    public boolean hasPendingChanges;

    /**
     * The managed account's tracked details (com.jalvidor.sdk.AccountSettings: the store the
     * account setup writes the same five settings to, so changes compare with its originals).
     */
    @Nullable
    public com.jalvidor.sdk.AccountSettings accountDetailsEditor;

    @VisibleForTesting
    public FolderSyncHelper folderSyncController;

    public DeleteAccountProgressDialogFragment progressFragment;

    /** Set by the graph's injector (AccountSettingsFragmentMembersInjector). */
    @Inject
    public Scheduler taskScheduler;

    /** The other fields the graph's injector (AccountSettingsFragmentMembersInjector) sets. */
    @Inject
    public com.jalvidor.sdk.CertificateDownloader certificateDownloader;

    @Inject
    public Lazy<com.jalvidor.sdk.SDKContextManager> sdkContextManager;

    @Inject
    public com.jalvidor.email.prefs.EnsPreferences insecureEnsPreferences;

    @Inject
    public console.validation.CredentialsValidator ogCredentialsValidator;

    @Inject
    public account.policy.AccountManager2 mdmConfig;

    @Inject
    public com.jalvidor.sdk.CertificateFetcherProvider cbaCertificateFetcherFactory;

    @Inject
    public app.security4.AccountPreferences secureApplicationDelegate;

    @Inject
    public app.lifecycle.EventBus eventBus;

    @Inject
    public accountsetup.OAuthCredentialUpdater autoDiscoverHelper;

    /** The current account's id. */
    public long accountId;

    @Inject
    public EnsStateManager ensMgr;

    /**
     * The same objects as cbaCertificateFetcherFactory and certificateDownloader, under this
     * generation's names; the graph's injector sets only those two, which the fetch reads.
     */
    @Inject
    public com.jalvidor.sdk.CertificateFetcherProvider pivdCredentialResolver;

    @Inject
    public com.jalvidor.sdk.CertificateDownloader certificateFetcher;

    @Inject
    public AccountCertificateProvider cbaCertificateFetchDetailsProvider;

    @Inject
    public NotificationChannelManager boxerNotificationManager;

    /** The same object as insecureEnsPreferences (which the graph's injector sets), under this generation's name. */
    @Inject
    public com.jalvidor.email.prefs.EnsPreferences syncStateStore;

    public int accountMailboxCount;

    @VisibleForTesting
    public int delegatedMailboxCount = 0;

    @VisibleForTesting
    public NoLimitSyncDialogFragment noLimitSyncDialog;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        addPreferencesFromResource(R.xml.account_settings_preferences);

        Bundle arg = getArguments();
        if (arg != null) {
            // -1 marks an absent id. AccountSyncRunnable skips saving on -1.
            accountId = arg.getLong(ACCOUNT_ID_KEY, -1);
        }

        if (savedInstanceState != null) {
            // Rebuild entries of check frequency preference.
            checkFrequencyPreference = (ListPreference) findPreference(CHECK_FREQUENCY_KEY);
            // The entries of this list are set at runtime in populatePreferences, not in XML. They
            // are restored here from what onSaveInstanceState stored, so the list is usable before
            // the account reloads.
            checkFrequencyPreference.setEntries(savedInstanceState.getCharSequenceArray(ENTRIES_KEY));
            checkFrequencyPreference.setEntryValues(savedInstanceState.getCharSequenceArray(VALUES_KEY));
            checkFrequencyPreference.setValue(savedInstanceState.getString(SELECTED_KEY));
        }
    }

    @Override
    public void onCreateUnlocked(Bundle savedInstanceState) {

        // Injection comes first so the injected members are set before any later callback reads
        // them.
        AndroidSupportInjection.inject(this);
        super.onCreateUnlocked(savedInstanceState);

        handler = new Handler(handlerCallback);
    }

    @Override
    public void onAttachUnlocked(Activity activity) {
        super.onAttachUnlocked(activity);
        // This activity context is used on background threads too, for example by the delete and
        // sign-out paths.
        this.context = activity;
    }

    @Override
    public void onResumeUnlocked() {
        super.onResumeUnlocked();
        // Each resume reloads the account from the database. The loader holds the handler and
        // fragment weakly.
        accountLoader = new AccountLoader(accountId, handler, this);
        AppComponent.get().getAppExecutors().getDiskIO().execute(new Thread(accountLoader));

        if (outgoingPreference != null) {
            outgoingPreference.refreshStatusAsync();
        }

        if (incomingPreference != null) {
            incomingPreference.refreshStatusAsync();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            resetNotificationChannelState();
        }
    }

    /**
     * Resets the notification channel state, checks if the channel is blocked, dismissed
     * or enabled and updates the notification preferences according to the state.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void resetNotificationChannelState() {
        // When the account channel is not blocked and the channel dialog is absent or was
        // cancelled, the checkbox is cleared. This runs after returning from system settings or
        // closing that dialog.
        if (getActivity() != null && notificationsEnabledPreference != null) {
            if (!isAccountNotificationBlocked() && isNotificationChannelDismissed()) {
                notificationsEnabledPreference.setChecked(false);
            }
        }
    }

    @Override
    public void onPause() {

        // A new loader is made on every resume. Cancelling here stops a late result from
        // repopulating the screen after pause.
        accountLoader.cancel();
        accountLoader = null;
        super.onPause();

        if (colorPickerDialog != null && colorPickerDialog.isVisible()) {
            colorPickerDialog.dismiss();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // Edits are written only once, on pause. hasPendingChanges is set by the change handlers
        // and cleared whenever the preferences are reloaded from data.
        if (hasPendingChanges) {
            saveAccountSettings();
        }
    }

    public long getAccountId() {
        return accountId;
    }

    @Nullable
    public Uri getAccountUri() {
        if (uiAccount != null) {
            return uiAccount.uri;
        }

        return null;
    }

    @NonNull
    public SetupDataFragment getSetupData() {
        return new SetupDataFragment(3, account);
    }

    /** Returns the logging tag. */
    public static String getLogTag() {
        return LOG_TAG;
    }

    /** Returns whether or not the given bundle corresponds to this fragment. */
    private boolean isCurrentAccount(@NonNull Bundle arg) {
        // A bundle without an account id reads as -1, which matches only when this fragment also
        // had no id.
        long requestAccountId = arg.getLong(ACCOUNT_ID_KEY, -1);
        return requestAccountId == accountId;
    }

    private boolean canShowVipContacts() {
        return ensMgr.isEnsEnabled(accountId)
                && ensMgr.isAccountEnsRegistered(accountId)
                && account.isManaged();
    }

    private void logUserSignOut() {
        AppComponent.get().getAnalytics().track(new AnalyticsEvent.Builder("Event", "User Logged Out").build());
    }

    /**
     * Returns true if multiple managed accounts are not supported or there are not
     * several managed accounts.
     */
    public static boolean isSingleManagedAccount() {
        // With the multi-account flag off there is at most one managed account by definition. A
        // missing provider is also treated as single.
        if (!AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")) {
            return true;
        }

        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        if (mailAppProvider == null) {
            Logger.wtf(LOG_TAG, "MailAppProvider cannot be null");
            return true;
        }

        return !AccountUtils.hasMultipleManagedAccounts(mailAppProvider);
    }

    @UiThread
    private void dismissProgressDialog() {
        Fragment fragment = progressFragment;

        // The reference is cleared only when the dialog was visible and got dismissed. Otherwise
        // it is left as is.
        if (fragment != null && fragment.isVisible()) {
            DeleteAccountProgressDialogFragment deleteProgress = (DeleteAccountProgressDialogFragment) fragment;
            deleteProgress.dismiss();
            progressFragment = null;
        }
    }

    @AnyThread
    private void onAccountDeleted(@NonNull final Context context, @NonNull final WeakReference<Fragment> _this) {
        Logger.info(LOG_TAG, "successfully account deleted");

        Tasks.submitLowPriority(()-> {
            // the per-account cache of the removed accounts dropped
            AccountProtocolCache.clearAll();
        }).withSuccessCallback((SuccessCallback<Boolean>) result -> {
            final MailAppProvider mailAppProvider = MailAppProvider.getInstance();

            // if any other account is accessible launch the settings screen, otherwise the welcome screen.
            if(mailAppProvider != null && (mailAppProvider.getAccountCount() > 0)){
                returnToMessageList();
            } else {
                final Fragment fragment = _this.get();

                if(fragment != null && fragment.isAdded()) {
                    startActivity(IntentFactory.createIntent(context,
                            WelcomeActivity.class));
                }
            }
        });
    }

    /**
     * Removes the account after the user unenrolled, then wipes the SDK data.
     */
    private void unenrollAccount() {
        if (getContext() == null) {
            return;
        }

        // The application context and a weak fragment reference are used because the wipe can
        // outlive this fragment.
        final Context applicationContext = getContext().getApplicationContext();
        final WeakReference<Fragment> fragmentReference = new WeakReference<>(this);

        // A DialogFragment cannot be committed after onSaveInstanceState, so the progress dialog
        // is skipped then. The unenroll still proceeds without it.
        if (getActivity() != null && !isStateSaved()) {
            progressFragment = new DeleteAccountProgressDialogFragment();
            progressFragment.show(getActivity().getSupportFragmentManager(),
                    "DeleteAccountProgressDialogFragment");
        }

        BackgroundExecutor.execute(() -> {
            Logger.info(LOG_TAG, "Deleting account: %s because user unenrolled", uiAccount.getEmailAddress());

            // On failure nothing is wiped. The progress dialog and toast are posted back to the UI
            // thread.
            if (!deleteAccount(applicationContext, uiAccount)) {
                handler.post(() -> {
                    dismissProgressDialog();

                    Toast.makeText(context, R.string.delete_account_failed, Toast.LENGTH_SHORT).show();
                });
                return;
            }

            // The SDK wipe runs only after the account rows are removed. Its success callback
            // performs cleanup and navigation, and its failure only dismisses the progress dialog.
            deleteAccountInBackground(applicationContext, fragmentReference);
        });
    }

    /**
     * Deletes the account on a new thread and leaves the account settings afterwards.
     */
    private void handleDeleteAccount() {
        new Thread(() -> {
            // This runs on a plain thread, so the progress dialog is shown through the handler on
            // the UI thread. Deletion does not wait for it to appear.
            handler.post(() -> {
                if (getActivity() != null && !isStateSaved()) {
                    progressFragment = new DeleteAccountProgressDialogFragment();
                    progressFragment.show(getActivity().getSupportFragmentManager(),
                            "DeleteAccountProgressDialogFragment");
                }
            });

            Logger.info(LOG_TAG, "User deleted the account: %s", uiAccount.getEmailAddress());

            if (!deleteAccount(context, uiAccount)) {
                handler.post(() -> {
                    dismissProgressDialog();

                    Toast.makeText(context, R.string.delete_account_failed, Toast.LENGTH_SHORT).show();
                });
                return;
            }

            final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
            if (mailAppProvider != null && mailAppProvider.getAccountCount() >= 0) {
                returnToMessageList();
            } else {
                startActivity(IntentFactory.createIntent(getActivity(), WelcomeActivity.class));
            }
        }).start();
    }

    @VisibleForTesting
    @WorkerThread
    public static void resetAccountStateOnRemove() {
        disableAutoAdvanceIfEnabled();
        clearAutoAdvance();

        // The account sync off, as BoxerAccountManager does once no account is left.
        new BoxerAccountManager().disableAccountSync();
    }

    public static void resetAccountStateOnSignOut() {
        disableAutoAdvanceIfEnabled();
        clearAutoAdvance();

        // The account sync on again, as BoxerAccountManager does for the single account left.
        new BoxerAccountManager().enableAccountSync();
    }

    /**
     * Deletes delegate accounts if they exist.
     */
    public static boolean deleteDelegateAccounts(@NonNull Context context,
                                                 @NonNull com.jalvidor.unified.providers.Account uiAccount) {
        // Keeps going after a delegate fails, so the rest are still removed. Returns false if any
        // failed or if the provider is unavailable.
        boolean isSucceeded = true;

        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();

        if(mailAppProvider == null) {
            isSucceeded = false;
        } else {
            Logger.info(LOG_TAG, "Removing all delegate child accounts.");
            final long accountId = ContentUris.parseId(uiAccount.uri);

            final List<com.jalvidor.unified.providers.Account> accounts =
                    mailAppProvider.getChildAccounts(accountId);

            // The delegates are looked up by the parent's id parsed from its URI. An empty list
            // counts as success.
            if (!accounts.isEmpty()) {
                for(final com.jalvidor.unified.providers.Account account : accounts) {
                    if(!deleteUiAccount(context, account, false)) {
                        Logger.debug(LOG_TAG,"Unable to delete the account with email address: %s",
                                account.getEmailAddress());
                        isSucceeded = false;
                    } else {
                        Logger.debug(LOG_TAG,"Deleted the account with email address: %s",
                                account.getEmailAddress());
                    }
                }
            }
        }

        return isSucceeded;
    }

    @WorkerThread
    public static boolean deleteAccount(@NonNull Context context, @NonNull com.jalvidor.unified.providers.Account uiAccount) {
        // Delegate accounts are removed only after the main account's row and system account are
        // gone. If that step fails, delegates stay untouched and false is returned.
        boolean result = deleteUiAccount(context, uiAccount, false);
        if (result) {
            result = deleteDelegateAccounts(context, uiAccount);
        }

        return result;
    }

    /**
     * Delete the specified account's ui record and remove it from the account manager.
     *
     * @param uiAccount Ui account to delete.
     * @param isDeleteDelegate If this is a delegate account.
     * @return True if a record was deleted.
     */
    @WorkerThread
    public static boolean deleteUiAccount(@NonNull Context context, @NonNull com.jalvidor.unified.providers.Account uiAccount, boolean isDeleteDelegate) {
        // Always call unregister first
        unregisterEns(uiAccount);

        // delete the specified ui account's row
        if (context.getContentResolver().delete(uiAccount.uri, null, null) <= 0) {
            // When no row is deleted, the method stops before touching the account manager or the
            // datastore. ENS has already been unregistered by then.
            Logger.warn(LOG_TAG, "Failed to delete ui account: %s", uiAccount.getEmailAddress());
            return false;
        }

        Logger.info(LOG_TAG, "Deleted the ui account: %s", uiAccount.getEmailAddress());

        // remove the account with the account manager
        final android.accounts.Account androidAccount = uiAccount.getAccountManagerAccount();

        final long accountId = ContentUris.parseId(uiAccount.uri);

        // The account's notifications are cleared before the system account is removed, and
        // regardless of whether that removal succeeds (as BoxerAccountManager.deleteUiAccount).
        ConversationNotifier.clearNotifications(context, accountId, androidAccount);

        final AccountManager accountManager = AccountManager.get(context);
        final AccountManagerFuture<Boolean> future = accountManager.removeAccount(
                androidAccount, null, null);
        try {
            // getResult blocks until the authenticator answers, and the account manager rejects
            // this call on the main thread. That is why every caller runs on a worker thread.
            final Boolean result = future.getResult();
            // The app hears of the removal (ACTION_ACCOUNT_CHANGED, not an update) only when the
            // account manager confirms it; a false or null answer sends nothing (as
            // BoxerAccountManager.removeFromAccountManager).
            if (Boolean.TRUE.equals(result)) {
                EmailUtils.notifyAccountUpdated(context, ContentUris.parseId(uiAccount.uri),
                        uiAccount.isManaged(), isDeleteDelegate);
            }

            // for managed accounts only
            if (uiAccount.isManaged()) {
                // The managed reset runs even when the account manager declined removal, because
                // it depends only on the account being managed.
                // The accounts' cache refreshed and the account's protocols dropped, as
                // BoxerAccountManager does after a managed account's removal.
                final MailAppProvider accountsProvider = MailAppProvider.getInstance();
                if (accountsProvider != null) {
                    accountsProvider.scheduleCacheRefresh();
                }

                AccountProtocolCache.removeAccount(ContentUris.parseId(uiAccount.uri));

                // The managed accounts' rows (FLAGS_MANAGED set in their flags).
                final int managedAccounts = EmailContent.count(
                        context, Account.CONTENT_URI, "(flags & ?) != 0",
                        new String[] {String.valueOf(Account.FLAGS_MANAGED)});

                // When no managed accounts remain, everything is reset for removal. When some
                // remain, only the single-managed-account mode resets for sign out, and
                // multi-account mode leaves shared state alone.
                if (managedAccounts == 0) {
                    resetAccountStateOnRemove();
                    AppComponent.get().getDataSyncManager().onLastAccountRemoved();
                } else if (isSingleManagedAccount()){
                    resetAccountStateOnSignOut();
                    AppComponent.get().getDataSyncManager().onSingleAccountRemaining();
                }
            }
            // The account's entries in the app preferences dropped, as
            // BoxerAccountManager.removeFromAccountManager ends.
            EmailPreferences.getInstance(context)
                    .removeLargeAttachmentMessages(accountId);

            // The return value is the account manager's answer, not whether the datastore removal
            // ran.
            return result;
        } catch (final OperationCanceledException | AuthenticatorException
                | IOException exception) {
            Logger.errorWithThrowable(LOG_TAG, exception,
                    "An exception occurred while removing '%s' from the account manager",
                    androidAccount.name);
            return false;
        }
    }

    @VisibleForTesting
    public static void disableAutoAdvanceIfEnabled() {
        // (the preference flag BoxerAccountManager.resetPreferenceFlag turns off the same way)
        final EmailPreferences autoAdvanceSettings = AppComponent.get().getEmailPreferences();

        if (autoAdvanceSettings.isEnterpriseContentEnabled()) {
            autoAdvanceSettings.updateEnterpriseContent(false);
        }
    }

    public static void clearAutoAdvance() {
        // (the flag BoxerAccountManager.resetSyncFlag clears)
        final EmailPreferences autoAdvanceSettings = AppComponent.get().getEmailPreferences();
        autoAdvanceSettings.setNewAttachmentUiEnabled(false);
    }

    /**
     * Unregisters an account's push notifications.
     */
    @WorkerThread
    public static void unregisterEns(@NonNull final com.jalvidor.unified.providers.Account uiAccount) {
        final long accountId = ContentUris.parseId(uiAccount.uri);

        // ContentUris.parseId gives -1 when the URI has no last path segment. Such an account has
        // no ENS state to unregister.
        if (accountId == -1L) {
            return;
        }

        final EnsStateManager ensStateManager = AppComponent.get().getEnsStateManager();
        final String clientId = ensStateManager.getEnsState2(accountId);
        // "None" is the state that means no client id. Only a registered account schedules the
        // unregistration alarm, but the state is cleared in every case.
        if (!clientId.equals("None")) {
            Logger.info(LOG_TAG, "Managed account removed, starting ens unregistration..");
            ensStateManager.unregister(accountId, 4).subscribe();
        }

        // cleanup EnsStateManager
        ensStateManager.resetAccountState(accountId);
    }

    private void returnToMessageList() {
        final Intent intent = new Intent(context, CombinedSettingsActivity.class);
        intent.putExtra("return_to_msg_list", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is what both pickRingtone callers in this fragment pass. A cancelled
        // picker or missing data changes nothing.
        if (requestCode == ACCOUNT_ACTION_NONE
                && resultCode == Activity.RESULT_OK && data != null && getActivity() != null) {
            final Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // When the account has not loaded yet, for example after recreation, the pick is saved
            // by a queued background task instead of through the controller.
            if (folderSyncController == null) {
                final Bundle arg = getArguments();
                final long requestAccountId = arg != null ? arg.getLong(ACCOUNT_ID_KEY, -1L) : -1L;
                // A null pick, meaning silent, is passed as an empty string. That is the same
                // value setRingtone stores for silent.
                AppComponent.get().getTaskQueue().submit(1,
                        new AccountSyncRunnable(getActivity(), requestAccountId,
                                ringtoneUri == null ? "" : ringtoneUri.toString()));
            } else {
                setRingtone(ringtoneUri);
            }
        }
    }

    /**
     * Handles a request to set a ringtone.
     * @param ringtoneUri The {@link Uri} of the picked ringtone.
     */
    private void setRingtone(@Nullable final Uri ringtoneUri) {
        if (ringtoneUri != null) {
            folderSyncController.setRingtoneUri(ringtoneUri.toString());
            ringtone = RingtoneManager.getRingtone(getActivity(), ringtoneUri);
        } else {
            // An empty string in the controller stands for silent. The summary falls back to the
            // silent label because ringtone is null.
            folderSyncController.setRingtoneUri("");
            ringtone = null;
        }
        updateRingtoneSummary();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            resetNotificationChannelState();
        }
    }

    /**
     * Configures a string to summary a preference based on its value.
     */
    private void setSummaryOrDefault(@NonNull final Preference preference,
                                     @Nullable final String value, @StringRes final int resid) {
        if (!TextUtils.isEmpty(value)) {
            preference.setSummary(value);
        } else {
            preference.setSummary(resid);
        }
    }

    /**
     * Sets up the notification preferences that are backed by notification channels. The
     * ringtone, vibrate and LED preferences are removed as they are handled by the channels.
     */
    private void setupChannelNotificationPreferences() {
        final Preference manageNotificationPreference =
                findPreference(MANAGE_NOTIFICATIONS_KEY);

        if (manageNotificationPreference != null) {
            manageNotificationPreference.setOnPreferenceClickListener(this);
        }

        // Remove all dials
        final PreferenceCategory accountNotificationsCategory =
                (PreferenceCategory) findPreference(NOTIFICATIONS_KEY);
        // On channel-based systems these options live in the system's channel settings, so they
        // are removed from this screen.
        removePreferenceIfPresent(accountNotificationsCategory, ringtonePreference);
        removePreferenceIfPresent(accountNotificationsCategory, vibratePreference);
        removePreferenceIfPresent(accountNotificationsCategory, ledPreference);
        removePreferenceIfPresent(accountNotificationsCategory, customLedColorPreference);
        removePreferenceIfPresent(accountNotificationsCategory, ledColorPreference);

        final AnalyticsPreferenceFragmentCompat.PreferenceEvent preferenceEvent =
                impression("Settings Account View");

        // (the console's policy of the account, as MultipleAccountNotificationPolicyHandler reads it)
        final account.policy.AccountFlags policy = mdmConfig.getAccountSettings(account.getEmailAddress());

        // Notifications are disabled by the managed account policy (its notification policy,
        // EMAIL_NOTIFICATION_TEXT_POLICY, is what AccountPolicy hands out as getPolicyVersion())
        if (uiAccount.isManaged() && policy != null && policy.getPolicyVersion() == 4) {
            notificationsEnabledPreference.setChecked(false);
            notificationsEnabledPreference.setEnabled(false);
            notificationsEnabledPreference.setSummary(getResources().getString(
                    R.string.notification_disabled_pref_text));

            preferenceEvent.put("Mail Notifications", Boolean.parseBoolean("false"));
            preferenceEvent.track();
        } else {
            // Otherwise check for individual channels
            notificationsEnabledPreference.setChecked(folderSyncController.isNotificationsEnabled());
            notificationsEnabledPreference.setOnPreferenceChangeListener(this);

            // Analytics
            preferenceEvent.put("Mail Notifications",
                    Boolean.parseBoolean(String.valueOf(notificationsEnabledPreference.isChecked())));
            preferenceEvent.track();

            if (!isAccountNotificationBlocked() && isNotificationChannelDismissed()) {
                notificationsEnabledPreference.setChecked(false);
                folderSyncController.setNotificationsEnabled(false);
            }

            // When the channel is not blocked, the click enables notifications and opens the
            // channel dialog, and returning true consumes the click. A blocked channel returns
            // false and the normal toggle runs.
            notificationsEnabledPreference.setOnPreferenceClickListener(preference -> {
                if (!isAccountNotificationBlocked()) {
                    folderSyncController.setNotificationsEnabled(true);
                    NotificationChannelBlockedFragment.show(
                            getChildFragmentManager(),
                            new NotificationType(
                                    "ACCOUNT",
                                    accountId
                            )
                    );

                    return true;
                }

                return false;
            });
        }
        vipPreference.setOnPreferenceClickListener(preference -> {
            if (!isVipNotificationBlocked()) {
                NotificationChannelBlockedFragment.show(getChildFragmentManager(),
                        new NotificationType("VIP", accountId));
                return true;
            } else {
                return false;
            }
        });
    }


    /**
     * Checks the state of the account notification channel.
     */
    private boolean isAccountNotificationBlocked() {
        return !boxerNotificationManager.isChannelEnabledForType(
                new NotificationType("ACCOUNT", accountId));
    }

    private boolean isNotificationChannelDismissed() {
        NotificationChannelBlockedFragment dialog = (NotificationChannelBlockedFragment)
                getChildFragmentManager().findFragmentByTag("NotificationChannelBlockedFragment");
        // No dialog found counts as dismissed, the same as a cancelled one.
        return dialog == null || dialog.isCancelled();
    }

    private boolean isVipNotificationBlocked() {
        return !boxerNotificationManager.isChannelEnabledForType(
                new NotificationType("VIP", accountId));
    }

    /**
     * Binds the notification preferences and sets them up either through
     * {@link #setupChannelNotificationPreferences()} or
     * {@link #setupLegacyNotificationPreferences()}.
     */
    private void setupNotificationPreferences() {
        bindNotificationPreferences();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Handle notifications with Channels API
            setupChannelNotificationPreferences();
        } else {
            setupLegacyNotificationPreferences();
        }

        enableVipPreferenceIfNeeded();
    }

    private void bindNotificationPreferences() {
        notificationsEnabledPreference = (CheckBoxPreference) findPreference("notifications-enabled");
        vipPreference = (PreferenceScreen) findPreference(VIP_NOTIFICATIONS_KEY);
        ringtonePreference = findPreference("notification-ringtone");
        vibratePreference = (CheckBoxPreference) findPreference("notification-vibrate");
        ledPreference = (CheckBoxPreference) findPreference("led-notification-enabled");
        customLedColorPreference = (CheckBoxPreference) findPreference("led-custom-color");
        ledColorPreference = findPreference("led-notification-color");
    }

    private void enableVipPreferenceIfNeeded() {
        // only show the vip preference if account supports ENS
        final boolean shouldEnableVipPref = canShowVipContacts();
        // The VIP entry is shown only for managed accounts whose ENS is both enabled and
        // registered.
        vipPreference.setVisible(shouldEnableVipPref);

        // get the number of VIP contacts and display accordingly
        String summary = "";
        // The cached count is reset first, so an account with no VIP contacts leaves 0 and an
        // empty summary.
        accountMailboxCount = 0;

        final int numMailboxes =
            app.analytics4.AccountSettings.get(getContext(), uiAccount.getEmailAddress())
                    .getVipContacts().size();

        if (numMailboxes > 0) {
            accountMailboxCount = numMailboxes;
            summary = getResources()
                    .getQuantityString(R.plurals.vip_contacts_preference_summary,
                            numMailboxes,
                            accountMailboxCount);
        }

        vipPreference.setSummary(summary);
    }
    /**
     * Sets up the ringtone, vibrate and LED notification preferences when notification
     * channels are not used.
     */
    private void setupLegacyNotificationPreferences() {
        final PreferenceCategory accountNotificationsCategory =
            (PreferenceCategory) findPreference(NOTIFICATIONS_KEY);

        // The manage-notifications link is only meaningful with channels, so the legacy path
        // removes it.
        removePreferenceIfPresent(accountNotificationsCategory,
                findPreference(MANAGE_NOTIFICATIONS_KEY));

        final AnalyticsPreferenceFragmentCompat.PreferenceEvent preferenceEvent =
                impression("Settings Account View");

        // (the console's policy of the account, as MultipleAccountNotificationPolicyHandler reads it)
        final account.policy.AccountFlags policy = mdmConfig.getAccountSettings(account.getEmailAddress());

        // Notifications are disabled by the managed account policy (its notification policy,
        // EMAIL_NOTIFICATION_TEXT_POLICY, is what AccountPolicy hands out as getPolicyVersion())
        if (uiAccount.isManaged() && policy != null && policy.getPolicyVersion() == 4) {
            notificationsEnabledPreference.setChecked(false);
            notificationsEnabledPreference.setEnabled(false);
            notificationsEnabledPreference.setSummary(getResources().getString(
                    R.string.notification_disabled_pref_text));

            preferenceEvent.put("Mail Notifications", Boolean.parseBoolean("false"));
            preferenceEvent.track();
        } else {
            notificationsEnabledPreference.setChecked(folderSyncController.isNotificationsEnabled());
            notificationsEnabledPreference.setOnPreferenceChangeListener(this);

            // Analytics
            preferenceEvent.put("Mail Notifications",
                    Boolean.parseBoolean(String.valueOf(notificationsEnabledPreference.isChecked())));
            preferenceEvent.track();
        }

        final String ringtoneUriString = folderSyncController.getRingtoneUri();
        if (!TextUtils.isEmpty(ringtoneUriString)) {
            ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse(ringtoneUriString));
        }

        updateRingtoneSummary();

        ringtonePreference.setOnPreferenceChangeListener(this);
        ringtonePreference.setOnPreferenceClickListener(preference -> {
            // Request code 0 is the one onActivityResult accepts.
            pickRingtone(this, folderSyncController.getRingtoneUri(), 0);
            return true;
        });

        if (vibratePreference != null) {
            vibratePreference.setChecked(folderSyncController.isVibrateEnabled());
            // Without a vibrator, or before attach, the vibrate option is removed instead of being
            // shown disabled.
            if (context != null && Utils.hasVibrator(context)) {
                vibratePreference.setOnPreferenceChangeListener(this);
            } else {
                accountNotificationsCategory.removePreference(vibratePreference);
            }
        }

        if (ledPreference != null) {
            ledPreference.setChecked(folderSyncController.isLedEnabled());
            ledPreference.setOnPreferenceChangeListener(this);
        }
        if (customLedColorPreference != null) {
            customLedColorPreference.setChecked(folderSyncController.isLedCustomColorEnabled());
            customLedColorPreference.setOnPreferenceChangeListener(this);
        }
        if (ledColorPreference != null) {
            // 0 means no LED color chosen, so the account color is used as the starting value.
            if (folderSyncController.getLedColor() == 0) {
                folderSyncController.setLedColor(uiAccount.color);
            }
            ledColorPreference.setOnPreferenceClickListener(this);
        }
    }

    /**
     * The wipe task reports through WipeCallback. Success hands over to onAccountDeleted with the
     * same weak reference, so navigation is skipped once the fragment is gone.
     */
    @WorkerThread
    private void deleteAccountInBackground(@NonNull Context context, @NonNull WeakReference<Fragment> _this){
        final WipeCallback callback = new WipeCallback() {
            @UiThread
            @Override
            public void onSuccess(int source, Object extra) {
                onAccountDeleted(context, _this);
            }

            @UiThread
            @Override
            public void onFailed(LanriLorSDKException e) {
                Logger.infoWithThrowable(getLogTag(), e, "failed in account delete");
                dismissProgressDialog();
            }
        };

        // The SDK's wipe chain over its data model (the app's data wipe of a managed account the
        // user deletes), as com.lanrilor.login.DialogUtils builds it.
        final SdkPreferenceDataModel env = new SdkPreferenceDataModel(context);

        final WipeChainHandler task = new WipeChainHandler(context, env, callback, ClearReasonCode.REQUESTED_BY_APP);
        task.wipeApp();
    }

    /**
     * Removes the specified preference from the group if it's present.
     */
    private void removePreferenceIfPresent(@NonNull final PreferenceGroup group,
                                           @Nullable final Preference preference) {
        if (preference != null) {
            group.removePreference(preference);
        }
    }

    /**
     * Updates the ringtone preference summary based on the current ringtone value.
     */
    private void updateRingtoneSummary() {
        String ringtoneName;
        // A null ringtone means silent. Only a set ringtone is asked for its title.
        if (ringtone != null) {
            ringtoneName = ringtone.getTitle(context);
        } else {
            ringtoneName = context.getString(R.string.silent_ringtone);
        }

        ringtonePreference.setSummary(ringtoneName);
    }

    /**
     * Starts the ringtone picker activity from the specified fragment with the specified existing
     * ringtone and request code.
     * @param fragmentToStartFrom Fragment to kick off the activity.
     * @param existingRingtone String representation of the existing ringtone.
     */
    public static void pickRingtone(@NonNull final Fragment fragmentToStartFrom,
                                    @Nullable final String existingRingtone, int requestCode) {
        Context context = fragmentToStartFrom.getContext();
        if (context == null) {
            return;
        }
        // The default entry points at the system notification sound, and silent is offered. The
        // existing URI preselects the current choice.
        final Intent pickerIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        if (!TextUtils.isEmpty(existingRingtone)) {
            pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingRingtone));
        }
        pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
        pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> resolveInfoSet = packageManager.queryIntentActivities(pickerIntent, 0);
        // With several pickers, the media provider's is chosen explicitly. If it is absent, the
        // plain intent is started and the system resolves among the rest.
        if (resolveInfoSet == null || resolveInfoSet.isEmpty()) {
            Logger.info(LogTags.BASE_TAG, "No apps exist to pick a ringtone???");
        } else if (resolveInfoSet.size() == 1) {
            // There's only one piece of software that can show us ringtones, just launch
            // it.
            fragmentToStartFrom.startActivityForResult(pickerIntent, requestCode);
        } else {
            boolean found = false;
            for (final ResolveInfo info : resolveInfoSet) {
                if (info.activityInfo.packageName.equalsIgnoreCase(MEDIA_PROVIDER_PACKAGE)) {
                    pickerIntent.setComponent(new ComponentName(info.activityInfo.packageName,
                            info.activityInfo.name));
                    fragmentToStartFrom.startActivityForResult(pickerIntent,
                            requestCode);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The best we can do is to launch the ringtone picker.
                fragmentToStartFrom.startActivityForResult(pickerIntent, requestCode);
            }
        }
    }

    /**
     * Rebuilds every widget from the loaded account and clears pending changes. Requires
     * uiAccount, account and folderSyncController to be set, which onAccountDataLoaded guarantees
     * before calling it.
     */
    @VisibleForTesting
    public void populatePreferences() {
        // Pending changes are saved when we leave a screen, or when we get new data.
        // Since the data has arrived, there can be no pending changes.
        hasPendingChanges = false;

        // enable every preference so the correct reasoning for why a setting
        // is disabled will be reflected in the account settings
        enableAllPreferences();

        final String emailAddress = uiAccount.getEmailAddress();

        // The CheckBox preferences are synced from this manager into the controller before any
        // notification widget reads the controller.
        final app.analytics4.AccountSettings folderSyncManager =
                app.analytics4.AccountSettings.get(context, emailAddress);

        // sync CheckBox Preferences with FolderController
        EmailNotifications.syncFolderPreferences(folderSyncManager, folderSyncController);

        final AnalyticsPreferenceFragmentCompat.PreferenceEvent preferenceEvent =
                impression("Settings Account View");

        final String protocol = account.getProtocol(context);
        final AccountChecker.AccountCheckResult info = AccountChecker.getServiceInfo(context, protocol);

        // If we can't find the service info, bail.
        if (info == null) {
            Logger.error(LOG_TAG, "Could not find service info for account %d with protocol %s",
                    account.id, protocol);

            if (getActivity() != null) {
                // Without service info nothing below can be set up, so the screen closes itself.
                getActivity().onBackPressed();
            }

            return;
        }

        final android.accounts.Account androidAccount = uiAccount.getAccountManagerAccount();

        descriptionPreference = (EditTextPreference) findPreference(DESCRIPTION_KEY);
        descriptionPreference.setSummary(account.getDisplayName());
        descriptionPreference.setText(account.getDisplayName());
        descriptionPreference.setOnPreferenceChangeListener(this);

        namePreference = (EditTextPreference) findPreference(NAME_KEY);

        final String username = uiAccount.getSenderName();

        namePreference.setSummary(username != null ? username : "");
        namePreference.setText(username != null ? username : "");
        namePreference.setOnPreferenceChangeListener(this);

        // Setup Signature Preference
        final String signature = account.getSignature();

        signaturePreference = (EditTextPreference) findPreference(SIGNATURE_KEY);
        signaturePreference.setText(signature);
        setSummaryOrDefault(signaturePreference, signature, R.string.preferences_signature_summary_not_set);

        // accountType must be a valid ordinal of Account.Type, or values() indexing throws.
        preferenceEvent.put("Account Type", Account.getTypeName(Account.Type.values()[account.accountType]))
                .put("Account Color", account.color)
                .put("Account Signature", !TextUtils.isEmpty(signature));

        signaturePreference.setOnPreferenceChangeListener(this);
        findPreference(ACCOUNT_COLOR_KEY).setOnPreferenceClickListener(this);

        moveLabelPreference = (ListPreference) findPreference(MOVE_LABEL_KEY);
        if (moveLabelPreference != null) {
            if (!account.isLabelSupported()) {
                getPreferenceScreen().removePreference(moveLabelPreference);
            } else {
                // (the account's own settings file: no account argument)
                final int labelIndex = folderSyncManager.getMoveLabelIndex();
                // The stored index is used directly as a position in the entries. Entry values
                // must therefore be "0" to n-1 in the same order as the entries.
                moveLabelPreference.setSummary(moveLabelPreference.getEntries()[labelIndex]);
                moveLabelPreference.setValueIndex(labelIndex);
                moveLabelPreference.setOnPreferenceChangeListener((preference1, newValue) -> {
                    final int newLabelIndex = Integer.valueOf((String) newValue);
                    moveLabelPreference.setSummary(moveLabelPreference.getEntries()[newLabelIndex]);
                    folderSyncManager.setMoveLabelIndex(newLabelIndex);
                    // Observers of the account notifier URI are told to reload because the move
                    // label setting changed.
                    context.getContentResolver().notifyChange(EmailProvider.ACCOUNT_NOTIFIER_URI, null, false);
                    return true;
                });
            }
        }

        checkFrequencyPreference = (ListPreference) findPreference(CHECK_FREQUENCY_KEY);
        // IMAP accounts without push reuse the POP3 interval list. This assumes the POP3 service
        // info can always be found.
        if (TextUtils.equals(info.protocol, getString(R.string.protocol_imap))
                && !account.supportsPush()) {
            // For IMAP accounts without push, show the poll frequencies of POP
            final AccountChecker.AccountCheckResult popInfo = AccountChecker.getServiceInfo(
                    context, getString(R.string.protocol_pop3));
            checkFrequencyPreference.setEntries(popInfo.syncIntervalEntries);
            checkFrequencyPreference.setEntryValues(popInfo.syncIntervalValues);
        } else {
            // Show only values that this account supports.
            checkFrequencyPreference.setEntries(info.syncIntervalEntries);
            checkFrequencyPreference.setEntryValues(info.syncIntervalValues);
        }

        if (account.isCalendarSyncSupported() || account.isContactsSyncSupported()) {
            checkFrequencyPreference.setValue(String.valueOf(account.getSyncInterval()));
        } else {
            // For email-only accounts the "never" choice is not stored as an interval. It is read
            // back from the sync framework's automatic-sync flag and shown as -1, matching what
            // saveAccountSettings writes.
            if (ContentResolver.getSyncAutomatically(androidAccount, "com.jalvidor.email.provider")) {
                checkFrequencyPreference.setValue(String.valueOf(account.getSyncInterval()));
            } else {
                checkFrequencyPreference.setValue(String.valueOf(-1));
            }
        }
        checkFrequencyPreference.setSummary(checkFrequencyPreference.getEntry());
        checkFrequencyPreference.setOnPreferenceChangeListener(this);

        // Quick responses
        Preference toPreference = (Preference) findPreference(QUICK_RESPONSES_KEY);
        ((PreferenceScreen) toPreference).setFragment(
                AccountSettingsEditQuickResponsesFragment.class.getCanonicalName());

        toPreference = findPreference(OUT_OF_OFFICE_KEY);
        if (account.isEasBased() || account.supportsOutOfOffice() || account.supportsAutoReply()) {
            ((PreferenceScreen) toPreference).setFragment(
                    AccountSettingsOutOfOfficeFragment.class.getCanonicalName());
        } else {
            toPreference.setVisible(false);
        }

        // User stored certificates
        final Preference smimePreference = (PreferenceScreen) findPreference(SMIME_KEY);
        // (the graph's S/MIME certificate manager: the account's own signing certificate for the
        // address, and its trust status for the account)
        final smime.certificates.CertificateRecord userCert = AppComponent.get().getCertificateManager()
                .getBestSigningCert(account.id, account.getEmailAddress());
        // S/MIME settings appear only for EAS accounts that hold a trusted certificate for this
        // address.
        if (account.isEasBased() && userCert != null && com.jalvidor.email.smime.storage.CertUtility
                .getCertTrustStatus(context, userCert.getCertificate(), account.id).isTrusted()) {
            smimePreference.setVisible(true);
            smimePreference.setFragment(
                    SmimeSettingsFragment.class.getCanonicalName());
            smimePreference.setSummary(account.isSmimeEnabled() ? R.string.smime_on : R.string.smime_off);
        } else {
            smimePreference.setVisible(false);
        }

        // Setup Duration of Mail Preference
        final PreferenceCategory category = (PreferenceCategory) findPreference(DATA_USAGE_KEY);

        // Unmanaged accounts, and managed accounts without a policy, get a maximum of 6. A policy
        // replaces this with its own email lookback limit.
        int mailMaxLookback = 6;
        if (account.isManaged()) {
            // (the account row's policy: its lookback limit, 0 for none)
            final Policy policy = Policy.loadForAccount(context, account.id);
            if (policy != null) {
                mailMaxLookback = policy.maxEmailLookback;
            }
        }

        syncWindowPreference = (ListPreference) findPreference(SYNC_WINDOW_KEY);
        MailboxSettings.setupMailLookbackPreference(context, syncWindowPreference, mailMaxLookback,
                account.getSyncLookback(), false);
        syncWindowPreference.setOnPreferenceChangeListener(this);

        if (info.supportsMailWindow) {
            final String mailWindow = String.valueOf(account.getSyncLookback());
            syncWindowPreference.setValue(mailWindow);
            final int index = syncWindowPreference.findIndexOfValue(mailWindow);
            // The stored lookback must be among the entries set up just above. findIndexOfValue
            // returns -1 otherwise, and indexing entries with it would throw.
            syncWindowPreference.setSummary(syncWindowPreference.getEntries()[index]);
            preferenceEvent.put("Mail Synced For", AccountTypeNames.mailLookbackLabel(account.getSyncLookback()));
        } else {
            preferenceEvent.put("Mail Synced For", "No Limit");
            syncWindowPreference.setEnabled(false);
            syncWindowPreference.setVisible(false);
        }
        // This is the baseline for two things: whether picking the no-limit value needs
        // confirmation, and what a cancelled confirmation restores. It is refreshed on every
        // applied selection.
        ralbeNixWindowValue = syncWindowPreference.getValue();

        // CALENDAR WINDOW
        int calMaxLookback = 8;
        // Same rule for the calendar: the maximum defaults to 8 unless a managed account's policy
        // supplies its own.
        if (account.isManaged()) {
            final Policy policy = Policy.loadForAccount(context, account.id);
            if (policy != null) {
                calMaxLookback = policy.maxCalendarLookback;
            }
        }

        calendarWindowPreference = (ListPreference) findPreference(SYNC_CALENDAR_WINDOW_KEY);
        MailboxSettings.setupCalendarLookbackPreference(context, calendarWindowPreference, calMaxLookback,
                account.getCalendarLookback());
        calendarWindowPreference.setOnPreferenceChangeListener(this);

        if (account.isCalendarSyncSupported()) {
            final String calWindow = String.valueOf(account.getCalendarLookback());
            calendarWindowPreference.setValue(calWindow);
            final int index = calendarWindowPreference.findIndexOfValue(calWindow);
            calendarWindowPreference.setSummary(calendarWindowPreference.getEntries()[index]);
            preferenceEvent.put("Calendar Synced For",
                    AccountTypeNames.calendarLookbackLabel(account.getCalendarLookback()));
        } else {
            preferenceEvent.put("Calendar Synced For", "No Limit");
            calendarWindowPreference.setEnabled(false);
            calendarWindowPreference.setVisible(false);
        }
        // This is the calendar counterpart of ralbeNixWindowValue. It is read by the no-limit
        // check and by onCalendarLimitCancelled.
        calendarSyncWindowValue = calendarWindowPreference.getValue();

        // Background Attachment Preference
        backgroundAttachmentsPreference = (CheckBoxPreference) findPreference(BACKGROUND_ATTACHMENTS_KEY);
        if (backgroundAttachmentsPreference != null) {
            // Only include the preference if the service offers attachment preloading
            if (!info.offerAttachmentPreload) {
                removePreferenceIfPresent(category, backgroundAttachmentsPreference);
            } else {
                // Bit 0x100 is the stored state of the background attachments checkbox.
                // saveAccountSettings writes it back from the same checkbox.
                backgroundAttachmentsPreference.setChecked(
                        (account.getFlags() & 0x100) != 0);
                backgroundAttachmentsPreference.setOnPreferenceChangeListener(this);
            }
        }

        showImagesPreference = (ListPreference) findPreference(SHOW_ALL_IMAGES_KEY);
        if (showImagesPreference != null) {
            // showImages is both the stored value and an index into entries, so entry values must
            // match their positions.
            showImagesPreference.setValue(String.valueOf(uiAccount.settings.showImages));
            showImagesPreference.setSummary(showImagesPreference.getEntries()[uiAccount.settings.showImages]);
            showImagesPreference.setOnPreferenceChangeListener(this);
        }

        setupNotificationPreferences();

        final Preference policyRetry = findPreference(POLICIES_RETRY_ACCOUNT_KEY);
        final PreferenceCategory policyCategory =
                (PreferenceCategory) findPreference(POLICIES_KEY);

        // Retry button default behavior is to hide it along with the
        // category
        if (policyCategory != null) {
            getPreferenceScreen().removePreference(policyCategory);
        }

        if( policyRetry != null) {
            policyRetry.setOnPreferenceClickListener(preference -> {
                SecurityPolicy.setAccountHoldFlag(context, account,
                        false);
                // hide the policy list after the retry
                if (policyCategory != null) {
                    policyCategory.removePreference(policyRetry);
                }
                return true;
            });

            incomingPreference = (AccountSettingPreference) findPreference(INCOMING_KEY);
            incomingPreference.setFragment(AccountSetupIncomingFragment.class.getCanonicalName());
            incomingPreference.setAccount(account);
            incomingPreference.setVisibilityMode(4);
        }

        outgoingPreference = (AccountSettingPreference) findPreference(OUTGOING_KEY);
        if (outgoingPreference != null) {
            // Outgoing preference is invalid if the associated hostauth is null
            if (info.usesSmtp && account.outgoingAuth != null) {
                outgoingPreference.setFragment(OutgoingSettingsFragment.class.getCanonicalName());
                outgoingPreference.setAccount(account);
                outgoingPreference.setVisibilityMode(5);
            } else {
                // Only SMTP accounts with a missing host auth are logged. For non-SMTP services,
                // removal is the normal case.
                if (info.usesSmtp) {
                    Logger.error(LOG_TAG, "Account %d has a bad outbound hostauth", accountId);
                }
                // remove the outgoing settings from the servers category
                removePreferenceIfPresent((PreferenceCategory) findPreference(SERVERS_KEY),
                        outgoingPreference);
            }
        }

        contactsSyncPreference = (CheckBoxPreference) findPreference(SYNC_CONTACTS_KEY);
        calendarSyncPreference = (CheckBoxPreference) findPreference(SYNC_CALENDAR_KEY);
        emailSyncPreference = (CheckBoxPreference) findPreference(SYNC_EMAIL_KEY);

        if (contactsSyncPreference != null
                && calendarSyncPreference != null
                && emailSyncPreference != null) {

            // The three sync checkboxes exist only for accounts that sync contacts or calendar.
            // Email-only accounts control sync through the check frequency "never" value.
            if (!account.isContactsSyncSupported() && !account.isCalendarSyncSupported()) {
                category.removePreference(contactsSyncPreference);
                category.removePreference(calendarSyncPreference);
                category.removePreference(emailSyncPreference);
            } else {

                if (account.isContactsSyncSupported()) {
                    boolean hasSyncContacts = ContentResolver.getSyncAutomatically(
                        androidAccount,
                        ContactsUris.getAuthority(account));
                    preferenceEvent.put("Sync Calendar", (hasSyncContacts));
                    contactsSyncPreference.setChecked(hasSyncContacts);
                    contactsSyncPreference.setOnPreferenceChangeListener(this);
                } else {
                    contactsSyncPreference.setChecked(false);
                    contactsSyncPreference.setEnabled(false);
                }

                if (account.isCalendarSyncSupported()) {
                    boolean hasSyncCalendar = ContentResolver.getSyncAutomatically(
                        androidAccount,
                        CalendarUris.getAuthority(account));
                    preferenceEvent.put("Sync Calendar", (hasSyncCalendar));
                    calendarSyncPreference.setChecked(hasSyncCalendar);
                    calendarSyncPreference.setOnPreferenceChangeListener(this);
                } else {
                    calendarSyncPreference.setChecked(false);
                    calendarSyncPreference.setEnabled(false);
                }

                emailSyncPreference.setChecked(ContentResolver.getSyncAutomatically(
                        androidAccount,
                        "com.jalvidor.email.provider"));

                emailSyncPreference.setOnPreferenceChangeListener(this);
            }
        }
        preferenceEvent.track();

        if (AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")) {
            setupMultiAccountPreferences();
        } else { // legacy
            setupSingleAccountPreferences();
        }

        // Setup force pivd action
        final boolean derivedCredentialsEnabled = shouldShowDerivedCredentialsSync();

        final Preference forcePivdPreference = findPreference(SYNC_DERIVED_CREDENTIALS_KEY);

        // Nothing should follow this early return, because the derived credentials setup is last.
        if (forcePivdPreference == null) {
            return;
        }

        if (derivedCredentialsEnabled) {
            forcePivdPreference.setVisible(true);
            forcePivdPreference.setOnPreferenceClickListener(this);
        } else {
            forcePivdPreference.setVisible(false);
        }

    }

    /**
     * Convenience method that saves the local copy of the account associated with this fragment.
     */
    private void saveAccountSettings() {
        // The two flag bits this screen owns are cleared first and rebuilt from the widgets, so
        // every other bit survives the save. For example, flags 0x100101 become 0x000001 here,
        // then 0x000101 when background attachments is checked, and 0x100101 again when the
        // show-images value is 0.
        final int oldFlags = account.getFlags() & ~(0x100 | 0x100000);
        int newFlags = oldFlags;

        if (backgroundAttachmentsPreference != null && backgroundAttachmentsPreference.isChecked()) {
            newFlags |= 0x100;
        }

        // The show-images value must parse as an integer. Value 0 is the only one that sets bit
        // 0x100000 on save.
        int showImagePreference = Integer.parseInt(showImagesPreference.getValue());
        if (0 == showImagePreference) {
            newFlags |= 0x100000;
        }

        final AccountChecker.AccountCheckResult info =
                AccountChecker.getServiceInfo(context, account.getProtocol(context));

        // Built from the stored address and the service's account type, so the sync toggles below
        // address the same system account that automatic sync was read from.
        final android.accounts.Account androidAccount =
                new android.accounts.Account(account.emailAddress, info.accountType);

        // Name and description are trimmed before saving. The signature below is saved exactly as
        // typed.
        final String description = descriptionPreference.getText().trim();
        if (accountDetailsEditor != null) {
            accountDetailsEditor.setDescription(description);
        }

        account.setDisplayName(description);

        final String senderName = namePreference.getText().trim();
        if (accountDetailsEditor != null) {
            accountDetailsEditor.setSenderName(senderName);
        }

        account.setSenderName(senderName);

        final String signature = signaturePreference.getText();
        if (accountDetailsEditor != null) {
            accountDetailsEditor.setSignature(signature);
        }
        account.setSignature(signature);


        final int checkInterval = Integer.parseInt(checkFrequencyPreference.getValue());

        // Accounts that sync contacts or calendar store any interval as-is, including -1 and -2.
        // Email-only accounts instead treat -1 as "turn automatic sync off" and keep their
        // previous stored interval.
        if (account.isContactsSyncSupported() || account.isCalendarSyncSupported()) {
            account.setSyncInterval(
                    Integer.parseInt(checkFrequencyPreference.getValue()));
        } else {
            // -1 never reaches setSyncInterval on this path, so populatePreferences can show -1
            // again from getSyncAutomatically alone.
            if (checkInterval == -1) {
                ContentResolver.setSyncAutomatically(androidAccount, "com.jalvidor.email.provider",
                        false);
            } else {
                ContentResolver.setSyncAutomatically(androidAccount, "com.jalvidor.email.provider",
                        true);
                account.setSyncInterval(Integer.parseInt(
                        checkFrequencyPreference.getValue()));
            }
        }

        // Runs for every save, not only when the frequency changed. -2 enables push and any other
        // value schedules an alarm.
        updateEnsState(checkInterval);

        if (info.supportsMailWindow) {
            if (accountDetailsEditor != null) {
                accountDetailsEditor.setSyncLookBack(syncWindowPreference.getValue());
            }
            account.setSyncLookback(Integer.parseInt(syncWindowPreference.getValue()));
        }

        if (account.isCalendarSyncSupported()) {
            if (accountDetailsEditor != null) {
                accountDetailsEditor.setSyncCalLookBack(calendarWindowPreference.getValue());
            }
            account.setSyncCalLookback(Integer.parseInt(calendarWindowPreference.getValue()));
        }

        // saving the background data settings
        account.setFlags(newFlags);

        // Commit the results
        if (account.isContactsSyncSupported()
                || account.isCalendarSyncSupported()) {

            ContentResolver.setSyncAutomatically(androidAccount,
                    ContactsUris.getAuthority(account),
                    contactsSyncPreference.isChecked());

            ContentResolver.setSyncAutomatically(androidAccount,
                    CalendarUris.getAuthority(account),
                    calendarSyncPreference.isChecked());

            ContentResolver.setSyncAutomatically(androidAccount, "com.jalvidor.email.provider",
                    emailSyncPreference.isChecked());

            // Push is recorded only when the interval is -2 and email sync is checked. With -2 but
            // email sync unchecked, push is stored as off.
            final boolean pushEnabled = checkInterval == -2;
            // (the ENS preferences' email sync flag of the account, injected as insecureEnsPreferences)
            insecureEnsPreferences.setEmailSyncEnabled(accountId, pushEnabled && emailSyncPreference.isChecked());
        }

        // The database update and the service refresh run on the task queue, off the UI thread.
        // The account object is captured as it stands after all of the setters above.
        taskScheduler.submit(0, () -> {
            account.update(context, account.toContentValues());
            MailActivityEmail.updateServices(context);
        });

    }

    /**
     * 6 is the mail window value the no-limit dialog confirms. It is the same value the
     * SYNC_WINDOW_KEY branch checks for.
     */
    @Override
    public void onRalbeNixLimitConfirmed() {
        onMailWindowSelected(String.valueOf(6));
    }

    @Override
    public void onRalbeNixLimitCancelled() {
        onMailWindowSelected(ralbeNixWindowValue);
    }

    /**
     * After the user confirms no limits on the calendar sync, update the preference to reflect
     * this decision.
     */
    @Override
    public void onCalendarLimitConfirmed() {
        // 8 is the calendar value the no-limit dialog confirms, matching the check in the
        // SYNC_CALENDAR_WINDOW_KEY branch.
        onCalendarWindowSelected(String.valueOf(8));
    }

    /**
     * In the case that the user cancels the no sync period limit, the previous calendar
     * window value is restored.
     */
    @Override
    public void onCalendarLimitCancelled() {
        onCalendarWindowSelected(calendarSyncWindowValue);
    }

    /**
     * The confirm of a no-limit dialog brought back after recreation (CombinedSettingsActivity
     * sets its callback again; the dialog is NoLimitSyncDialogFragment, the one the activity
     * restores under the same tag): the window of the dialog's mode takes no limit.
     */
    public void enableNoLimitSync() {
        if (getRestoredNoLimitSyncMode() == NoLimitSyncDialogFragment.MODE_CALENDAR) {
            onCalendarLimitConfirmed();
        } else {
            onRalbeNixLimitConfirmed();
        }
    }

    /** The cancel of such a restored dialog: the window of its mode keeps its value. */
    public void cancelNoLimitSync() {
        if (getRestoredNoLimitSyncMode() == NoLimitSyncDialogFragment.MODE_CALENDAR) {
            onCalendarLimitCancelled();
        } else {
            onRalbeNixLimitCancelled();
        }
    }

    /** The mode of the shown no-limit dialog (its arguments); mail when none is found. */
    private int getRestoredNoLimitSyncMode() {
        final FragmentActivity activity = getActivity();
        final Fragment dialog = activity == null ? null
                : activity.getSupportFragmentManager().findFragmentByTag(NoLimitSyncDialogFragment.TAG);
        return dialog != null && dialog.getArguments() != null
                ? dialog.getArguments().getInt(NoLimitSyncDialogFragment.ARG_DIALOG_MODE, NoLimitSyncDialogFragment.MODE_MAIL)
                : NoLimitSyncDialogFragment.MODE_MAIL;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case DESCRIPTION_KEY:
                String currentDescription = newValue.toString().trim();
                // A blank description is replaced by the default derived from the account's email
                // address, so the stored description is never empty.
                if (TextUtils.isEmpty(currentDescription)) {
                    currentDescription = AccountSetupStartFragment.getDomain(uiAccount.getEmailAddress());
                }

                descriptionPreference.setSummary(currentDescription);
                descriptionPreference.setText(currentDescription);
                hasPendingChanges = true;
                // Returning false stops the framework from storing newValue. The code has already
                // set the trimmed or default text itself.
                return false;

            // checkVal must be one of this list's own entry values. findIndexOfValue returns -1
            // otherwise, and indexing entries with it would throw.
            case CHECK_FREQUENCY_KEY:
                final String checkVal = newValue.toString();
                final int checkValIndex = checkFrequencyPreference.findIndexOfValue(checkVal);
                checkFrequencyPreference.setSummary(checkFrequencyPreference.getEntries()[checkValIndex]);
                checkFrequencyPreference.setValue(checkVal);
                hasPendingChanges = true;
                return false;

            case SYNC_WINDOW_KEY:
                final String val = newValue.toString();

                // 6 is the mail value that triggers the no-limit confirmation. Re-selecting the
                // current value skips the dialog. Without an activity the value is applied
                // directly.
                if (getActivity() != null
                        && 6 == Integer.parseInt(val)
                        && !ralbeNixWindowValue.equals(val)) {
                    // The choice is not applied yet. The dialog's confirm sets 6 and its cancel
                    // restores ralbeNixWindowValue.
                    noLimitSyncDialog = NoLimitSyncDialogFragment
                            .newInstance(0);
                    noLimitSyncDialog.setCallback(new NoLimitSyncDialogFragment.Callback() {
                        @Override
                        public void onConfirm() {
                            onRalbeNixLimitConfirmed();
                        }

                        @Override
                        public void onCancelled() {
                            onRalbeNixLimitCancelled();
                        }
                    });

                    noLimitSyncDialog.show(getActivity().getSupportFragmentManager(),
                            "NoLimitSyncAlertDialogFragment");
                } else {
                    onMailWindowSelected(val);
                }

                // Runs right away, even while the confirmation dialog is still open, so it sees
                // the value that was in place before this change.
                enforceRalbeNixWindow();
                return false;

            case SYNC_CALENDAR_WINDOW_KEY:
                final String winVal = newValue.toString();
                if (getActivity() != null
                        && 8 == Integer.parseInt(winVal)
                        && !calendarSyncWindowValue.equals(winVal)) {

                    noLimitSyncDialog = NoLimitSyncDialogFragment
                            .newInstance(1);

                    noLimitSyncDialog.setCallback(new NoLimitSyncDialogFragment.Callback() {
                        @Override
                        public void onConfirm() {
                            onCalendarLimitConfirmed();
                        }

                        @Override
                        public void onCancelled() {
                            onCalendarLimitCancelled();
                        }
                    });

                    noLimitSyncDialog.show(getActivity().getSupportFragmentManager(), "NoLimitSyncAlertDialogFragment");
                } else {
                    onCalendarWindowSelected(winVal);
                }

                enforceCalendarSyncWindow();
                return false;

            case SIGNATURE_KEY:
                // Whitespace-only signatures become empty, which shows the "not set" summary. A
                // non-blank signature is kept untrimmed.
                String signature = newValue.toString();

                // If it's blank, we'll set it back to an empty string
                if (signature.trim().isEmpty()) {
                    signature = "";
                }

                signaturePreference.setText(signature);
                setSummaryOrDefault(signaturePreference, signature,
                        R.string.preferences_signature_summary_not_set);
                hasPendingChanges = true;

                event("Settings Account Signature Saved")
                        .addProperty("Account Type", Account.getTypeName(
                                Account.Type.values()[account.accountType]))
                        .addProperty("HTML Enabled", false)
                        .track();

                return false;

            case NAME_KEY:
                // A blank name is ignored. The preference keeps its old value and nothing is
                // marked pending.
                final String name = newValue.toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    namePreference.setSummary(name);
                    namePreference.setText(name);
                    hasPendingChanges = true;
                }
                return false;

            case "notification-vibrate":
                final boolean vibrate = (Boolean) newValue;
                vibratePreference.setChecked(vibrate);
                folderSyncController.setVibrateEnabled(vibrate);
                hasPendingChanges = true;
                return true;

            case "notifications-enabled":
                folderSyncController.setNotificationsEnabled((Boolean) newValue);
                hasPendingChanges = true;
                return true;

            case "led-notification-enabled":
                final Boolean ledEnabled = (Boolean) newValue;
                folderSyncController.setLedEnabled(ledEnabled);
                hasPendingChanges = true;
                return true;

            case "led-custom-color":
                final Boolean ledColorCustom = (Boolean) newValue;
                folderSyncController.setCustomLedColor(ledColorCustom);
                return true;

            case SHOW_ALL_IMAGES_KEY:
                final String newValueString = newValue.toString();
                final int val1 = Integer.parseInt(newValueString);
                showImagesPreference.setValue(newValueString);
                showImagesPreference.setSummary(
                        showImagesPreference.getEntries()[val1]);
                hasPendingChanges = true;
                return true;

            // Unlisted keys, such as the contacts, calendar and email sync checkboxes, return true
            // so the framework stores the value. saveAccountSettings reads those checked states
            // later.
            default:
                hasPendingChanges = true;
                return true;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String key = preference.getKey();

        switch (key) {
            case ACCOUNT_COLOR_KEY:
            case "led-notification-color":
                if (getActivity() != null) {
                    final int[] colors = ResourceHelper.getInstance(context).getAccountColors();
                    colorPickerDialog = ColorPickerDialog.newInstance(R.string.account_settings_account_color_dialog_title,
                            colors,
                            key.equals(ACCOUNT_COLOR_KEY) ? uiAccount.color :
                                    folderSyncController.getLedColor(),
                            3,
                            colors.length);

                    if (key.equals("led-notification-color")) {
                        colorPickerDialog.setOnColorSelectedListener(color -> {
                            folderSyncController.setLedColor(color);
                            hasPendingChanges = true;
                        });
                    } else {
                        colorPickerDialog.setOnColorSelectedListener(color -> {
                            account.color = color;
                            uiAccount.color = color;
                            hasPendingChanges = true;
                        });
                    }

                    colorPickerDialog.show(getActivity().getFragmentManager(), "ColorPickerDialog");
                }
                break;

            case DELETE_ACCOUNT_KEY:
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context);
                confirmBuilder.setTitle(R.string.delete_account_title);
                confirmBuilder.setMessage(getString(R.string.delete_account_confirmation_msg,
                        account.getEmailAddress()));
                confirmBuilder.setCancelable(true);
                confirmBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // dispatchMessage runs handlerCallback immediately on this thread instead of
                    // queueing it. Each action then moves its own work to a background thread.
                    handler.dispatchMessage(Message.obtain(handler, MSG_DELETE_ACCOUNT));
                });
                confirmBuilder.setNegativeButton(android.R.string.cancel, null);
                // Only one confirmation dialog is kept. An earlier one still showing is dismissed
                // before the new one replaces it.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                this.alertDialog = confirmBuilder.create();
                alertDialog.show();
                return true;

            case UNENROLL_ACCOUNT_KEY:
                confirmBuilder = new AlertDialog.Builder(context);
                confirmBuilder.setTitle(R.string.unenroll_account_title);
                confirmBuilder.setMessage(R.string.unenroll_account_msg);
                confirmBuilder.setCancelable(true);
                final DialogInterface.OnClickListener onOkUnenrollListener = (dialog, which) -> {
                    dialog.dismiss();
                    handler.dispatchMessage(Message.obtain(handler, MSG_UNENROLL_ACCOUNT));
                };

                confirmBuilder.setPositiveButton(getString(R.string.ok), onOkUnenrollListener);
                confirmBuilder.setNegativeButton(android.R.string.cancel, null);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = confirmBuilder.create();
                alertDialog.show();
                return true;

            case SIGN_OUT_KEY:
                confirmBuilder = new AlertDialog.Builder(context);
                confirmBuilder.setTitle(getString(R.string.delete_account_title));
                confirmBuilder.setMessage(getString(R.string.delete_account_confirmation_msg,
                        account.getEmailAddress()));
                confirmBuilder.setCancelable(true);
                final DialogInterface.OnClickListener onOkSignOutListener = (dialog, which) -> {
                    dialog.dismiss();
                    handler.dispatchMessage(Message.obtain(handler,
                            MSG_SIGN_OUT));
                };
                confirmBuilder.setPositiveButton(getString(R.string.ok), onOkSignOutListener);
                confirmBuilder.setNegativeButton(android.R.string.cancel, null);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = confirmBuilder.create();
                alertDialog.show();
                return true;

            case SYNC_DERIVED_CREDENTIALS_KEY:
                final FullCallback<Integer> callback = new SyncDerivedCredentialsCallback(this);
                runWithCallback(new PivdCertificateCallable(), callback);
                return true;

            case MANAGE_NOTIFICATIONS_KEY:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        getActivity() != null) {
                    boxerNotificationManager.openChannelSettings(getActivity(),
                            new NotificationType("ACCOUNT", getAccountId()));
                }
                return true;
        }

        return false;
    }

    /**
     * Saves the preference state of the checkFrequencyPreference to the outState.
     * @param outState a bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the runtime entries and selection of the check frequency list. onCreatePreferences
        // reads them back under the same keys.
        if (checkFrequencyPreference != null) {
            outState.putCharSequenceArray(ENTRIES_KEY, checkFrequencyPreference.getEntries());
            outState.putCharSequenceArray(VALUES_KEY, checkFrequencyPreference.getEntryValues());
            outState.putString(SELECTED_KEY, checkFrequencyPreference.getValue());
        }
        super.onSaveInstanceState(outState);
    }

    @UiThread
    private void dismissSignOutProgressDialog() {
        Fragment fragment = progressFragment;

        if (fragment != null && fragment.isVisible()) {
            DeleteAccountProgressDialogFragment deleteProgress =
                    (DeleteAccountProgressDialogFragment) fragment;
            deleteProgress.dismiss();
            progressFragment = null;
        }
    }

    @VisibleForTesting
    public void handleSignOut() {
        // Sign out runs only when the progress dialog can be shown. If state is already saved,
        // nothing at all happens.
        if (getActivity() != null && !isStateSaved()) {
            progressFragment = new DeleteAccountProgressDialogFragment();
            progressFragment.show(getActivity().getSupportFragmentManager(),
                    "DeleteAccountProgressDialogFragment");

            BackgroundExecutor.execute(()-> {
                Logger.info(LOG_TAG, "User signed out from account: %s", uiAccount.getEmailAddress());

                if(!deleteAccount(context, uiAccount)){
                    handler.post(() -> {
                        dismissSignOutProgressDialog();

                        Toast.makeText(context, R.string.delete_account_failed, Toast.LENGTH_SHORT).show();
                    });

                } else{
                    logUserSignOut();
                    // the signed-out account's stored credentials (the Credential rows whose provider
                    // names its address), as BoxerAccountManager.deleteUiAccount removes them
                    new BoxerAccountManager().deleteCredentials(uiAccount, context);

                    final MailAppProvider mailAppProvider = MailAppProvider.getInstance();

                    if (mailAppProvider != null) {
                        // With no managed account left, the post-sign-out launcher takes over.
                        // Otherwise the app returns to the message list when any account remains.
                        if (!AccountUtils.hasManagedAccounts(mailAppProvider)) {
                            // the set-up's start in a fresh task, as CombinedSettingsFragment
                            // .finishAccountRemoval opens it once no account is left
                            context.startActivity(IntentFactory.createClearTaskIntent(context,
                                    WelcomeActivity.class));
                        } else if (mailAppProvider.getAccountCount() > 0) {
                            returnToMessageList();
                        }
                    } else {
                        startActivity(IntentFactory.createIntent(getActivity(),
                                WelcomeActivity.class));
                    }
                }
            });
        }
    }

    @Deprecated
    private void setupSingleAccountPreferences() {
        final PreferenceCategory category =
                (PreferenceCategory) findPreference(SETTINGS_CATEGORY_KEY);

        Preference deleteAccountPreference = findPreference(DELETE_ACCOUNT_KEY);

        Preference unenrollAccountPreference = findPreference(UNENROLL_ACCOUNT_KEY);

        // there is no use of the sign out pref for a single account instance
        removePreferenceIfPresent(category, findPreference(SIGN_OUT_KEY));

        // managed account
        if (account.isManaged()) {
            // For a single managed account, unenroll replaces delete when supported. When it is
            // not supported, the whole category is hidden, so managed accounts never offer delete
            // here.
            if (Enrollment.isUnenrollSupported()) {
                // replace the delete preference with the unenroll preference
                removePreferenceIfPresent(category, deleteAccountPreference);
                unenrollAccountPreference.setOnPreferenceClickListener(this);
            } else {
                // hide this whole category
                removePreferenceIfPresent(category, unenrollAccountPreference);
                removePreferenceIfPresent(category, deleteAccountPreference);
                category.setVisible(false);
            }
        } else {
            // unmanaged account
            removePreferenceIfPresent(category, unenrollAccountPreference);
            deleteAccountPreference.setOnPreferenceClickListener(this);
            deleteAccountPreference.setSummary(getString(R.string.delete_account_summary, account.getEmailAddress()));
        }
    }

    private void setupMultiAccountPreferences() {
        final PreferenceCategory category =
                (PreferenceCategory) findPreference(SETTINGS_CATEGORY_KEY);

        Preference deleteAccountPreference = findPreference(DELETE_ACCOUNT_KEY);

        Preference unenrollAccountPreference = findPreference(UNENROLL_ACCOUNT_KEY);

        Preference signOutPreference = findPreference(SIGN_OUT_KEY);

        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();

        boolean enableSignOutOption = false;
        if (mailAppProvider != null) {
            // Sign out is offered only for managed accounts when more than one managed account
            // exists. Otherwise the unenroll or delete rules below apply.
            enableSignOutOption = mailAppProvider.getManagedAccounts().size() > 1;
        }

        // unmanaged account
        if (!account.isManaged()) {
            removePreferenceIfPresent(category, signOutPreference);
            removePreferenceIfPresent(category, unenrollAccountPreference);
            deleteAccountPreference.setOnPreferenceClickListener(this);
            deleteAccountPreference.setSummary(getString(R.string.delete_account_summary, account.getEmailAddress()));
            // managed account
        } else {
            // if multiple managed accounts
            if (enableSignOutOption)  {
                removePreferenceIfPresent(category, deleteAccountPreference);
                removePreferenceIfPresent(category, unenrollAccountPreference);
                signOutPreference.setOnPreferenceClickListener(this);
                signOutPreference.setSummary(getString(R.string.delete_account_summary, account.getEmailAddress()));
            } else {
                if (!Enrollment.isUnenrollSupported()) {
                    removePreferenceIfPresent(category, unenrollAccountPreference);
                    removePreferenceIfPresent(category, deleteAccountPreference);
                    removePreferenceIfPresent(category, signOutPreference);
                    category.setVisible(false);
                    // replace the delete preference with the unenroll preference
                } else {
                    removePreferenceIfPresent(category, deleteAccountPreference);
                    removePreferenceIfPresent(category, signOutPreference);
                    unenrollAccountPreference.setOnPreferenceClickListener(this);
                }
            }
        }
    }

    @VisibleForTesting
    public void runWithCallback(@NonNull final Callable<Integer> callable,
                                @NonNull final FullCallback<Integer> callback) {

        // Does nothing before the account has loaded, since the callable reads the account.
        if (account == null) {
            return;
        }

        Tasks.callLowPriority(callable).addCallback(callback);
    }

    /**
     * Reports the result of syncing certificates from derived credentials to the user.
     */
    public static class SyncDerivedCredentialsCallback implements FullCallback<Integer> {
        public final WeakReference<AccountSettingsFragment> fragmentRef;

        public SyncDerivedCredentialsCallback(@NonNull final AccountSettingsFragment parent) {
            fragmentRef = new WeakReference<>(parent);
        }

        @Override
        public void onSuccess(Integer value) {
            Logger.info(getLogTag(), "Force fetch from PIVD app result code: %s", value);

            final AccountSettingsFragment _this = fragmentRef.get();

            // The callback can outlive the fragment, so results are dropped once it is gone or
            // detached.
            if (_this == null || !_this.isAdded()) {
                return;
            }

            final Context context = _this.getActivity();

            if (context == null) {
                return;
            }

            // Result codes map to dialogs: 1 shows a success toast, -2 offers to open the PIVD
            // app, -1 reports it not found, and any other value shows the generic error.
            switch(value) {
                case -2:
                    // getLaunchIntentForPackage gives null when the package has no launch
                    // activity. The positive button then only dismisses the dialog.
                    _this.showAlertDialog(context,
                            R.string.pivd_activate_cred_desc,
                            R.string.activation_failure,
                            R.string.activate, android.R.string.cancel,
                            context.getPackageManager().getLaunchIntentForPackage("com.bradaria.pivd"));
                    break;
                case 1:
                    Toast.makeText(context, R.string.sync_derived_credentials_success, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case -1:
                    _this.showAlertDialog(context,
                            R.string.pivd_install_desc,
                            R.string.pivd_not_found,
                            -1, android.R.string.ok, null);
                    break;
                default:
                    _this.showAlertDialog(context,
                            R.string.sync_derived_credentials_unknown_error,
                            R.string.sync_derived_credentials_unknown_error_title,
                            android.R.string.ok, -1,
                            null);
                    break;
            }
        }

        @Override
        public void onFailure(Exception e) {
            final AccountSettingsFragment _this = fragmentRef.get();

            if (_this == null || !_this.isAdded()) {
                return;
            }

            final FragmentActivity activity = _this.getActivity();

            if (activity != null) {
                _this.showAlertDialog(activity, R.string.sync_derived_credentials_unknown_error,
                        R.string.sync_derived_credentials_unknown_error_title,
                        android.R.string.ok, -1,
                        null);
            }

            Logger.errorWithThrowable(getLogTag(), e, "Syncing certificates from derived credentials failed.");
        }
    }

    /**
     * Opens an alert dialog on the activity context provided
     *
     * @param dialogBodyId Text to display in the dialog
     * @param positiveLabelId Label for the positive button
     * @param negativeLabelId Label for the negative button
     * @param launchIntent Intent to be launched when the user presses the positive button
     */
    public void showAlertDialog(@NonNull final Context context,
                                @StringRes final int dialogBodyId,
                                @StringRes final int dialogTitleId,
                                @StringRes final int positiveLabelId,
                                @StringRes final int negativeLabelId,
                                @Nullable final Intent launchIntent) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                .setMessage(dialogBodyId).setCancelable(true);

        // -1 is the marker for "no title" here and for "no button" below. Callers pass -1 instead
        // of a string resource to leave that part out.
        if (dialogTitleId != -1) {
            alertDialogBuilder.setTitle(dialogTitleId);
        }

        if (positiveLabelId != -1) {
            alertDialogBuilder.setPositiveButton(positiveLabelId,
                        (dialog, which) -> {
                            if (launchIntent != null) {
                                // The intent is started only when some activity resolves it, so a
                                // missing app does not throw ActivityNotFoundException.
                                if (launchIntent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(launchIntent);
                                }
                            }
                            dialog.dismiss();
                        });
        }

        if (negativeLabelId != -1){
            alertDialogBuilder.setNegativeButton(negativeLabelId,
                    (dialog, which) -> dialog.dismiss());
        }

        // Only one alert is kept in alertDialog. The previous one is dismissed so onPause can
        // close whichever is current.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        this.alertDialog = alertDialogBuilder.show();
    }

    /**
     * Runs on a background executor through runWithCallback and returns the code that
     * SyncDerivedCredentialsCallback maps to a dialog or toast.
     */
    public class PivdCertificateCallable implements Callable<Integer> {
        @Override
        public Integer call() {
            // Force a retrieval and sync of the CBA certificate
            // The account's certificate fetcher (PIVD, Purebred or UEM, by its certificate source),
            // from the injected fetcher factory.
            final BaseCBACertificateFetcher pivdSource = cbaCertificateFetcherFactory.getFetcher(account);
            int pivdResult = 1;
            // The PIVD fetch is attempted only when the account's certificate source is PIVD.
            // Otherwise pivdResult stays 1 and the certificate fetch decides the result.
            if (cbaCertificateFetchDetailsProvider.getCertificateSource(account) == CertificateSource.CERT_SOURCE_PIVD) {
                pivdResult = pivdSource.fetchCertificate(account);
            }

            // (the console's certificate authentication: a CertificatesV2 issuer or source is configured)
            final boolean canFetchViaCert = com.lanrilor.sdk.certificate.CertificateFetchUtility.isCertAuthEnabled();
            int certFetchResult = 1;
            if (canFetchViaCert) {
                // The configured certificates downloaded with the injected downloader (1 on success).
                certFetchResult = certificateDownloader.downloadConfiguredCertificates(
                        accountId, account.getEmailAddress(), sdkContextManager.get().getSdkContext());
            }

            // The PIVD result wins whenever it is not 1. For example, PIVD -1 with certificate 1
            // gives -1, while PIVD 1 with certificate -3 gives -3. A step that is not attempted
            // counts as 1.
            final int result;

            // we are only checking pivd retrieval for cert
            if (pivdResult != 1) {
                Logger.error(getLogTag(), "CBA cert could not be fetched from PIVD");
                result = pivdResult;
            } else {
                result = certFetchResult;
            }

            return result;
        }
    }

    /**
     * Returns true if "Sync Derived Credentials" should be visible. This requires the first
     * managed account with a stored certificate.
     */
    public boolean shouldShowDerivedCredentialsSync() {
        // The first managed account: the default managed account (Account.updateDefaultManagedAccount).
        final boolean firstManagedAccount =
                account.isManaged() && Account.getManagedAccountId(context) == account.id;

        // The account's stored certificate (the graph's S/MIME certificate manager, as the S/MIME row).
        final smime.certificates.CertificateRecord dcCertPair = AppComponent.get().getCertificateManager()
                .getBestSigningCert(account.id, account.getEmailAddress());

        // Accounts without a stored certificate, or that are not the first managed account, never
        // show the action, even when the source is PIVD.
        if (dcCertPair == null || !firstManagedAccount) {
            Logger.debug(LOG_TAG, "Do not use derived credentials as not first managed account");
            return false;
        }

        // By Java precedence this reads (trusted and (derived credentials enabled or type 1)) or
        // PIVD source. So a PIVD source shows the action even when the certificate is not trusted.
        // (certificate type 1 is the PIV-D source's ordinal, SmimeConfigUtils.certSourceFor)
        if (com.jalvidor.email.smime.storage.CertUtility.getCertTrustStatus(context, dcCertPair.getCertificate(),
                account.id).isTrusted() &&
                (isDerivedCredentialsEnabled() || cbaCertificateFetchDetailsProvider.getCertificateSource(account)
                        .ordinal() == 1) ||
                cbaCertificateFetchDetailsProvider.getCertificateSource(account) == CertificateSource.CERT_SOURCE_PIVD) {
            return true;
        }

        return false;
    }

    /**
     * Returns the status of Derived credentials certificates usage.
     */
    public boolean isDerivedCredentialsEnabled() {
        // (the account's console profile)
        return CredentialUtils.isDerivedCredentialsEnabled(mdmConfig.getServerConfig(account.getEmailAddress()));
    }

    /**
     * Helper method to update the Ens State of the current account.
     * @param freqVal The user selected check frequency
     */
    @VisibleForTesting
    public void updateEnsState(final int freqVal) {
        // -2 is the push choice in the check frequency list. Every other value, including -1,
        // takes the alarm path.
        // (as EnsUpgradeDelegate: an account whose interval is not push unregisters, reason 1)
        if (freqVal == -2) {
            ensMgr.register(getAccountId());
        } else {
            ensMgr.unregister(getAccountId(), 1);
        }
    }

    /**
     * Message loader for the current account. Responsible for aggregating all of the data
     * associated with the current account and passing that information back to the UI thread.
     */
    @VisibleForTesting
    public static class AccountLoader implements Runnable {
        public static final String ACCOUNT_KEY = "account";
        public static final String UI_ACCOUNT_KEY = "uiAccount";
        public static final String INBOX_KEY = "inbox";
        public static final String DELEGATED_MAILBOXES_KEY = "delegatedMailboxes";

        /** Mailboxes that are delegated to the current account*/
        public int delegatedCount;

        public final AtomicBoolean cancelled = new AtomicBoolean(false);

        public final long accountId;
        /**
         * Weak references keep a slow load from holding the fragment and handler after the screen
         * is gone.
         */
        public final WeakReference<Handler> handlerRef;
        public final WeakReference<AccountSettingsFragment> fragmentRef;

        /**
         * Constructs an {@link AccountLoader}.
         * @param accountId Account to load.
         * @param handlerRef Handler to report results.
         * @param fragmentRef The fragment.
         */
        public AccountLoader(final long accountId,
                             @NonNull final Handler handlerRef,
                             final AccountSettingsFragment fragmentRef) {
            this.accountId = accountId;
            this.handlerRef = new WeakReference<Handler>(handlerRef);
            this.fragmentRef = new WeakReference<AccountSettingsFragment>(fragmentRef);
        }

        /**
         * Cancels the loader.
         */
        public void cancel() {
            // Atomic because cancel is called on the UI thread and read on the loader thread.
            cancelled.set(true);
        }

        @Override
        public void run() {
            final Map<String, Object> payload = new HashMap<>();
            // When the fragment is already gone, the empty map reaches deliverResult, which posts
            // nothing because the fragment reference is null there too.
            final AccountSettingsFragment fragment = fragmentRef.get();
            if (fragment == null) {
                deliverResult(payload);
                return;
            }

            final Context context = fragment.getActivity();
            final Account account = context != null
                    ? Account.restoreAccountWithId(context, accountId) : null;
            if (account == null) {
                deliverResult(payload);
                return;
            }

            // The cancelled flag is checked between each database step. Once set, the loader
            // returns without delivering anything.
            if (cancelled.get()) {
                return;
            }

            payload.put(ACCOUNT_KEY, account);

            account.getIncomingAuth(context);
            account.getOutgoingAuth(context);

            if (cancelled.get()) {
                return;
            }

            // Accounts without incoming host auth are delivered without a UI account or inbox,
            // which onAccountDataLoaded treats as nothing to show.
            if (account.incomingAuth == null) {
                deliverResult(payload);
                return;
            }

            account.policy = Policy.restorePolicyWithId(context, account.policyKey);

            if (cancelled.get()) {
                return;
            }

            final Cursor uiAccountCursor = context.getContentResolver().query(
                    EmailProvider.uiUri("uiaccount", accountId),
                    UIProvider.ACCOUNTS_PROJECTION,
                    null, null, null);

            if (uiAccountCursor == null) {
                deliverResult(payload);
                return;
            }

            try {
                if (!uiAccountCursor.moveToFirst()) {
                    deliverResult(payload);
                    return;
                }

                final com.jalvidor.unified.providers.Account uiAccount = new com.jalvidor.unified.providers.Account(uiAccountCursor);
                payload.put(UI_ACCOUNT_KEY, uiAccount);

                if (cancelled.get()) {
                    return;
                }

                final Cursor inboxCursor = context.getContentResolver().query(
                        uiAccount.settings.defaultInbox,
                        UIProvider.FOLDERS_PROJECTION,
                        null, null, null);

                final Folder inbox;
                try {
                    // A missing or empty inbox ends the load with a partial payload. The finally
                    // still closes the cursor on that early return.
                    if (inboxCursor != null && inboxCursor.moveToFirst()) {
                        inbox = new Folder(inboxCursor);
                    } else {
                        deliverResult(payload);
                        return;
                    }
                } finally {
                    if (inboxCursor != null) {
                        inboxCursor.close();
                    }
                }

                payload.put(INBOX_KEY, inbox);

                // Assigned on the loader thread before the result is posted, so it exists when
                // populatePreferences and the notification setup read it.
                fragment.folderSyncController = new FolderSyncHelper(context,
                        uiAccount.getEmailAddress(), inbox, true);

                delegatedCount = Mailbox.getDelegatedCalendarMailboxes(context, account.id)
                        .size();
                payload.put(DELEGATED_MAILBOXES_KEY, delegatedCount);

                deliverResult(payload);
            } finally {
                uiAccountCursor.close();
            }
        }

        private void deliverResult(final Map<String, Object> result) {
            // A result produced after cancel is dropped here, as a second guard behind the checks
            // in run.
            if (cancelled.get()) {
                return;
            }

            final Handler handler = handlerRef.get();
            final AccountSettingsFragment fragment = fragmentRef.get();

            if (handler != null && fragment != null) {
                handler.post(()-> {
                    fragment.onAccountDataLoaded(result);
                });
            }
        }
    }

    private void onAccountDataLoaded(final Map<String, Object> payload) {
        // Results can arrive after the fragment is detached, and then they are ignored.
        if (!isAdded()) {
            return;
        }

        if (payload == null) {
            hasPendingChanges = false; // No need to save changes.
            return;
        }

        // assign the data elements
        uiAccount = (com.jalvidor.unified.providers.Account) payload.get(AccountLoader.UI_ACCOUNT_KEY);
        account = (Account) payload.get(AccountLoader.ACCOUNT_KEY);
        final Folder inbox = (Folder) payload.get(AccountLoader.INBOX_KEY);
        if(payload.get(AccountLoader.DELEGATED_MAILBOXES_KEY) != null) {
            delegatedMailboxCount = (Integer) payload.get(AccountLoader.DELEGATED_MAILBOXES_KEY);
        }

        // if for any reason we can't get our data elements do nothing
        if (uiAccount == null || account == null || inbox == null) {
            // No need to save changes.
            hasPendingChanges = false;
            return;
        }


        if (getActivity() != null && account.isManaged()) {
            accountDetailsEditor =  new com.jalvidor.sdk.AccountSettings(getActivity(), account.getEmailAddress());
        }

        // only re-populate if there are no changes pending, or the VIP count changed
        if (!hasPendingChanges || accountCountChanged()) {
            // populatePreferences overwrites every widget and clears hasPendingChanges, so it runs
            // while edits are pending only when the VIP count changed.
            populatePreferences();
        }
    }

    /**
     * Indicates true if the number of VIP contacts has changed since the settings were loaded.
     * @return if the number of VIP contacts has changed
     */
    private boolean accountCountChanged() {
        final int numMailboxes =
                app.analytics4.AccountSettings.get(getContext(),
                        uiAccount.getEmailAddress())
                        .getVipContacts().size();
        // Compares against the count cached by enableVipPreferenceIfNeeded during the last
        // populate.
        if (accountMailboxCount != numMailboxes) {
            return true;
        }

        return false;
    }

    @VisibleForTesting
    public void onMailWindowSelected(@NonNull final String val) {
        int valIndex;
        // val must be one of the current entry values, or the lookup returns -1 and indexing
        // entries throws. The baseline is updated so a later cancel restores this value.
        valIndex = syncWindowPreference.findIndexOfValue(val);
        syncWindowPreference.setSummary(syncWindowPreference.getEntries()[valIndex]);
        syncWindowPreference.setValue(val);

        ralbeNixWindowValue = syncWindowPreference.getValue();

        hasPendingChanges = true;
    }

    @VisibleForTesting
    public void onCalendarWindowSelected(@NonNull final String val) {
        int valIndex;
        valIndex = calendarWindowPreference.findIndexOfValue(val);
        calendarWindowPreference.setSummary(calendarWindowPreference.getEntries()[valIndex]);
        calendarWindowPreference.setValue(val);

        calendarSyncWindowValue = calendarWindowPreference.getValue();

        hasPendingChanges = true;
    }

    private void enableAllPreferences() {
        PreferenceScreen preferenceScreen = getPreferenceScreen();

        // Only the screen's direct children are re-enabled. Preferences nested inside categories
        // keep their own enabled state.
        for (int i = 0, count = preferenceScreen.getPreferenceCount(); i < count; i++) {
            preferenceScreen.getPreference(i).setEnabled(true);
        }
    }

    /**
     * Checks that the user is not attempting to sync more mail than what the managed account policy
     * allows in their sync window.
     */
    @VisibleForTesting
    public void enforceRalbeNixWindow() {
        if (account.isManaged()) {
            final Policy emailPolicy =
                    Policy.loadForAccount(context, account.id);

            if (emailPolicy != null) {
                final int maxWindow = emailPolicy.maxEmailLookback;
                final int newValue = Integer.parseInt(syncWindowPreference.getValue());
                final int oldValue = account.getSyncLookback();

                // The list is rebuilt only when the stored lookback already exceeds the policy
                // maximum and the user picked something else. For example, with a max of 3, stored
                // 5 and picked 2, the list is rebuilt with max 3 and value 2.
                if (oldValue > maxWindow && newValue != oldValue) {
                    MailboxSettings.setupMailLookbackPreference(context, syncWindowPreference, maxWindow, newValue, false);
                }
            }
        }
    }

    /**
     * Checks that the calendar lookback window does not exceed what the managed account policy
     * allows.
     */
    @VisibleForTesting
    public void enforceCalendarSyncWindow() {
        if (account.isManaged()) {
            final Policy policy = Policy.loadForAccount(context, account.id);
            if (policy != null) {
                final int maxWindow = policy.maxCalendarLookback;

                final int newValue = Integer.parseInt(calendarWindowPreference.getValue());
                final int oldValue = account.getCalendarLookback();

                // Same rule as the mail window. This runs only for managed accounts that have a
                // policy, and only when the stored value is above the policy maximum and differs
                // from the new one.
                if (oldValue > maxWindow && newValue != oldValue) {
                    MailboxSettings.setupCalendarLookbackPreference(context, calendarWindowPreference, maxWindow, newValue);
                }
            }
        }
    }

    /**
     * A task to save the picked ringtone.
     */
    public static class AccountSyncRunnable implements Runnable {
        public final WeakReference<Context> contextRef;
        public final long accountId;
        public final String email;

        public AccountSyncRunnable(@NonNull final Context context, final long accountId,
                                   @NonNull final String email) {
            this.contextRef = new WeakReference<Context>(context);
            this.accountId = accountId;
            this.email = email;
        }

        @Override
        public void run() {
            final Context context = contextRef.get();
            // -1 is the account id used when the fragment arguments had none. Nothing is saved
            // then.
            if (context == null || accountId == -1) {
                return;
            }

            final com.jalvidor.emailcommon.provider.Account mAiwAccount = com.jalvidor.emailcommon.provider.Account.restoreAccountWithId(context, accountId);

            if (mAiwAccount != null) {
                final Cursor uiAccountCursor = context.getContentResolver().query(
                        EmailProvider.uiUri("uiaccount", accountId),
                        UIProvider.ACCOUNTS_PROJECTION,
                        null, null, null);

                if (uiAccountCursor == null) {
                    return;
                }

                try {
                    if (!uiAccountCursor.moveToFirst()) {
                        return;
                    }

                    final com.jalvidor.unified.providers.Account account = new com.jalvidor.unified.providers.Account(uiAccountCursor);

                    final Cursor inboxCursor = context.getContentResolver().query(
                            account.settings.defaultInbox,
                            UIProvider.FOLDERS_PROJECTION,
                            null, null, null);

                    if (inboxCursor == null) {
                        return;
                    }

                    try {
                        if (inboxCursor.moveToFirst()) {
                            final Folder inbox = new Folder(inboxCursor);
                            final FolderSyncHelper syncController = new FolderSyncHelper(context,
                                    account.getEmailAddress(), inbox, true);
                            // The field named email carries the picked ringtone URI string, so
                            // that string is what is saved here.
                            syncController.setRingtoneUri(email);
                        }
                    } finally {
                        inboxCursor.close();
                    }
                } finally {
                    uiAccountCursor.close();
                }
            }
        }
    }

    @Override
    public boolean isFragmentForOtherAccount(@NonNull Fragment fragment) {
        final Bundle args = fragment.getArguments();
        // Fragments without arguments are treated as belonging to this account. A missing id
        // counts as -1.
        return args != null && !isCurrentAccount(args);
    }

    public static Bundle createArguments(long accountId, final String emailAddress) {
        // Capacity 2 matches the two keys stored.
        final Bundle args = new Bundle(2);
        args.putLong(ACCOUNT_ID_KEY, accountId);
        args.putString(EMAIL_KEY, emailAddress);
        return args;
    }

    private ArrayList<String> getEnforcedPolicies(Policy policy) {
        final Resources resources = context.getResources();
        final ArrayList<String> policyList = new ArrayList<>();

        // Adds one label per policy field with a nonzero or true value. A policy with nothing set
        // gives an empty list.
        if (policy.passwordMode != 0) {
            policyList.add(resources.getString(R.string.policy_require_password));
        }
        if (policy.passwordHistory > 0) {
            policyList.add(resources.getString(R.string.policy_password_history));
        }
        if (policy.passwordExpirationDays > 0) {
            policyList.add(resources.getString(R.string.policy_password_expiration));
        }
        if (policy.maxScreenLockTime > 0) {
            policyList.add(resources.getString(R.string.policy_screen_timeout));
        }
        if (policy.dontAllowCamera) {
            policyList.add(resources.getString(R.string.policy_dont_allow_camera));
        }
        if (policy.maxEmailLookback != 0) {
            policyList.add(resources.getString(R.string.policy_email_age));
        }
        if (policy.maxCalendarLookback != 0) {
            policyList.add(resources.getString(R.string.policy_calendar_age));
        }

        return policyList;
    }

    private void appendPolicySummary(ArrayList<String> policies, final String policyName,
                                     final String key) {
        Policy.addPolicyStringToList(policyName, policies);

        // With any entries, the summary has one line per policy, each ending in a newline. For
        // example ["A", "B"] gives "A\nB\n". An empty list leaves the summary unchanged.
        if (policies.size() > 0) {
            final Preference pref = findPreference(key);
            final StringBuilder policyText = new StringBuilder();
            for (final String s : policies) {
                policyText.append(s).append('\n');
            }

            pref.setSummary(policyText.toString());
        }
    }
}
