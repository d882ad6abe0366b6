package com.jalvidor.email.activity.setup;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import account.policy.AccountManager2;
import account.policy.PolicyActionHelper;
import account.policy.ServerConfig;
import analytics.AnalyticsEvent;
import calendar.sync.EventHashCalculator;
import com.android.app.PendingIntentType;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.ui.purebred.CertAccessRequesterActivity;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.email.service.EmailBroadcastReceiver;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.Policy;
import com.jalvidor.policy.SecurityPolicy;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.AccountSettings;
import com.jalvidor.sdk.PurebredHelper;
import com.jalvidor.unified.providers.MailAppProvider;
import eas.cmd.error.CommandSchedulerManager;
import concurrency.Scheduler;
import concurrency.Tasks;
import app.conversation.EmailUtils;
import conversation.ProfileConflicts;
import dagger.android.support.AndroidSupportInjection;
import app.ui.binding.AccountSetupOptionsBinding;
import app.settings.BoxerAccountManager;
import device.DeviceUtils;
import app.di4.AppComponent;
import app.di4.ApplicationComponent;
import app.extensions.EdgeToEdgeExtKt;
import email.service.IEmailService;
import environment.Environment2;
import permissionrequest.PermissionRequester;
import analytics2.AccountTypeNames;
import logging.Logger;
import app.permissions.PermissionUtils;
import app.permissions.RequestPermissionsDialogCompat;
import restrictions.AccountPreferences;
import setupstate.AccountSetupState;
import sync.SyncDefaults;
import app.task.FullCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

public class AccountSetupOptionsFragment extends AbstractAccountSetupFragment {
    /**
     * Bundle key under which onSaveInstanceState stores isProcessing and onActivityCreatedCompat
     * reads it back, defaulting to false when absent.
     */
    public static final String IS_PROCESSING_KEY = "com.jalvidor.email.is_processing";

    /**
     * Tag that setupViews places on emailSyncGroup only when the frequency or mail-window row is
     * shown; updateSyncVisibility acts only on a group carrying this tag.
     */
    public static final String EMAIL_SYNC_PARENT_TAG = "email_sync_parent";

    /**
     * Request code for AccountSecurity when started from runFinalSetupTask, after FinishSetupTask
     * reports the account on security hold.
     */
    public static final int REQUEST_SECURITY_HOLD = 0;
    /**
     * Request code for AccountSecurity when started from startFinalSetup, where bit 0x20 is set on
     * the account.
     */
    public static final int REQUEST_ACCOUNT_SECURITY = 1;
    /**
     * Request code of CertAccessRequesterActivity; it is launched through the activity's
     * startActivityForResult, not the fragment's.
     */
    @VisibleForTesting
    public static final int REQUEST_CERT_ACCESS = 2;

    public static final String LOG_TAG = LogTags.prefixTag("SetupOptionsFrag");

    /**
     * Built once at class load from buildRequiredPermissions; the permission map, the dialog and
     * the runtime request all key on this list, and ensurePermissionStates compares its size
     * against the map.
     */
    @VisibleForTesting
    public static final List<String> REQUIRED_PERMISSIONS = buildRequiredPermissions();

    @Inject
    public Scheduler taskScheduler;

    @Inject
    public CommandSchedulerManager easOperationManager;

    public Spinner securityTypeSpinner;
    @VisibleForTesting
    public CheckBox contactsSyncBox;
    @VisibleForTesting
    public CheckBox calendarSyncBox;
    @VisibleForTesting
    public CheckBox emailSyncBox;
    public ViewGroup contactsGroup;
    public ViewGroup calendarGroup;
    public ViewGroup emailSyncGroup;
    public Spinner mailWindowSpinner;
    public View securityRow;
    public View mailWindowRow;
    public TextView statusText;

    /**
     * Service info for the incoming protocol, set by setupViews; onDone, updateSyncVisibility and
     * completeAccountCreation read it without a null check, so setupViews must have run with a
     * non-null HostAuth first.
     */
    public AccountChecker.AccountCheckResult protocolInfo;

    /**
     * Future of the running FinishSetupTask; both of its callbacks reset it to null through
     * setSetupTask, and onStop cancels it while it is non-null.
     */
    public FutureTask<Boolean> setupTask;
    /**
     * Action that resumes setup once the user answers a permission request; set by
     * showPermissionDialog or requestMissingPermissions and run by onRequestPermissionsResult.
     */
    public Runnable pendingPermissionAction;
    /**
     * Granted state per required permission, built lazily by ensurePermissionStates; null until
     * the first permission check.
     */
    public Map<String, Boolean> permissionStates;

    @Inject
    public SecurityPolicy mSecurityPolicy;

    /**
     * Read in onActivityCreatedCompat; setupViews consults server config, which can uncheck the
     * sync boxes, only when this is true.
     */
    public boolean isDeviceManaged = false;
    /**
     * Set once onDone begins processing and carried across recreation through IS_PROCESSING_KEY.
     */
    public boolean isProcessing = false;
    /**
     * Guards onContinueClicked; onStartCompat sets it before calling onDone itself, so a later
     * click does not start a second run.
     */
    public boolean isFinishing = false;

    /**
     * Kept as a field so a single callback instance is passed to AccountChecker.addAccount; it
     * forwards the future to onAddAccountResult.
     */
    public final AccountManagerCallback<Bundle> authCallback =
            accountManagerFuture -> onAddAccountResult(accountManagerFuture);

