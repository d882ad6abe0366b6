package com.jalvidor.email.activity.setup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;

import com.jalvidor.common.fragment.LockSafeSupportFragment;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.R;
import com.jalvidor.email.mail.Sender;
import com.jalvidor.email.mail.store.Store;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.Policy;
import com.jalvidor.emailcommon.service.IEmailServiceCallback;
import app.archive.ProviderQueries;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.policy.SecurityPolicy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountCheckSettingsFragment extends LockSafeSupportFragment {

    public final static String LOG_TAG = LogTag.getLogTag() + "/EmailAccountSetup";

    public final static String FRAGMENT_TAG = "AccountCheckStgFrag";

    // OK
    public final static int RESULT_OK = 0;

    // General non-specific error
    public final static int RESULT_ERROR = 1;

    // Security policies declined, or auto-discover authentication failed
    public final static int RESULT_DENIED = 2;

    // Progress: retrieving account information
    private final static int STEP_CHECKING = 1;
    private static final String FLAGS_ARG_KEY = "FLAGS";

    // Client certificate required
    public final static int RESULT_CERTIFICATE_REQUIRED = 3;

    // User canceled
    public final static int RESULT_CANCELLED = 4;

    public final static int ACTION_CONTINUE = 0;

    public final static int ACTION_RETRY = 1;

    public final static int ACTION_EDIT = 2;

    public final static int FLAG_DISABLE_RETRY = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            FLAG_DISABLE_RETRY
    })
    public @interface DialogFlags {}

    /** Setup data from the hosting activity */
    private SetupDataFragment setupData;

    /** Progress dialog shown while checking */
    private CheckingDialog progressDialog;

    AccountCheckTask checkTask;
    private int pendingState = STEP_IDLE;
    private MessagingException pendingException;

    private boolean isAttached;
    private boolean isPaused = false;

    private int flags;

    private final Handler handler = new Handler();
    private AtomicBoolean autoDiscoverDone = new AtomicBoolean(false);
    private final ServiceCallback serviceCallback = new ServiceCallback();
    private final Runnable autoDiscoverTimeout = () -> {
        if(!autoDiscoverDone.get()) {
            showState(STEP_MANUAL, new AutoDiscoverResults(false, null, null));
        }
    };

    /**
     * Creates a fragment that checks the account settings and reports the outcome back to
     * the target fragment or the activity.
     *
     * @param setupDataFragment is the configured target fragment
     */
    public static AccountCheckSettingsFragment newInstance(int action, int flags, @Nullable Fragment
        setupDataFragment) {
        final AccountCheckSettingsFragment f = new AccountCheckSettingsFragment();
        final Bundle args = new Bundle(1);
        args.putInt(FLAGS_ARG_KEY, flags);
        f.setArguments(args);
        f.setTargetFragment(setupDataFragment, action);
        return f;
    }

    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }

    /**
     * Retain the instance and read the dialog flags.
     */
    @Override
    public void onCreateSafe(Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);
        setRetainInstance(true);
        flags = readFlags(getArguments());
    }

    /**
     * On activity create, perform the desired check operation.
     */
    @Override
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        super.onActivityCreatedSafe(savedInstanceState);

        // Mark as attached before any events are reported
        isAttached = true;

        // Use a guard so we don't start this async task when restoring the fragment.
        if (checkTask == null) {
            final int mode = getTargetRequestCode();
            setupData = ((SetupController) getActivity()).getSetupData();
            final Account account = setupData.getAccount();
            checkTask = (AccountCheckTask) new AccountCheckTask(mode, account)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Unbind the target fragment before saving state.
        setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();

        isPaused = false;

        // Report any state reached while we were paused
        if (pendingState != STEP_IDLE) {
            showState(pendingState, pendingException);
        }
    }

    /**
     * Make sure we cancel the active check when pausing.
     */
    @Override
    public void onPause() {
        super.onPause();

        isPaused = true;
        cancelCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        final FragmentManager fm = getFragmentManager();

        // Clear the dialogs' references to this fragment
        final Fragment progressFragment = fm.findFragmentByTag(CheckingDialog.TAG);
        if (progressFragment != null) {
            progressFragment.setTargetFragment(null, 0);
        }
        final Fragment errorFragment = fm.findFragmentByTag(ErrorDialog.TAG);
        if (errorFragment != null) {
            errorFragment.setTargetFragment(null, 0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        isAttached = false;

        // Tell the target that the check was aborted
        final Callbacks target = getCallbacks();
        if (target != null) {
            target.onCheckAborted();
        }
    }

    /**
     * Display a particular state/result.  When displaying a final result, this method must
     * report the result back to the target fragment; this will usually lead immediately
     * to detachment and destruction of this fragment.
     */
    private void showState(final int state, MessagingException ex) {
        pendingState = state;
        pendingException = ex;

        // state changes are only valid if we have an activity, and are not paused.
        if (!isResumed() || isRemoving() || !isAttached || isPaused) {
            return;
        }

        final FragmentManager fm = getFragmentManager();
        switch (state) {
            case STEP_MANUAL:
                // Auto-discover finished; use its host settings if both are present
                final AutoDiscoverResults autoDiscoverResults = (AutoDiscoverResults)ex;
                final HostAuth incomingHostAuth = autoDiscoverResults.incomingHostAuth;
                final HostAuth outgoingHostAuth = autoDiscoverResults.outgoingHostAuth;
                final boolean autoDiscoverComplete = incomingHostAuth != null &&
                        outgoingHostAuth != null;

                if(autoDiscoverComplete) {
                    final Account account = setupData.getAccount();
                    account.incomingAuth = incomingHostAuth;
                    account.outgoingAuth = outgoingHostAuth;
                }
                dismissProgressDialog();
                fm.popBackStack();
                final Callbacks target = getCallbacks();
                if (target != null) {
                    target.onSetupResult(autoDiscoverComplete ? RESULT_OK : RESULT_ERROR,
                            setupData);
                }
                break;
            case STEP_AUTO_DISCOVER:
            case STEP_ERROR:
                dismissProgressDialog();

                if (isAutoDiscoverMode()) {
                    fm.popBackStack();
                    returnWithEdit();
                } else {
                    if (ex.getExceptionType() == 20) {
                        // user canceled, return to account setup
                        fm.popBackStack();
                        final Callbacks target2 = getCallbacks();
                        if (target2 != null) {
                            target2.onCheckResult(RESULT_CANCELLED, setupData);
                        }
                    } else if(fm.findFragmentByTag(ErrorDialog.TAG) == null) {
                        final ErrorDialog fragment = ErrorDialog.newInstance(getActivity(), this,
                                pendingException, setupData.getAccount().isManaged());
                        fm.beginTransaction().add(fragment, ErrorDialog.TAG).commit();
                    }
                }
                break;
            case STEP_SECURITY:
                dismissProgressDialog();

                if (setupData.getAccount().isManaged()) {
                    completeSetup(true);
                } else if(fm.findFragmentByTag(SecurityRequiredDialog.TAG) == null) {
                    final String hostName = ex.getMessage();
                    final SecurityRequiredDialog securityDialog = SecurityRequiredDialog.newInstance
                                    (this, hostName != null ? hostName.trim() : hostName);
                    fm.beginTransaction().add(securityDialog, SecurityRequiredDialog.TAG).commit();
                }
                break;
            case STEP_DONE:
                // Report success and pop this fragment
                dismissProgressDialog();
                fm.popBackStack();
                final Callbacks target3 = getCallbacks();
                if (target3 != null) {
                    target3.onCheckResult(RESULT_OK, setupData);
                }
                break;
            default:
                progressDialog = (CheckingDialog) fm.findFragmentByTag(CheckingDialog.TAG);
                if (progressDialog == null) {
                    progressDialog = CheckingDialog.newInstance(this, pendingState);
                    fm.beginTransaction().add(progressDialog, CheckingDialog.TAG).commit();
                } else {
                    progressDialog.setProgressStep(pendingState);
                }
                break;
        }
    }


    /**
     * Shared code used to obtain the target fragment.
     */
    private Callbacks getCallbacks() {
        final Fragment target = getTargetFragment();
        if (target instanceof Callbacks) {
            return (Callbacks) target;
        }
        final Object activity = getActivity();
        if (activity instanceof Callbacks) {
            return (Callbacks) activity;
        }
        return null;
    }

    /**
     * Shared code used to remove the progress dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog == null) {
            final FragmentManager fm = getFragmentManager();
            progressDialog = (CheckingDialog) fm.findFragmentByTag(CheckingDialog.TAG);
        }
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    /**
     * Cancels the running check, dismisses the progress dialog and pops this fragment.
     */
    public void cancelCheck() {
        ProviderQueries.cancelTask(checkTask);
        dismissProgressDialog();
        checkTask = null;

        popFragment();
    }

    /**
     * Called by progress dialog when it is canceled.
     */
    private void onCheckCancelled() {
        ProviderQueries.cancelTask(checkTask);
        checkTask = null;

        popFragment();
    }

    /**
     * Called by the error dialog when the user agrees to provide a client certificate.
     */
    private void proceedWithEdit() {
        final Callbacks target = getCallbacks();
        if (target != null) {
            target.onCheckResult(RESULT_CERTIFICATE_REQUIRED, setupData);
        }
        popFragment();
    }

    /**
     * Return to the editor fragment.
     */
    private void returnWithEdit() {
        final Callbacks target = getCallbacks();
        if (target != null) {
            if (pendingState == STEP_AUTO_DISCOVER) {
                target.onSetupResult(RESULT_DENIED, setupData);
            } else {
                target.onCheckResult(RESULT_ERROR, setupData);
            }
        }
        popFragment();
    }

    /**
     * Return to the account setup fragment
     */
    private void cancelSetup() {
        final Callbacks target = getCallbacks();
        if (target != null) {
            target.onSetupCancelled();
        }
        popFragment();
    }

    /**
     * Use the public API from FragmentManager to safely pop our fragment from the stack.
     */
    private void popFragment() {
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    private boolean isAutoDiscoverMode() {
        final int mode = getTargetRequestCode();
        // Bit 4 of the mode requests auto-discover
        return (mode & 4) != 0;
    }

    /**
     * Return to the account setup fragment and advance to the next step
     */
    private void completeSetup(final boolean success) {
        final Callbacks target = getCallbacks();
        if (target != null) {
            target.onCheckResult(success ? RESULT_OK : RESULT_DENIED, setupData);
        }

        // Pop this fragment, but only if the fragment manager is still around.
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    /**
     * Read dialog configuration flags from the passed-in arguments.
     *
     * @param arguments is the {@link Fragment#getArguments()}; may be {@code null}.
     * @return The dialog configuration flags.
     */
    private static @DialogFlags int readFlags(final @Nullable Bundle arguments) {
        @DialogFlags final int flags;
        if (arguments == null || !arguments.containsKey(FLAGS_ARG_KEY)) {
            flags = 0;
        } else {
            switch (arguments.getInt(FLAGS_ARG_KEY)) {
                case FLAG_DISABLE_RETRY:
                    flags = FLAG_DISABLE_RETRY;
                    break;
                default:
                    flags = 0;
            }
        }
        return flags;
    }

    /**
     * Simple method for querying the configuration flags. Used by dialogs hanging off this
     * {@link Fragment}.
     * @return The fragment configuration flags.
     */
    private @DialogFlags int getFlags() {
        return this.flags;
    }

    /**
     * Generate displayable error message text for a specific exception.
     */
    private static String getErrorMessage(Context context, MessagingException ex) {
        int messageRes;
        String message = ex.getMessage();
        if (message != null) {
            message = message.trim();
        }
        switch (ex.getExceptionType()) {
            case 1:
                messageRes = R.string.account_setup_failed_ioerror;
                break;

            case 2:
                messageRes = R.string.account_setup_failed_tls_required;
                break;

            case 3:
                messageRes = R.string.account_setup_failed_auth_required;
                break;

            case 4:
                messageRes = R.string.account_setup_failed_security;
                break;

            case 16:
                messageRes = R.string.account_setup_failed_certificate_required;
                break;

            case 17:
                messageRes = R.string.account_setup_failed_certificate_inaccessible;
                break;

            case 14:
                messageRes = R.string.account_setup_failed_access_denied;
                break;

            case 5:
                messageRes = R.string.account_setup_failed_dlg_auth_message;
                break;

            case 13:
                messageRes = R.string.account_setup_failed_check_credentials_message;
                break;

            case 8:
                messageRes = R.string.account_setup_failed_security_policies_unsupported;
                // List the unsupported policies, if they were provided.
                String[] unsupportedPolicies = (String[])ex.getExceptionData();
                if (unsupportedPolicies == null) {
                    LogUtils.warn(LOG_TAG, "No data for unsupported policies");
                } else {
                    StringBuilder unsupportedString = new StringBuilder();
                    boolean first = true;
                    for (String policy : unsupportedPolicies) {
                        if (first) {
                            first = false;
                        } else {
                            unsupportedString.append(", ");
                        }
                        unsupportedString.append(policy);
                    }
                    message = unsupportedString.toString();
                }
                break;

            case 21:
                messageRes = R.string.account_setup_failed_too_many_devices;
                break;

            case 9:
                messageRes = R.string.account_setup_failed_protocol_unsupported;
                break;

            case 10:
                messageRes = TextUtils.isEmpty(message)
                        ? R.string.account_setup_failed_dlg_certificate_message
                        : R.string.account_setup_failed_dlg_certificate_message_fmt;
                break;

            case 11:
                messageRes = R.string.account_setup_autodiscover_dlg_authfail_message;
                break;

            default:
                messageRes = TextUtils.isEmpty(message)
                        ? R.string.account_setup_failed_dlg_server_message
                        : R.string.account_setup_failed_dlg_server_message_fmt;
                break;
        }
        return TextUtils.isEmpty(message) ? context.getString(messageRes)
                : context.getString(messageRes, message);
    }

    /**
     * Public no-args constructor needed for fragment re-instantiation
     */
    public AccountCheckSettingsFragment() {}


    /**
     * Async task to validate the current account settings
     */
    private class AccountCheckTask extends AsyncTask<Void, Integer, MessagingException> {
        private boolean handledByService = false;
        final int mode;
        final Context appContext = getActivity().getApplicationContext();
        final Account account;
        final String incomingAddress;
        final String emailAddress;
        final String incomingLogin;

        public AccountCheckTask(int mode, Account checkAccount) {
            this.mode = mode;
            this.account = checkAccount;
            this.incomingAddress = (checkAccount != null) ? checkAccount.incomingAuth.address : null;
            this.emailAddress = (checkAccount != null) ? checkAccount.emailAddress : null;
            this.incomingLogin = (checkAccount != null) ? checkAccount.incomingAuth.login : null;
        }

        @Override
        protected MessagingException doInBackground(Void... params) {

            if (isCancelled()) {
                return null;
            }
            try {
                // Bit 4 of the mode requests auto-discover
                if ((mode & 4) != 0) {

                    autoDiscoverDone.set(false);

                    LogUtils.debug(LOG_TAG, "Begin auto-discover for %s", emailAddress);
                    publishProgress(STEP_CHECKING);
                    Store store = Store.getInstance(account, appContext);
                    if (store == null) {
                        return new MessagingException(0);
                    }
                    Bundle autoDiscoverBundle = store.autoDiscover(
                            appContext, emailAddress, incomingLogin, serviceCallback);
                    if (!store.handlesAutoDiscoverInService()) {
                        if (autoDiscoverBundle == null) {
                            return new AutoDiscoverResults(false, null, null);
                        }
                        final int errorCode = autoDiscoverBundle.getInt("autodiscover_error_code");
                        if (errorCode == 11) {
                            HostAuth autoDiscoverHostAuth = autoDiscoverBundle.getParcelable(
                                    "autodiscover_host_auth");
                            HostAuth autoDiscoverSendHostAuth = autoDiscoverBundle.getParcelable(
                                    "autodiscover_sender_host_auth");
                            if(autoDiscoverHostAuth != null) {
                                account.incomingAuth = autoDiscoverHostAuth;
                            }
                            if(autoDiscoverSendHostAuth != null) {
                                account.outgoingAuth = autoDiscoverSendHostAuth;
                            }
                            return new AutoDiscoverResults(true, null, null);
                        } else if(errorCode != -1) {
                            // Return partial MessagingException to show manual setup
                            return new AutoDiscoverResults(false, null, null);
                        }


                        // Return the discovered host settings
                        final HostAuth autoDiscoverHostAuth = autoDiscoverBundle.getParcelable
                                ("autodiscover_host_auth");
                        HostAuth autoDiscoverSendHostAuth = autoDiscoverBundle.getParcelable(
                                "autodiscover_sender_host_auth");
                        return new AutoDiscoverResults(false, autoDiscoverHostAuth,
                                autoDiscoverSendHostAuth);
                    }
                    // Service will indicate autodiscover results via callback
                    handledByService = true;
                    // Add a check for service-provided MessagingException at 15 seconds with
                    // failure as the default
                    handler.postDelayed(autoDiscoverTimeout, 15 * DateUtils.SECOND_IN_MILLIS);
                }

                // Find service's information used for validating the account
                final String protocol = account.incomingAuth.protocol;
                AccountChecker.AccountCheckResult info =
                        AccountChecker.getServiceInfo(appContext, protocol);
                if (info == null) {
                    return new MessagingException(0);
                }

                // Check incoming settings (bit 1 of the mode)
                if ((mode & 1) != 0) {
                    if (isCancelled()) {
                        return null;
                    }
                    LogUtils.debug(LOG_TAG, "Begin check of incoming email settings");
                    publishProgress(STEP_INCOMING);

                    Store store = Store.getInstance(account, appContext);

                    if (isCancelled()) {
                        return null;
                    }
                    if (store == null) {
                        return new MessagingException(0);
                    }
                    Bundle bundle = store.checkSettings();
                    if (isCancelled()) {
                        return null;
                    }
                    if (bundle == null) {
                        return new MessagingException(0);
                    }
                    if (bundle.containsKey("validate_protocol_version")) {
                        account.protocolVersion = bundle.getString(
                                "validate_protocol_version");
                    }
                    if (bundle.getBoolean("validate_is_gmail")) {
                        account.flags |= 0x8000;
                    }
                    if (TextUtils.equals(
                            info.protocol, appContext.getString(R.string.protocol_eas))){
                        // EAS accounts get additional capability flags
                        account.flags |= 0x40080;
                    } else if (bundle.getBoolean("validate_supports_imap_idle")) {
                        account.flags |= 0x40000;
                    }

                    account.securitySyncKey = bundle.getString(
                            "validate_security_sync_key");
                    int result = bundle.getInt("validate_result_code");
                    String autoDiscoverUsername =
                            bundle.getString("validate_redirect_address", null);
                    if (autoDiscoverUsername != null) {
                        account.incomingAuth.address = autoDiscoverUsername;
                    }
                    // 7: security policies required; -1: no error
                    if (result == 7 &&
                            (account.isPolicyExempt() || account.isManaged())) {
                        result = -1;
                    }
                    if (result == 7) {
                        Policy policy = bundle.getParcelable("validate_policy_set");
                        setupData.setPolicy(policy);
                        if (SecurityPolicy.isActivationNeeded(setupData.getPolicy())) {
                            // Security policies must be applied before continuing
                            return new MessagingException(result, incomingAddress);
                        }
                    } else if (result == 8) {
                        // 8: security policies unsupported
                        Policy policy = bundle.getParcelable("validate_policy_set");
                        if (policy == null) {
                            return new MessagingException(0);
                        }
                        String[] unsupportedPolicies = policy.unsupportedPolicies.split("\u0001");
                        return new MessagingException(result, incomingAddress,
                                (Object)unsupportedPolicies);
                    } else if (result != -1) {
                        final String errorMessage =
                                bundle.getString("validate_error_message");
                        return new MessagingException(result, errorMessage);
                    }
                }

                // Check outgoing settings (bit 2 of the mode)
                if (info.usesSmtp
                        && ((mode & 2) != 0)) {
                    if (isCancelled()) {
                        return null;
                    }
                    LogUtils.debug(LOG_TAG, "Begin check of outgoing email settings");
                    publishProgress(STEP_OUTGOING);
                    Sender sender = Sender.getInstance(appContext, account);
                    sender.close();
                    sender.open();
                    sender.close();
                }

                // Also check the calendar settings for calendar-capable accounts
                if (account.isCalendarCapable() &&
                        (mode & 1) != 0) {
                    final com.jalvidor.email.calendar.store.Store calendarStore =
                            com.jalvidor.email.calendar.store.Store.forAccount(account, appContext);
                    if (calendarStore == null) {
                        return new MessagingException(0);
                    }

                    final Bundle bundle = calendarStore.validate();

                    if (bundle == null) {
                        return new MessagingException(0);
                    }

                    int result = bundle.getInt("validate_result_code");

                    if (result != -1) {
                        final String errorMessage =
                                bundle.getString("validate_error_message");
                        return new MessagingException(result, errorMessage);
                    } else {
                        final String hostUri =
                                bundle.getString("validate_houst_auth_uri");
                        if (hostUri == null) {
                            throw new MessagingException("No host specified in bundle for success " +
                                    "result");
                        }

                        final HostAuth auth = account.getCalendarAuth(appContext);

                        // We are assuming that all of the account settings should be identical.
                        auth.protocol = getString(R.string.protocol_caldav);

                        // Use the host URI returned by the check.
                        auth.address = hostUri;

                        auth.port = account.incomingAuth.port;
                        auth.flags = account.incomingAuth.flags;
                        auth.login = account.incomingAuth.login;
                        auth.hostAuthPassword = account.incomingAuth.hostAuthPassword;
                        auth.domain = account.incomingAuth.domain;
                        auth.clientCertAlias = account.incomingAuth.clientCertAlias;
                    }
                }

                return null;
            } catch (MessagingException me) {
                return me;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (isCancelled()) {
                return;
            }
            showState(progress[0], null);
        }

        @Override
        protected void onPostExecute(MessagingException result) {
            if (isCancelled() || handledByService) {
                return;
            }
            if (result == null) {
                showState(STEP_DONE, result);
            } else {
                int step;
                // Map the exception type to the state to show
                switch (result.getExceptionType()) {
                    case 7:
                        step = STEP_SECURITY;
                        break;
                    case 11:
                        step = STEP_AUTO_DISCOVER;
                        break;
                    case 12:
                        step = STEP_MANUAL;
                        break;
                    default:
                        step = STEP_ERROR;
                }

                showState(step, result);
            }
        }
    }

    /**
     * Encapsulates auto-discover results; intended to be used as pendingException
     */
    public static class AutoDiscoverResults extends MessagingException {
        public final HostAuth incomingHostAuth;
        public final HostAuth outgoingHostAuth;

        public AutoDiscoverResults(boolean authenticationError, final HostAuth incomingHostAuth,
                                   final HostAuth outgoingHostAuth) {
            super((String)null);
            if(authenticationError) {
                this.mExceptionType = 11;
            } else {
                // Partial autodiscover failure; go to manual setup
                this.mExceptionType = 12;
            }
            this.incomingHostAuth = incomingHostAuth;
            this.outgoingHostAuth = outgoingHostAuth;
        }
    }

    /**
     * The following constants define our state.  The progress constants come in the
     * order needed for forward progress; however we cannot always enforce the sequence.
     * Special states are used for errors as well as final positive result.
     */
    private static final int STEP_IDLE          = 0;
    private static final int STEP_INCOMING      = 2;
    private static final int STEP_OUTGOING      = 3;
    private static final int STEP_DONE          = 4;
    private static final int STEP_SECURITY      = 5;
    private static final int STEP_ERROR         = 6;
    private static final int STEP_AUTO_DISCOVER = 7;
    private static final int STEP_MANUAL       = 8;

    /**
     * Callbacks from CheckSettingsFragment when operations complete.
     */
    public interface Callbacks {
        void onCheckResult(int result, SetupDataFragment setupData);

        // This is used during autodiscover to return server-supplied setup info
        void onSetupResult(int result, SetupDataFragment setupData);

        void onSetupCancelled();

        void onCheckAborted();
    }


    private class ServiceCallback extends IEmailServiceCallback.Stub {

        @Override
        public void onAutoDiscoverResult(final Bundle bundle) throws RemoteException {
            handler.post(() -> {
                handler.removeCallbacks(autoDiscoverTimeout);

                if (autoDiscoverDone.compareAndSet(false, true)) {
                    final HostAuth incomingHostAuth = bundle.getParcelable(
                            "autodiscover_host_auth");
                    final HostAuth outgoingHostAuth = bundle.getParcelable(
                            "autodiscover_sender_host_auth");
                    final Account account = setupData.getAccount();
                    if (incomingHostAuth != null) {
                        account.incomingAuth = incomingHostAuth;
                    }
                    if (outgoingHostAuth != null) {
                        account.outgoingAuth = outgoingHostAuth;
                    }

                    // 11: auto-discover authentication failed
                    final boolean handled = bundle.getInt("autodiscover_error_code") == 11;

                    if (handled) {
                        showState(STEP_AUTO_DISCOVER, new AutoDiscoverResults(true, incomingHostAuth, outgoingHostAuth));
                    } else {
                        showState(STEP_MANUAL, new AutoDiscoverResults(false, incomingHostAuth, outgoingHostAuth));
                    }
                }
            });
        }

        @Override
        public void onProgress(long accountId, long folderId, int progress, int messageCount)
                throws RemoteException {
            // Progress is not used here
        }
    }

    /**
     * Create and manage the "Security needed" dialog.
     */
    public static class SecurityRequiredDialog extends DialogFragment {

        /**
         * Tag for logging, debugging, and retrieval.
         */
        public static final String TAG = "SecurityRequiredDialog";

        // Argument bundle keys
        private static final String HOST_NAME_KEY = "SecurityRequiredDialog.HostName";

        /**
         * Static factory method for creating dialog instances.
         */
        public static SecurityRequiredDialog newInstance(AccountCheckSettingsFragment target,
                final String hostName) {
            final SecurityRequiredDialog dialog = new SecurityRequiredDialog();
            final Bundle args = new Bundle(1);
            args.putString(HOST_NAME_KEY, hostName);
            dialog.setArguments(args);
            dialog.setTargetFragment(target, 0);
            return dialog;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {
            final Context context = new ContextThemeWrapper(getActivity(), R.style.BaseLightStyle);
            final Bundle args = getArguments();
            final String hostName = args.getString(HOST_NAME_KEY);
            final AccountCheckSettingsFragment target =
                    (AccountCheckSettingsFragment) getTargetFragment();
            final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(context.getString(R.string.account_setup_security_required_title))
                    .setMessage(context.getString(R.string.account_setup_security_policies_required_fmt,
                            hostName))
                    .setCancelable(false)
                    .setPositiveButton(
                            context.getString(R.string.okay_action),
                            (dialog, which) -> {
                                dismiss();
                                if (target != null && target.isAdded()) {
                                    target.completeSetup(true);
                                }
                            })
                    .setNegativeButton(
                            context.getString(R.string.cancel_action),
                            (dialog, which) -> {
                                dismiss();
                                if (target != null && target.isAdded()) {
                                    target.completeSetup(false);
                                }
                            });
            final Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    /**
     * Create and manage the "Checking settings" dialog.  The progress message is updated by the
     * target fragment to show progress, and replaced with an error dialog if an error occurs.
     */
    public static class CheckingDialog extends DialogFragment {

        /**
         * Tag for logging, debugging, and retrieval.
         */
        public static final String TAG = "CheckProgressDialog";

        /**
         * Bundle key for the progress message; useful for save/restore instance state.
         */
        private static final String PROGRESS_KEY = "CheckProgressDialog.Progress";

        /**
         * The progress message; never the resource ID, saved/restored.
         */
        private String progressMessage;

        /**
         * Static factory for instantiating the dialog fragment.
         */
        public static CheckingDialog newInstance(AccountCheckSettingsFragment target, int stringId) {
            final CheckingDialog dialog = new CheckingDialog();
            dialog.setTargetFragment(target, stringId);
            return dialog;
        }

        /**
         * Update the progress message.  This is used to move the progress dialog along
         * through its various states.
         *
         * @param stringId the STEP_xxx constant whose progress message is shown.
         */
        public void setProgressStep(int stringId) {
            progressMessage = getProgressMessage(stringId);
            final AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null && progressMessage != null) {
                dialog.setMessage(progressMessage);
            }
        }

        @Override
        public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = new ContextThemeWrapper(getActivity(), R.style.BaseLightStyle);

            if (savedInstanceState != null) {
                progressMessage = savedInstanceState.getString(PROGRESS_KEY);
            }
            if (progressMessage == null) {
                progressMessage = getProgressMessage(getTargetRequestCode());
            }

            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(progressMessage);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getString(R.string.cancel_action),
                            (d, which) -> {
                                dismiss();
                                final AccountCheckSettingsFragment target =
                                        (AccountCheckSettingsFragment) getTargetFragment();
                                if (target != null) {
                                    target.onCheckCancelled();
                                }
                            });
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            final AccountCheckSettingsFragment target = (AccountCheckSettingsFragment)getTargetFragment();
            if (target != null) {
                target.onCheckCancelled();
            }
            super.onCancel(dialogInterface);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(PROGRESS_KEY, progressMessage);
        }

        /**
         * Look up the proper progress strings for each step of the checker.
         *
         * @param step one of the STEP_xxx constants from the parent class.  Unexpected values
         * return null.
         * @return Returns a progress string appropriate for the current step.
         */
        private @Nullable String getProgressMessage(int step) {
            int stringId = 0;
            switch (step) {
                case STEP_CHECKING:
                    stringId = R.string.account_setup_check_settings_retr_info_msg;
                    break;
                case STEP_INCOMING:
                    stringId = R.string.account_setup_check_settings_check_incoming_msg;
                    break;
                case STEP_OUTGOING:
                    stringId = R.string.account_setup_check_settings_check_outgoing_msg;
                    break;
                // steps STEP_DONE, STEP_SECURITY,... should never show progress
            }
            String progressMessage = null;
            try { // Steps without a string leave the message null
                progressMessage = getActivity().getString(stringId);
            } catch (Resources.NotFoundException ignored) {}
            return progressMessage;
        }
    }

    /**
     * Create and manage the "checking settings failed" dialog.  The error message is constructed
     * when the dialog is created and is stored as an argument so that it can
     * be used to reconstruct the dialog later.
     *
     */
    public static class ErrorDialog extends DialogFragment {

        /**
         * Tag for logging, debugging, and retrieval.
         */
        public static final String TAG = "ErrorDialog";

        /**
         * Bundle argument key for the error message text.
         */
        private static final String MESSAGE_KEY = "ErrorDialog.Message";

        /**
         * Bundle argument key for the MessagingException ID (the cause of the error).
         */
        private static final String EXCEPTION_ID_KEY = "ErrorDialog.ExceptionId";

        /**
         * Bundle argument key for an indication of whether the account being checked is
         * managed by an organization
         */
        private static final String IS_MANAGED_ACCOUNT_KEY =
                "ErrorDialog.IsManagedAccount";

        /**
         * Static factory method for creating instances.
         */
        public static ErrorDialog newInstance(Context context,
                        AccountCheckSettingsFragment target, MessagingException ex,
                        boolean isManagedAccount) {
            final ErrorDialog dialog = new ErrorDialog();
            final Bundle args = new Bundle(3);
            args.putString(MESSAGE_KEY, getErrorMessage(context, ex));
            // Too many devices attached: no retry
            if (ex.getExceptionType() == 21) {
                args.putInt(FLAGS_ARG_KEY, FLAG_DISABLE_RETRY);
            }
            args.putInt(EXCEPTION_ID_KEY, ex.getExceptionType());
            args.putBoolean(IS_MANAGED_ACCOUNT_KEY, isManagedAccount);
            dialog.setArguments(args);
            dialog.setTargetFragment(target, 0);
            return dialog;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = new ContextThemeWrapper(getActivity(),R.style.BaseLightStyle);
            final Bundle args = getArguments();
            final String message = args.getString(MESSAGE_KEY);
            final int argumentFlags = args.getInt(FLAGS_ARG_KEY);
            @DialogFlags int flags = argumentFlags;
            final boolean isManagedAccount = args.getBoolean(IS_MANAGED_ACCOUNT_KEY);

            final AccountCheckSettingsFragment target =
                    (AccountCheckSettingsFragment) getTargetFragment();
            if (target != null) {
                flags = target.getFlags();
            }
            final boolean allowRetry = ((flags & FLAG_DISABLE_RETRY) == 0) &&
                    ((argumentFlags & FLAG_DISABLE_RETRY) == 0);

            final String displayMessage = allowRetry ?
                    context.getString(
                            R.string.account_setup_failed_dlg_message_fmt,
                            TextUtils.isEmpty(message) ? message : message + "\n\n") : message;
            final int exceptionId = args.getInt(EXCEPTION_ID_KEY);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(displayMessage)
                    .setCancelable(false);

            // Auto-Discover authentication errors get their own title
            if (exceptionId == 11) {
                builder.setTitle(R.string.account_setup_autodiscover_dlg_authfail_title);
            } else {
                builder.setTitle(context.getString(R.string.account_setup_failed_dlg_title));
            }
            // Client certificate required
            if (exceptionId == 16) {
                builder.setPositiveButton(
                            context.getString(android.R.string.ok),
                                (dialog, which) -> {
                                    dismiss();
                                    if (target != null && target.isAdded()) {
                                        target.proceedWithEdit();
                                    }
                                });
                builder.setNegativeButton(
                        context.getString(android.R.string.cancel),
                                (dialog, which) -> {
                                    dismiss();
                                    if (target != null && target.isAdded()) {
                                        target.returnWithEdit();
                                    }
                                });
            } else {

                @StringRes final int leftActionTextRes;
                if (isManagedAccount && ObjectGraphController.getObjectGraph().getServices()
                        .getDevicePolicyState().getDevicePoliciesAvailable() == 1) {
                    leftActionTextRes = R.string.widget_dismiss_message;
                } else {
                    leftActionTextRes = R.string.account_setup_failed_dlg_edit_details_action;
                }

                builder.setNegativeButton(
                        context.getString(leftActionTextRes),
                            (dialog, which) -> {
                                dismiss();
                                if (target != null && target.isAdded()) {
                                    target.returnWithEdit();
                                }
                            });
                // Offer manual setup unless retry is disabled
                if (allowRetry) {
                    builder.setPositiveButton(
                        context.getString(R.string.account_setup_check_settings_dialog_manual_button),
                            (dialog, which) -> {
                                dismiss();
                                if (target != null && target.isAdded()) {
                                    target.cancelSetup();
                                }
                            });
                }
            }
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }


        @Override
        public void onCancel(DialogInterface dialogInterface) {
            super.onCancel(dialogInterface);
            // Canceling acts like the edit action
            final AccountCheckSettingsFragment target =
                    (AccountCheckSettingsFragment) getTargetFragment();
            if (target != null && target.isAdded()) {
                target.returnWithEdit();
            }
        }
    }
}