    /**
     * Wired to the back button in setupViews; the button itself is hidden in
     * onActivityCreatedCompat.
     */
    private void onContinueClicked(View v) {
        if (!isFinishing){
            // onDone must only run once, however often the button is clicked
            isFinishing = true;
            onDone();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_setup_options_fragment;
    }

    /**
     * Gives the base class a fresh array copy of REQUIRED_PERMISSIONS on each call.
     */
    @Override
    public String[] getRequiredPermissions() {
        final List<String> permissions = REQUIRED_PERMISSIONS;
        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Completes the AccountManager step. getResult rethrows a failure of addAccount as one of the
     * three caught exceptions. Each is logged under the controller tag and falls through to the
     * generic error dialog. On success the method returns early, after queueing
     * onAccountAuthenticated on the app scheduler.
     */
    public final void onAddAccountResult(AccountManagerFuture<Bundle> accountManagerFuture) {
        try {
            // check result of addAccount() here for any errors
            accountManagerFuture.getResult();   // may throw exception

            // success - we can complete system integration on a separate thread
            AppComponent.get().getScheduler().submitRunnable(0,
                    this::onAccountAuthenticated);
            return;

        } catch (OperationCanceledException e) {
            Logger.errorWithThrowable(setupController.getTag(), e, "addAccount was canceled");
        } catch (IOException e) {
            Logger.errorWithThrowable(setupController.getTag(), e, "addAccount failed: ");
        } catch (AuthenticatorException e) {
            Logger.errorWithThrowable(setupController.getTag(), e, "addAccount failed: ");
        }
        // show "account creation failed" dialog
        showErrorDialog(R.string.unknown_error_message_no_details, R.string.system_account_create_failed);
    }

    /**
     * Persists the chosen options to the account and finishes creating it in the background.
     */
    @VisibleForTesting
    public void onDone() {
        final SetupDataFragment setupData = setupController.getSetupData();
        final Account account = setupData.getAccount();
        // Leaves a saved account alone unless its host auth must be refreshed, so a repeated call
        // from onStartCompat after the account is stored changes nothing.
        if (account.isSaved() && ! setupData.requiresHostAuthRefresh()) {
            return;
        }

        // Validate then finish
        if (account.incomingAuth == null) {
            // The incoming HostAuth is read below for the IMAP check and later in FinishSetupTask,
            // so setup stops here without one.
            throw new IllegalStateException("in AccountSetupOptions with null mHostAuthRecv");
        }
        logEvent("FTUE Completed");
        isProcessing = true;


        // If the display name is not set in Account, derive one from the email address
        if (TextUtils.isEmpty(account.getDisplayName())) {
            account.setDisplayName(
                    AccountSetupStartFragment.extractDomain(account.getEmailAddress()));
        }

        // Clears bit 0x100 from the raw flags before the bits below are added.
        account.setFlags(account.getRawFlags() & ~0x100);

        // Sync interval: with email sync off it is -1. While loading, the protocol default is
        // used, because setupViews fills the spinner only when not loading. Otherwise the selected
        // SpinnerItem value is used; for example, an item built from the value "15" yields 15.
        if (emailSyncBox.isChecked()) {
            if (setupController.isLoading()) {
                account.setSyncInterval(protocolInfo.defaultSyncInterval);
            } else {
                SpinnerItem item = (SpinnerItem) securityTypeSpinner.getSelectedItem();
                account.setSyncInterval((Integer) item.value);
            }
        } else {
            account.setSyncInterval(-1);
        }

        // Check if the email sync window is set
        if (protocolInfo.supportsMailWindow && emailSyncBox.isChecked()) {
            // While loading, the lookback comes from getDefaultMailWindow; otherwise it comes from
            // the mail-window spinner. When the protocol has no mail window or email sync is off,
            // the lookback is left unchanged.
            if (setupController.isLoading()) {
                account.setSyncLookback(getDefaultMailWindow(setupController));
            } else {
                SpinnerItem item = (SpinnerItem) mailWindowSpinner.getSelectedItem();
                account.setSyncLookback((Integer) item.value);
            }
        }

        // Calendar lookback is set only for calendar-capable accounts with the box checked: from
        // the policy via getDefaultSyncInterval while loading, otherwise from the fixed default
        // window.
        if (setupData.getAccount().supportsCalendar() && calendarSyncBox.isChecked()) {
            // Check if the calendar sync window is set
            if (setupController.isLoading()) {
                account.setSyncCalLookback(getDefaultSyncInterval(setupController));
            } else {
                account.setSyncCalLookback(SyncDefaults.DEFAULT_CALENDAR_WINDOW);
            }
        }

        // An IMAP incoming protocol adds bit 0x4000; this match is exact, unlike the
        // case-insensitive check in startSmartFolderSync.
        if (getString(R.string.protocol_imap).equals(account.incomingAuth.protocol)) {
            account.flags |= 0x4000;
        }
        // accountType is used as an ordinal into Account.Type.values(), so it must lie within that
        // array or this throws ArrayIndexOutOfBoundsException.
        if (Account.isTypeEnabled(getActivity(), Account.Type.values()[account.accountType])) {
            account.flags |= 0x20000;
        }

        // Bit 0x10 stays set until onAccountAuthenticated clears it after the system account has
        // been added.
        account.flags |= 0x10;

        // Set security mode of the account
        if (setupData.getPolicy() != null && !account.isManaged()) {
            // Only unmanaged accounts take the setup policy. Bit 0x20, set below when a security
            // hold is needed, is what startFinalSetup tests before opening AccountSecurity, and
            // FinishSetupTask clears it.
            account.policy = setupData.getPolicy();
            if (SecurityPolicy.needsSecurityHold(account.policy)) {
                account.flags |= 0x20;
            }
        }

        // The checkbox states are read here on the UI thread and passed by value, so the
        // background task never touches the views.
        final boolean checked = emailSyncBox.isChecked();
        final boolean syncCalendar = setupData.getAccount().supportsCalendar() && calendarSyncBox.isChecked();
        final boolean syncContacts = setupData.getAccount().supportsContacts() && contactsSyncBox.isChecked();
        Tasks.submitLowPriority(() ->
        finishAccountSetup(account, setupData, checked, syncCalendar, syncContacts));
    }

    /**
     * Runs on a low-priority background thread queued by onDone. It stamps the device id, commits
     * the account and writes refreshed host auths. It then hands the account to
     * AccountChecker.addAccount, whose outcome arrives through authCallback.
     */
    public final void finishAccountSetup(final Account account, final SetupDataFragment setupData,
                              final boolean checked, final boolean syncCalendar,
                              final boolean syncContacts) {

        final FragmentActivity activity = getActivity();

        // getActivity is read once on this background thread; it is null if the fragment is no
        // longer attached, and the calls below take it as their Context.
        account.deviceId = Device.getDeviceId(activity);

        ProviderConfig.commitAccountSettings(activity, account, mSecurityPolicy, true);

        // If we've got a last-second change to host auth, save that update now
        if (setupData.requiresHostAuthRefresh()) {
            final HostAuth recvAuth = account.incomingAuth;
            // Only auths that already have a row are updated; an unsaved one is skipped, not
            // inserted.
            if (recvAuth != null && recvAuth.isSaved()) {
                recvAuth.update(activity,
                        recvAuth.toContentValues());
            }
            final HostAuth sendAuth = account.outgoingAuth;
            if (sendAuth != null && sendAuth.isSaved()) {
                sendAuth.update(activity,
                        sendAuth.toContentValues());
            }
        }

        // addAccount returns before its result is known; onAddAccountResult continues the flow
        // from authCallback.
        AccountChecker.addAccount(activity, account, checked, syncCalendar, syncContacts,
                authCallback);

        EmailUtils.broadcastAccountSettings(activity, account.id, account.isManaged());

        final AccountSetupState accountSettings = AccountSetupState.getForAddress(activity,
                account.getEmailAddress());

        // Marks the per-address setup state completed right after addAccount is requested, before
        // its result arrives.
        accountSettings.setCompleted(true);
    }

    /**
     * Builds a cancelable alert whose message is msgResId formatted with args. Its single button,
     * through onDialogEditDetails, finishes the hosting activity. getActivity supplies the
     * builder's context, so the fragment must be attached.
     */
    public final void showSetupFailedDialog(int msgResId, Object[] args) {
        final AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(getString(R.string.account_setup_failed_dlg_title))
                .setMessage(getString(msgResId, args))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.account_setup_failed_dlg_edit_details_action),
                        this::onDialogEditDetails)
                .show();
    }

    /**
     * Closes the hosting activity whichever button is passed.
     */
    public final void onDialogEditDetails(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    // Returns true if a required permission is not granted and the requester still reports it as needed.
    public final boolean hasPendingPermissions() {
        ensurePermissionStates();
        for (final String p : REQUIRED_PERMISSIONS) {
            // The stored Boolean is unboxed; ensurePermissionStates fills every required key, so
            // none is null here.
            if (!permissionStates.get(p)
                    && PermissionRequester.needsPermission(getActivity(), p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the options screen from the setup data. It returns early when detached or when there
     * is no incoming HostAuth. Otherwise it sets the sync box defaults and, when not loading and
     * email sync is on, builds the frequency and mail-window spinners. It also shows the contacts
     * and calendar rows per account capability and attaches group click handling.
     */
    @Override
    public void setupViews() {
        if (getActivity() == null) {
            return;
        }
        final SetupDataFragment setupData = setupController.getSetupData();
        final Account account = setupData.getAccount();
        final HostAuth recvAuth = setupData.getHostAuth(getActivity());
        if (recvAuth == null) {
            return;
        }
        protocolInfo = AccountChecker.getServiceInfo(getActivity().getApplicationContext(),
                recvAuth.protocol);
        // Server config is consulted only on a managed device; otherwise config stays null and
        // every sync box defaults to checked.
        final AccountManager2 cachedAccountManager =
                isDeviceManaged ? AppComponent.get().getAccountManager() : null;
        final boolean isExchange = account.supportsCalendar();
        if (isExchange) {
            emailSyncGroup.setVisibility(View.VISIBLE);
        }
        @Nullable final ServerConfig config = cachedAccountManager == null ? null
                : cachedAccountManager.getServerConfig(account.getEmailAddress());
        // Email box example: on a managed device with a managed account, the box is unchecked when
        // getSyncEmail returns FALSE or no config exists, since a missing config maps to FALSE. It
        // is checked when getSyncEmail returns TRUE or null.
        final Boolean ralbeNixWifiOnly = config != null ? config.getSyncEmail() : Boolean.FALSE;
        emailSyncBox.setChecked(!isDeviceManaged || !account.isManaged() || ralbeNixWifiOnly == null
                || Boolean.TRUE.equals(ralbeNixWifiOnly));
        // The back button runs onContinueClicked, which calls onDone at most once.
        setupController.getBackButton()
                .setOnClickListener(this::onContinueClicked);

        // Update the sync period values based on the account type
        final CharSequence[] frequentEntries;
        final CharSequence[] frequentValues;
        final String protocolSetForNewAccount = protocolInfo.protocol;

        // Update values based on the protocol of the service we've selected
        if (TextUtils.equals(protocolSetForNewAccount, getString(R.string.protocol_imap))
                && !account.supportsPush()) { // own intervals: an account with push (Account.supportsPush)
            // An IMAP account without push takes the POP3 interval entries, values and default
            // interval, so both protocols share one list.
            final AccountChecker.AccountCheckResult popInfo =
                    AccountChecker.getServiceInfo(getActivity(),
                            getString(R.string.protocol_pop3));
            frequentValues = popInfo.syncIntervalValues;
            frequentEntries = popInfo.syncIntervalEntries;
            account.setSyncInterval(
                    popInfo.defaultSyncInterval);
        } else {
            frequentValues = protocolInfo.syncIntervalValues;
            frequentEntries = protocolInfo.syncIntervalEntries;
            account.setSyncInterval(
                    protocolInfo.defaultSyncInterval);
        }
        // The spinner is filled only when not loading and email sync is on. Values are parsed with
        // Integer.valueOf, so each must be a decimal string, and the values array must be at least
        // as long as the entries.
        if (!setupController.isLoading() && emailSyncBox.isChecked()) {
            securityRow.setVisibility(View.VISIBLE);
            SpinnerItem[] frequencies = new SpinnerItem[frequentEntries.length];
            for (int i = 0; i < frequentEntries.length; ++i) {
                frequencies[i] = new SpinnerItem(Integer.valueOf(frequentValues[i].toString()),
                        frequentEntries[i].toString());
            }

            ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(getActivity(),
                    R.layout.account_setup_spinner_item, frequencies);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            securityTypeSpinner.setAdapter(adapter);
            // Preselects the default interval just written to the account.
            SpinnerItem.selectValue(securityTypeSpinner,
                    account.getSyncInterval());
        }

        // Update the mail window values based on the protocol we've selected
        if (protocolInfo.supportsMailWindow && !setupController.isLoading() && emailSyncBox.isChecked()) {
            mailWindowRow.setVisibility(View.VISIBLE);
            Resources res = getActivity().getResources();
            // Entries and values come from parallel resource arrays matched by index; the initial
            // choice is SyncDefaults.DEFAULT_MAIL_WINDOW, not a policy value.
            CharSequence[] windowEntries =
                    res.getTextArray(R.array.account_settings_mail_window_entries);
            CharSequence[] windowValues =
                    res.getTextArray(R.array.account_settings_mail_window_values);

            SpinnerItem[] windows = new SpinnerItem[windowEntries.length];
            for (int i = 0; i < windowEntries.length; ++i) {
                windows[i] = new SpinnerItem(Integer.valueOf(windowValues[i].toString()),
                        windowEntries[i].toString());
            }

            ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(getActivity(),
                    R.layout.account_setup_spinner_item, windows);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mailWindowSpinner.setAdapter(adapter);

            SpinnerItem.selectValue(mailWindowSpinner, SyncDefaults.DEFAULT_MAIL_WINDOW);
        }

        // If contact support is needed, show it and set default
        if (setupData.getAccount().supportsContacts()) {
            contactsGroup.setVisibility(View.VISIBLE);
            // Same default rule as the email box, driven by getSyncContacts: unchecked only for a
            // managed account on a managed device when the value is FALSE or config is missing.
            final Boolean contactsSyncWifiOnly = config != null ? config.getSyncContacts() : Boolean.FALSE;
            final boolean syncContacts =
                    !isDeviceManaged || !account.isManaged()
                            || contactsSyncWifiOnly == null
                            || Boolean.TRUE.equals(contactsSyncWifiOnly);
            contactsSyncBox.setChecked(syncContacts);
        }
        if (setupData.getAccount().supportsCalendar()) {
            calendarGroup.setVisibility(View.VISIBLE);
            // Same default rule again, driven by getSyncCalendar.
            final Boolean calendarSyncWifiOnly = config != null ? config.getSyncCalendar() : Boolean.FALSE;
            final boolean syncCalendar = !isDeviceManaged
                    || !account.isManaged() || calendarSyncWifiOnly == null
                    || Boolean.TRUE.equals(calendarSyncWifiOnly);
            calendarSyncBox.setChecked(syncCalendar);
        }

        // Tagging only when a row is shown lets updateSyncVisibility toggle the rows for the email
        // group and leave the other groups untouched.
        if (mailWindowRow.getVisibility() == View.VISIBLE || securityRow.getVisibility() == View.VISIBLE) {
            emailSyncGroup.setTag(EMAIL_SYNC_PARENT_TAG);
        }

        // Each group gets one click handler, bound to its first CheckBox child.
        setupCheckBoxClick(emailSyncGroup);
        setupCheckBoxClick(contactsGroup);
        setupCheckBoxClick(calendarGroup);
    }

    // Clicking anywhere on the group toggles its first checkbox
    public final void setupCheckBoxClick(final @NonNull ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View view = viewGroup.getChildAt(i);

            if (view instanceof CheckBox) {
                final CheckBox checkBox = (CheckBox) view;
                // The box is made non-focusable so focus and clicks go to the group, whose
                // listener toggles it; a group with no CheckBox child gets no listener.
                checkBox.setFocusable(false);

                viewGroup.setOnClickListener(view1 ->
                toggleCheckBox(checkBox, viewGroup, view1));
                    // Only the first CheckBox found is wired.
                    break;
                }

            }
        }

    /**
     * Shows or hides the frequency and mail-window rows after the email box toggles. Both are
     * hidden when unchecked. When checked and not loading, the frequency row shows, and the window
     * row shows only if the protocol supports one. A group without EMAIL_SYNC_PARENT_TAG is left
     * unchanged.
     */
    public final void updateSyncVisibility(final @NonNull ViewGroup viewGroup, final @NonNull CheckBox checkBox) {
        if (viewGroup.getTag() != null && viewGroup.getTag().equals(EMAIL_SYNC_PARENT_TAG)) {
            if (!checkBox.isChecked()) {
                securityRow.setVisibility(View.GONE);
                mailWindowRow.setVisibility(View.GONE);
            } else if (!setupController.isLoading()) {
                securityRow.setVisibility(View.VISIBLE);
                if (protocolInfo.supportsMailWindow) {
                    mailWindowRow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Called from onAccountAuthenticated off the UI thread. Returns true when the address belongs
     * to a Purebred account and the helper says a cert access request is still needed.
     */
    @VisibleForTesting
    @WorkerThread
    public boolean isPurebredRegistered(final @NonNull Account account, final @NonNull PurebredHelper securityService) {
        try {
            return PurebredHelper.Companion.isPurebredAccount(account.emailAddress)
                    && securityService.needsCertAccessRequest();
        } catch (SecurityException e) {
            Logger.info(LogTags.LOG_TAG, "Boxer has no access to the purebred registration app");
            // Without access, treat the account as needing cert access
            return true;
        }

    }

    /**
     * Flips the box, then derives row visibility from its new state.
     */
    public final void toggleCheckBox(CheckBox checkBox, ViewGroup parentView, View view) {
                    boolean isChecked = checkBox.isChecked();
                    checkBox.setChecked(!isChecked);
                    updateSyncVisibility(parentView, checkBox);
     }

    /**
     * Finishes the account after the system account has been added and continues with the
     * cert access screen or {@link #startFinalSetup}.
     */
    @VisibleForTesting
    public void onAccountAuthenticated() {
        final SetupDataFragment setupData = setupController.getSetupData();
        AccountAuthenticatorResponse authenticatorResponse = setupData.getAuthResponse();
        // The authenticator response is answered once with a null bundle and then removed from
        // setup data, so a later call does not answer it again.
        if (authenticatorResponse != null) {
            // send the result bundle back if need be
            authenticatorResponse.onResult(null);

            setupData.setAuthResponse(null);
        }

        final Account account = setupData.getAccount();
        final Context appContext = AppComponent.get().getContext();

        // Clears bit 0x10, which onDone set before the system account was added, then commits
        // again.
        account.flags &= ~0x10;
        ProviderConfig.commitAccountSettings(appContext, account, mSecurityPolicy, false);
        final ApplicationComponent component = AppComponent.get();
        // With the multi-account flag, defaults are applied on a background task when exactly one
        // account exists. Without the flag, they are applied directly when getLastAccountPosition
        // returns 1.
        final boolean isMultiAccountFeatureEnabled =
                component.getFeatureFlags().isEnabled("multiple_managed_account_support");
        if(isMultiAccountFeatureEnabled){
            applyDefaultPreferences(account, getActivity());
        } else {
            final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
            int lastAccountPosition = mailAppProvider.getLastAccountPosition();
            if (lastAccountPosition == 1) {
                PolicyActionHelper.applyAccountSettings(getContext(), account);
            }
        }

        if (account.isEasBased()) { // the EAS command schedulers are kept per account id (CommandSchedulerManager)
            easOperationManager.uncacheScheduler(account.id);
        }
        // Registers the account with ENS push when it is not yet registered or push notify is off.
        enforcePolicyForAccount(account.id);

        // Zeroes the stored time of the last user-properties update.
        AppComponent.get().getPrefs().setUserPropertiesUpdatedLast(0L);

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            // The activity doesn't exist anymore, nothing left to do here.
            return;
        }
        final Context activityContext = activity.getApplicationContext();

        // The Purebred check runs on this worker thread; only the screen launch is posted to the
        // UI thread.
        final PurebredHelper securityService = getSecurityService();
        if (isPurebredRegistered(account, securityService)) {
            activity.runOnUiThread(() -> openCertAccess(activity));
            return;
        }

        // With no cert request pending, setup continues to startFinalSetup on the UI thread.
        activity.runOnUiThread(() -> showSecurityScreen(activityContext));
    }

    /**
     * Shows the account security screen if the account is on security hold, otherwise
     * continues account creation once permissions are handled.
     */
    @VisibleForTesting
    public void startFinalSetup(@NonNull final Context activityContext) {
        final SetupDataFragment setupData = setupController.getSetupData();
        final Account account = setupData.getAccount();

        // Bit 0x20 is the one onDone sets when the policy needs a security hold; the screen's
        // result comes back through onActivityResult.
        if ((account.flags & 0x20) != 0) {
            Intent intent = AccountSecurity.createIntent(activityContext, account.id, false);
            startActivityForResult(intent, REQUEST_ACCOUNT_SECURITY);
        } else {
            final Runnable continueCreateAccount =
                    () -> completeAccountCreation(account, activityContext, setupData);
            // A permission that is both ungranted and still needed goes through the explanatory
            // dialog. Otherwise any ungranted ones are requested directly, and with none missing
            // the account is completed at once.
            if (hasPendingPermissions()) {
                showPermissionDialog(continueCreateAccount);
            } else {
                requestMissingPermissions(continueCreateAccount);
            }
        }
    }

    /**
     * Launches the cert access screen.
     * @param activity the activity to launch the cert access screen
     */
    public final void launchCertAccess(@NonNull Activity activity) {
        final Intent certAccessIntent = new Intent(activity, CertAccessRequesterActivity.class);
        activity.startActivityForResult(certAccessIntent, REQUEST_CERT_ACCESS);
    }

    /**
     * Resume point after onActivityResult: runs the final setup task and starts initial sync, but
     * unlike completeAccountCreation it schedules no smart-folder sync.
     */
    public final void continueAfterPermissions() {
        runFinalSetupTask();
        final Account account = setupController.getSetupData().getAccount();
        startInitialSync(account, account.getDescription(getActivity()));
    }

    public final void openCertAccess(final FragmentActivity activity) {
        launchCertAccess(activity);
    }

    @VisibleForTesting
    public PurebredHelper getSecurityService() {
        return AppComponent.get().getPurebredHelper();
    }

    public final void showSecurityScreen(final Context activityContext) {
        startFinalSetup(activityContext);
    }

    /**
     * Runs FinishSetupTask, starts initial sync and schedules the IMAP smart-folder sync; the
     * account description is what both sync calls receive as the protocol.
     */
    public final void completeAccountCreation(final Account account, final Context activityContext,
            final SetupDataFragment setupData) {
        runFinalSetupTask();
        final String protocol = account.getDescription(activityContext);
        startInitialSync(account, protocol);
        final String accountEmail = setupData.getAccount().getEmailAddress();
        startSmartFolderSync(activityContext, protocol, accountEmail, protocolInfo);
    }

    public static void startSmartFolderSync(final Context activityContext, final String protocol,
            final String accountEmail, final AccountChecker.AccountCheckResult serviceInfo) {

        // Non-IMAP protocols schedule nothing. For IMAP, matched case-insensitively, a one-shot
        // wakeup alarm fires 10 × 60 × 1000 = 600,000 ms, ten minutes, after the current elapsed
        // real time. It delivers these extras to EmailBroadcastReceiver, and serviceInfo must be
        // non-null on this path.
        if (protocol != null
                && protocol.equalsIgnoreCase(activityContext.getString(R.string.protocol_imap))) {
            // only schedule sync for IMAP accounts
            Bundle bundle = new Bundle(6);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, false);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, false);
            bundle.putBoolean("__populate_smart_folder_data__", true);
            bundle.putString("callback_uri", EmailContent.NOTIFIER_URI.toString());
            bundle.putString("__account_email_address__", accountEmail);
            bundle.putString("__account_type__", serviceInfo.accountType);

            Intent smartFolderIntent = new Intent(activityContext, EmailBroadcastReceiver.class);
            smartFolderIntent.setAction("com.jalvidor.email.broadcast.smart_folder_sync");
            smartFolderIntent.putExtras(bundle);

            AlarmManager alarm = (AlarmManager) activityContext.getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP measures from boot and wakes the device; the PendingIntent
            // uses request code 0 and flags 0.
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + (10 * 60 * 1000),
                    PendingIntentType.BROADCAST.create(activityContext, 0, smartFolderIntent,0));
        }
    }

    /**
     * Looks up the service for the given protocol string and asks it to start the first sync. A
     * missing service info or context throws IllegalArgumentException to the caller; an unbound or
     * failing service is only logged.
     */
    private void startInitialSync(final Account account, final String protocol) {
        final AccountChecker.AccountCheckResult service = AccountChecker.getServiceInfo(getActivity(), protocol);
        if (service == null || getContext() == null) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Service info not found for account: %s, " +
                            "and protocol: %s", account, protocol));
        }

        final IEmailService serviceCaller =
                AccountChecker.getServiceProxy(getContext().getApplicationContext(), service.protocol);
        try {
            // getServiceProxy answers null when the service does not bind: logged as a failed start.
            if (serviceCaller == null) {
                throw new RemoteException("No email service bound for protocol " + service.protocol);
            }
            serviceCaller.startInitialSync(account.getId());
        } catch (final RemoteException re) {
            Logger.errorWithThrowable(setupController.getTag(), re,
                    "An exception occurred starting initial sync");
        }
            }
            
    /**
     * Submits FinishSetupTask and keeps its future in setupTask. A true result means the account
     * is on security hold, so AccountSecurity opens; otherwise progress is hidden if the fragment
     * is still added. Both callbacks clear setupTask first.
     */
    public final void runFinalSetupTask() {
        final Account account = setupController.getSetupData().getAccount();
        // The account and application context are captured at submit time, so onSuccess does not
        // call getActivity.
        final Context context = getActivity().getApplicationContext();
    
        // Kick off account finalization on a background thread
        final FinishSetupTask task = new FinishSetupTask(this);
        setupTask = taskScheduler.submitCallable(0, task).addCallback(new FullCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean result) {
                setSetupTask(AccountSetupOptionsFragment.this, null);
                if (result != null && result) {
                    // We cannot move on. Need the user to agree to remote security.
                    final Intent intent = AccountSecurity.createIntent(context, account.id, false);
                    startActivityForResult(intent, REQUEST_SECURITY_HOLD);
                } else {
                    if (AccountSetupOptionsFragment.this.isAdded()) {
                        setupController.hideProgress();
                    }
                }
            }
    
            @Override
            public void onFailure(final Exception e) {
                setSetupTask(AccountSetupOptionsFragment.this, null);
                Logger.errorWithThrowable(LogTags.LOG_TAG, e, "Failed to execute final setup task");
                }
        });
    }

    /**
     * Does nothing without a context. Otherwise, on a high-priority task, it applies policy
     * settings only if exactly one account exists when the task runs.
     */
    public final void applyDefaultPreferences(@NonNull final Account account, @Nullable final
            Context activityContextRef) {
        if (activityContextRef == null) {
            return;
        }

        final Context appContext = activityContextRef.getApplicationContext();

        Tasks.submitHighPriority(() -> {
            if (Account.getAllAccounts(appContext).size() == 1) {
                PolicyActionHelper.applyAccountSettings(appContext, account);
                Logger.debug(LogTags.LOG_TAG, "Default user preferences have " + "been set");
            } });
            }
    
    /**
     * Posts to the UI thread so it can be called from any thread; getActivity must be non-null at
     * the time of the call.
     */
    public final void showErrorDialog(final int msgResId, final Object... args) {
        getActivity().runOnUiThread(() -> showSetupFailedDialog(msgResId, args));
            
        }
        
    /**
     * Lists every key of permissionStates, granted or not, so ensurePermissionStates must have run
     * first. The action is stored even when the fragment is not added and the dialog is not shown.
     */
    public final void showPermissionDialog(@NonNull final Runnable onAvailableRunnable) {
        final Set<String> keySet = permissionStates.keySet();
        final DialogFragment permissionsDialog = RequestPermissionsDialogCompat
                .newInstanceWithPermissions(keySet.toArray(new String[keySet.size()]));
        pendingPermissionAction = onAvailableRunnable;
        if (isAdded()) {
            permissionsDialog
                    .show(getActivity().getSupportFragmentManager(), "RequestPermissionsDialogCompat");
        }
            }
    
    /**
     * Static setter used by the anonymous callbacks in runFinalSetupTask to clear setupTask.
     */
    public static void setSetupTask(final AccountSetupOptionsFragment frag,
            final FutureTask<Boolean> task) {
        frag.setupTask = task;
            }

    public static String getLogTag() {
        return LOG_TAG;
    }
            
    /**
     * Collects the required permissions recorded as not granted, checking the notification
     * permission only on Android 13 (TIRAMISU) and later, and requests them with request code 0.
     * For example, if only the two calendar permissions are FALSE, both are requested and the
     * action waits for onRequestPermissionsResult. With none missing, the action runs at once.
     */
    public final void requestMissingPermissions(@Nullable final Runnable onAvailableRunnable) {
        ensurePermissionStates();
        final List<String> missing = new ArrayList<>();
        // Each check compares by reference against Boolean.FALSE; a key absent from the map yields
        // null and is skipped.
        if (permissionStates.get(PermissionUtils.getReadCalendarPermission()) == Boolean.FALSE) {
            missing.add(PermissionUtils.getReadCalendarPermission());
        }
        if (permissionStates.get(PermissionUtils.getWriteCalendarPermission()) == Boolean.FALSE) {
            missing.add(PermissionUtils.getWriteCalendarPermission());
        }
        if (permissionStates.get(PermissionUtils.getReadContactsPermission()) == Boolean.FALSE) {
            missing.add(PermissionUtils.getReadContactsPermission());
        }
        if (permissionStates.get(PermissionUtils.getWriteContactsPermission()) == Boolean.FALSE) {
            missing.add(PermissionUtils.getWriteContactsPermission());
        }
        if (permissionStates.get(PermissionUtils.getWriteExternalStoragePermission()) == Boolean.FALSE) {
            missing.add(PermissionUtils.getWriteExternalStoragePermission());
        }
        if (permissionStates.get(PermissionUtils.getPhoneStatePermission()) == Boolean.FALSE) {
            missing.add(PermissionUtils.getPhoneStatePermission());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionStates.get(PermissionUtils.getPostNotificationsPermission()) == Boolean.FALSE) {
                missing.add(PermissionUtils.getPostNotificationsPermission());
            }
        }
        if (!missing.isEmpty()) {
            pendingPermissionAction = onAvailableRunnable;
            requestPermissions(missing.toArray(new String[missing.size()]), 0);
        } else if (onAvailableRunnable != null) {
            // nothing to do here, just continue
            onAvailableRunnable.run();
        }
    }
    
    /**
     * Builds the map from the permission checker when it is missing or its size differs from
     * REQUIRED_PERMISSIONS. Once built at full size it is reused without rechecking, so later
     * grant changes are not seen here.
     */
    public final void ensurePermissionStates() {
        if (permissionStates == null || permissionStates.size() != REQUIRED_PERMISSIONS.size()) {
            permissionStates = new ArrayMap<>(REQUIRED_PERMISSIONS.size());
            for (final String perm : REQUIRED_PERMISSIONS) {
                permissionStates.put(perm,
                        AppComponent.get().getPermissionChecker()
                                .isGranted(getActivity(), perm));
            }
        }
    }
    
    /**
     * Callable that taskScheduler runs for runFinalSetupTask. It holds the fragment through a
     * WeakReference so a queued task does not keep it reachable. It returns FALSE when the
     * fragment is gone or not added.
     */
    @VisibleForTesting
    public static class FinishSetupTask implements Callable<Boolean> {
        public final WeakReference<AccountSetupOptionsFragment> fragmentRef;
    
        public FinishSetupTask(@NonNull final AccountSetupOptionsFragment frag) {
            fragmentRef = new WeakReference<>(frag);
        }
    
        @Override
        public Boolean call() {
            final AccountSetupOptionsFragment frag = fragmentRef.get();
            // It names the account, fills in default and signature values and commits. It then
            // configures managed and calendar state and binds folders and delegators. It returns
            // whether the account is on security hold.
            if (frag != null && frag.isAdded()) {
                final Context appContext = frag.getActivity().getApplicationContext();
                final SetupDataFragment setupData = frag.setupController.getSetupData();
                final Account account = setupData.getAccount();
                String senderName = setupData.getAccountName();
    
                // Check account name from setupData
                if (TextUtils.isEmpty(senderName)) {
                    // Try to use its domain
                    final String domain = frag.getDomainFromEmail(account.getEmailAddress());
                    if (!TextUtils.isEmpty(domain)) {
                        senderName = domain;
                    }
                }
    
                // -1 from getDefaultAccountId means no default account exists, so this one becomes
                // the default.
                if (Account.getDefaultAccountId(appContext) == -1L) {
                    account.setDefault(true);
                }
                // If both the setup name and the domain are empty, senderName stays as returned
                // and is still written as the display name.
                setupData.setAccountName(senderName);
                account.setDisplayName(senderName);
                account.setSenderName(setupData.getSenderName());
    
                // Set default signature if none is set
                if (TextUtils.isEmpty(account.getSignature())) {
                    account.setSignature(ProviderConfig.getDefaultSignature(appContext));
                }
    
                // Commit changes and take final steps
                account.flags &= ~0x20;
                // Bit 0x20 is cleared before this commit; the hold answer returned below comes
                // from Account.isSecurityHold instead.
                ProviderConfig.commitAccountSettings(appContext, account, frag.mSecurityPolicy, false);
                // Managed accounts mirror the final values into AccountSettings for their address,
                // with lookbacks written as strings, e.g. 3 becomes "3".
                if (account.isManaged()) {
                    final AccountSettings accountSettings =
                            new AccountSettings(appContext, account.getEmailAddress());
                    accountSettings.setDescription(account.getDisplayName());
                    accountSettings.setSenderName(account.getSenderName());
                    accountSettings.setSignature(account.getSignature());
                    accountSettings.setSyncLookBack(String.valueOf(account.getSyncLookback()));
                    accountSettings.setSyncCalLookBack(String.valueOf(account.getSyncCalLookback()));
    
                    enableManagedAccount(account, appContext);
                }
    
                if (account.supportsCalendar()) {
                    // Calendar-capable accounts get their event hashes computed for this address.
                    EventHashCalculator.updateHashes(appContext, account.emailAddress);
                }
    
                AppComponent.get().getFolderBinding()
                        .bindAccount(account.id, account.emailAddress);
    
                MailActivityEmail.onAccountCreated(appContext);
    
                // the protocol's service comes up for the new account: its binding is made and kept
                AccountChecker.getServiceProxy(appContext, account.incomingAuth.protocol);
    
                // Delegator binding comes after the service start; failures are logged inside
                // addDelegatedAccounts and do not stop setup.
                addDelegatedAccounts(appContext, account);
    
                ProfileConflicts.resolve(appContext);
    
                // True makes runFinalSetupTask's callback open the AccountSecurity screen.
                return Account.isSecurityHold(appContext, account.id);
            } else {
                return Boolean.FALSE;
            }
        }

        /**
         * Makes this the default managed account only under the multi-account flag and when
         * getManagedAccountId reports -1.
         */
        @VisibleForTesting
        public void enableManagedAccount(final @NonNull Account account, final @NonNull Context appContext) {
            final ApplicationComponent component = AppComponent.get();
            final boolean isMultiAccountFeatureEnabled =
                    component.getFeatureFlags().isEnabled("multiple_managed_account_support");
            if(isMultiAccountFeatureEnabled && Account.getManagedAccountId(appContext) == -1L){
                account.setAsDefaultManagedAccount(appContext);
            }
        }

        /**
         * Binds the account to each delegator address saved under its email; a Failure result is
         * logged and the loop goes on. After all attempts for a non-empty list,
         * clearDelegatorEmails is called; with no entry for this address, nothing changes.
         */
        @VisibleForTesting
        public void addDelegatedAccounts(Context context, Account account) {

            final SecurePrefs prefs = AppComponent.get().getPrefs();
            final Map<String, List<String>> delegatorsMap = prefs.getDelegatorEmails();
            if (delegatorsMap != null && delegatorsMap.containsKey(account.emailAddress)) {
                final List<String> delegatorEmails = delegatorsMap.get(account.emailAddress);

                if (delegatorEmails != null && !delegatorEmails.isEmpty()) {
                    final BoxerAccountManager accountManager = new BoxerAccountManager();
                    delegatorEmails.forEach(email -> {
                        final BoxerAccountManager.Result result =
                                accountManager.bindToDelegator(context, account, email);
                        if (result instanceof BoxerAccountManager.Result.Failure) {
                            Logger.warn(AccountSetupOptionsFragment.getLogTag(), "Add Delegated account error: " +
                                    ((BoxerAccountManager.Result.Failure) result).getMessage());
                        }
                    });

                    prefs.clearDelegatorEmails();
                }
            }
        }
    }

    @Override
    @Nullable
    public String getTitle(){
            final String title =
                    getString(
                            R.string.account_setup_options_title);
            return title;
    }

    /**
     * Hides the controller's next, done and back buttons and reads whether the environment is
     * managed. It also restores isProcessing, which is false on a fresh start.
     */
    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);

        // Hide the buttons in the options fragment.
        setupController.getNextButton().setVisibility(View.GONE);
        setupController.getDoneButton().setVisibility(View.GONE);
        setupController.getBackButton().setVisibility(View.GONE);
        isDeviceManaged = Environment2.isManaged();

        isProcessing = savedInstanceState != null
                && savedInstanceState.getBoolean(IS_PROCESSING_KEY, false);
        }
        
    @Override
    public void onCreateCompat(final Bundle savedInstanceState) {
        // Dagger injection runs before super so the injected fields are set before the base
        // class's create logic.
        AndroidSupportInjection.inject(this);
        super.onCreateCompat(savedInstanceState);
        }
        
    @Override
    public View onCreateViewCompat(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The binding's views are stored in fields that setupViews, onDone and
        // updateSyncVisibility read later.
        final AccountSetupOptionsBinding binding =
                AccountSetupOptionsBinding.inflate(inflater, container, false);
        securityTypeSpinner = binding.accountCheckFrequency;
        contactsSyncBox = binding.accountSyncContacts;
        calendarSyncBox = binding.accountSyncCalendar;
        emailSyncBox = binding.accountSyncEmail;
        contactsGroup = binding.accountSyncContactsLayout;
        calendarGroup = binding.accountSyncCalendarLayout;
        emailSyncGroup = binding.accountSyncEmailLayout;
        mailWindowSpinner = binding.accountSyncWindow;
        securityRow = binding.accountCheckFrequencyLayout;
        mailWindowRow = binding.accountSyncWindowRow;
        statusText = binding.customProgress.message;
        return binding.getRoot();
}

    /**
     * Any activity result, whatever its request and result codes, leads into the permission step
     * and then continueAfterPermissions; the intent data is not read.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        final Runnable continueCreateAccount = this::continueAfterPermissions;
        if (hasPendingPermissions()) {
            showPermissionDialog(continueCreateAccount);
        } else {
            requestMissingPermissions(continueCreateAccount);
    }
    }
    
    /**
     * Each start shows the creating message and runs onDone directly, setting isFinishing first so
     * the continue click cannot run it again. onDone itself returns early once the account is
     * saved with no pending host auth refresh.
     */
    @Override
    public void onStartCompat() {
        super.onStartCompat();

        statusText.setText(R.string.account_setup_creating_account_msg);

        isFinishing = true;
        logAccountOptionsView(setupController.getSetupData().getAccount());
        onDone();
    }

    /**
     * Logs the options-view impression with the account type name; accountType indexes
     * Account.Type.values() as in onDone.
     */
    public final void logAccountOptionsView(@NonNull final Account account) {
        final Account.Type[] accountTypes = Account.Type.values();
        final Account.Type accountType = accountTypes[account.accountType];
        final AnalyticsEvent.Builder event =
                createImpression("Account Options View")
                        .addProperty("Account Type", Account.getTypeName(accountType));
        final SetupDataFragment setupData = setupController.getSetupData();
        // Without restrictions or a policy, the event is sent at once. Otherwise it is sent after
        // the preferences load and is not sent if loading fails.
        // restrictions: a server policy (policyKey) or the console's (a managed account)
        if (!(account.policyKey != 0 || account.isManaged())
                || setupData.getPolicy() == null) {
            // nothing more to check, just log the event to analytics
            sendEvent(event.build());
            return;
        }

        // Example: a managed account whose setup policy has maxCalendarLookback 4 and
        // maxEmailLookback 3 gets labels for 4 and 3 from AccountTypeNames, computed on a
        // low-priority task.
        Tasks.callLowPriority(() ->
            getAccountPreferences(setupData))
            .addCallback(new FullCallback<AccountPreferences>() {
                        @Override
                public void onSuccess(final AccountPreferences result) {
                    if (result != null) {
                        final String forCalendar = AccountTypeNames
                                .calendarLookbackLabel(result.getCalendarSyncPolicy());
                        final String forMail = AccountTypeNames
                                .mailLookbackLabel(result.getRalbeNixPolicy());
                        event.addProperty("Calendar Synced For", forCalendar);
                        event.addProperty("Mail Synced For", forMail);
                }
                    sendEvent(event.build());
                }

                        @Override
                public void onFailure(final Exception e) {
                    Logger.errorWithThrowable(LogTags.LOG_TAG, e, "Failed to compute aggregate policies");
            }
        });
    }

    /**
     * @return a list of all permissions that Boxer needs to request from the user.
     */
    @VisibleForTesting
    public static List<String> buildRequiredPermissions() {
        // Six permissions are always added, plus post-notifications on Android 13 and later,
        // giving seven there; the capacity of 6 only sizes the initial array.
        final List<String> permissions = new ArrayList<>(6);
        permissions.add(PermissionUtils.getReadCalendarPermission());
        permissions.add(PermissionUtils.getWriteCalendarPermission());
        permissions.add(PermissionUtils.getReadContactsPermission());
        permissions.add(PermissionUtils.getWriteContactsPermission());
        permissions.add(PermissionUtils.getWriteExternalStoragePermission());
        permissions.add(PermissionUtils.getPhoneStatePermission());
        if (DeviceUtils.isAtLeastT()) {
            permissions.add(PermissionUtils.getPostNotificationsPermission());
        }
        return permissions;
    }

    /**
     * Ignores the request code and grant results: the stored action runs whether or not anything
     * was granted, and with no action stored, progress is hidden.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (pendingPermissionAction != null) {
            pendingPermissionAction.run();
        } else {
            setupController.hideProgress();
        }
    }

    /**
     * The sync windows the setup data's server policy prescribes (its lookback codes; 0 where it sets
     * none, and without a policy); the policy holds no notification restriction level (-1).
     */
    static AccountPreferences getAccountPreferences(@NonNull final SetupDataFragment setupData) {
        final Policy policy = setupData.getPolicy();
        return new AccountPreferences() {
            @Override
            public int getCalendarSyncPolicy() {
                return policy != null ? policy.maxCalendarLookback : 0;
            }

            @Override
            public int getRalbeNixPolicy() {
                return policy != null ? policy.maxEmailLookback : 0;
            }

            @Override
            public int getLevel() {
                return -1;
            }
        };
    }

    /**
     * Calendar lookback used while loading: the policy's maxCalendarLookback when nonzero, else
     * SyncDefaults.DEFAULT_CALENDAR_WINDOW. For example, a policy value of 4 gives 4, while no
     * policy yields 0 and so the default.
     */
    @VisibleForTesting
    public static int getDefaultSyncInterval(@NonNull final SetupCallbacks setupController) {
        int calendarSyncInterval =
                getAccountPreferences(setupController.getSetupData()).getCalendarSyncPolicy();
        if (calendarSyncInterval != 0) {
            return calendarSyncInterval;
        }

        return SyncDefaults.DEFAULT_CALENDAR_WINDOW;
    }

    /**
     * Use the existing SetupData information to try and return an appropriate
     * default value for the current sync lookback
     * @param setupController fragment that contains relevant setup data
     */
    @VisibleForTesting
    public static int getDefaultMailWindow(@NonNull final SetupCallbacks setupController) {
        int ralbeNixInterval =
                getAccountPreferences(setupController.getSetupData()).getRalbeNixPolicy();
        // Example: a policy maxEmailLookback of 3 returns 3; no policy or a value of 0 falls
        // through to SyncDefaults.DEFAULT_MAIL_WINDOW.
        if (ralbeNixInterval != 0){
            return ralbeNixInterval;
        }

        return SyncDefaults.DEFAULT_MAIL_WINDOW;
    }

    /**
     * Saves isProcessing so a recreated fragment knows processing had begun.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_PROCESSING_KEY, isProcessing);
        }

    @Override
    public void onStop() {
        // Cancel the final setup task if it is still running.
        if (setupTask != null) {
            // cancel(true) interrupts the task's thread if it is running; a task that has already
            // finished is unaffected.
            setupTask.cancel(true);
    		}
        super.onStop();
            }
    
    @Override
    public void onViewCreatedCompat(final View view, final Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        // Padding and margins are adjusted for edge-to-edge drawing; the boolean arguments follow
        // the extension's parameter order.
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(view, false, false);
        EdgeToEdgeExtKt.applyMarginsForEdgeToEdge(view, true, true, false); // includeIMESForBottom: the extension's default
    }

    @Override
    public boolean isWatermarkReviewed(){
        return true;
    }

    /**
     * Registers ENS push for the account when a state manager exists and the account is either
     * unregistered or has push notify off; a registered account with push on is left as it is.
     */
    @VisibleForTesting
    public void enforcePolicyForAccount(final long accountId) {
        final EnsStateManager pushProvider = AppComponent.get().getEnsStateManager(); // the ENS push provider (push type 3)
        final EnsStateManager manager = AppComponent.get().getEnsStateManager();
        if (pushProvider != null
                && (!manager.isAccountEnsRegistered(accountId) || !manager.isPushNotifyEnabled(accountId))) {
            pushProvider.register(accountId);
        }
    }
}
