/*
 * Runs the first account-setup screen, which has two paths chosen by setupController.isMelleNex().
 * On the other path the user types an address; a duplicate-account check, vendor-policy detection
 * and optional auto-discovery then lead to a summary, a certificate-less EAS setup, or manual
 * server setup. On the isMelleNex path only a password field (or none, for certificate auth types)
 * is shown. A content observer waits for the account row, then starts CertificateAuthTask,
 * possibly after the privacy flow. Modes deferred behind the privacy flow live in mPendingViewMode
 * and mPendingMdmMode, survive recreation through the saved-state keys, and are used by
 * onComplete. Every dialog this screen builds is kept in mProgressDialog so one dismissDialog call
 * closes whichever is showing.
 */
package com.jalvidor.email.activity.setup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import concurrency.Tasks;

import app.task.FullCallback;

import com.lanrilor.sdk.SDKStatusCode;
import com.jalvidor.calendar.StoreUtils;
import com.jalvidor.settings.fragments.LogSender;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.standalone.LanriLorAutoDiscoveryService;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.common.ui.purebred.CertAccessRequesterActivity;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AccountCheckSettingsFragment;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.BResultReceiver;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.sdk.SdkEnrollment;
import com.jalvidor.sdk.SdkEnrollmentLauncher;
import com.jalvidor.unified.ui.ThemeResolver;

import androidx.core.os.BundleCompat;
import compat.DisplayUtils;

import dagger.android.support.AndroidSupportInjection;

import app.ui.binding.AccountSetupStartBinding;

import environment.Environment2;
import com.jalvidor.common.logging.DeviceInfo;


import app.ui2.MultiClickHandler;
import app.ui2.ViewClickKt;

import app.lifecycle.UiUtils;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import logging.Logger;

import app.conversation.ManagedAccountObserver;

import permissions.PermissionRequest;

import app.privacy3.PrivacyManager;

import app.lifecycle.EventBus;
import workspace.intelligence.ExceptionRecorder;
import workspace.intelligence.CrashLogger;

import app.feature.FeatureRegistry;
import com.jalvidor.model.api.MdmConfig;

import app.di4.AppComponent;
import managed.AccountSettings;

import util.CommonUtils;
import util.IntentUtils;

import v.k0_2;

public class AccountSetupStartFragment extends AbstractAccountSetupFragment
        implements AccountCheckSettingsFragment.Callbacks, BResultReceiver.Receiver, EnrollmentTaskFragment.EnrollmentTaskCallbacks,
        PrivacyManager.PrivacyCallback {
    /**
     * Request code that restorePermissionRequest maps back to an EmailPermissionRequest; it must
     * match EmailPermissionRequest.getRequestCode.
     */
    public static final int REQUEST_CODE_EMAIL_PERMISSION = 1;
    /**
     * Saved-state keys; onSaveInstanceState writes both and onCreateCompat reads them back, so a
     * renamed key must change in both places.
     */
    public static final String STATE_PENDING_VIEW_MODE = "PendingViewMode";
    public static final String STATE_MDM_MODE = "ExtraMDMMode";
    /**
     * Log tag shared by this fragment and its inner classes.
     */
    @VisibleForTesting
    public static final String TAG = LogTags.prefixTag("AccountSetup");
    @VisibleForTesting
    public ViewGroup mEmailContainer;
    @VisibleForTesting
    public ViewGroup mPasswordContainer;
    @VisibleForTesting
    public PasswordEditText mPasswordView;
    @VisibleForTesting
    public EditText mEmailView;
    public ViewStub mFooterStub;
    @VisibleForTesting
    public TextView mSloganView;
    @VisibleForTesting
    public TextView mPrivacyNoticeView;
    public View mPrivacyDivider;
    @Inject
    public EventBus eventBus;
    @Inject
    public FeatureRegistry featureRegistry;
    @Inject
    public MdmConfig mdmConfig;
    @Inject
    @VisibleForTesting
    public ExceptionRecorder userFlow;
    @Inject
    public CrashLogger crashLogger;
    @Inject
    public PrivacyManager privacyHelper;
    /**
     * Shared slot for the current dialog: the certificate progress dialog and every dialog from
     * showDialogWithAction are stored here, so a new one replaces the reference and
     * dismissDialog(mProgressDialog) closes whatever is showing last.
     */
    public AlertDialog mProgressDialog;
    /**
     * Kept only so onPause can dismiss the device-info dialog opened by showDeviceId.
     */
    public AlertDialog mDeviceIdDialog;
    public Button mNextButton;
    /**
     * Set by a successful certificate-access result (request 101). While true,
     * startCertificateAuthentication does nothing and onResumeCompat skips observing accounts;
     * that resume clears it and refreshes the account instead.
     */
    @VisibleForTesting
    public boolean mCertificateAccessGranted;
    /**
     * Permission request awaiting its result; saved into the instance state and rebuilt on
     * recreation so the result still reaches it.
     */
    public PermissionRequest mPendingPermissionRequest;
    /**
     * Non-null only while registered with the content resolver; stopObservingAccounts unregisters
     * it and resets it to null.
     */
    public ManagedAccountObserver mAccountObserver;
    /**
     * Last certificate task; its status decides whether a new one may start.
     */
    @VisibleForTesting
    public CertificateAuthTask mCertificateAuthTask;
    /**
     * Receives auto-discovery results; created once in onCreateCompat, attached to this fragment
     * in onResumeCompat and detached in onPause, so results are handed to onReceiveResult only
     * while resumed.
     */
    @VisibleForTesting
    public BResultReceiver mResultReceiver;
    @VisibleForTesting
    public ImageView mLogoView;
    // View mode to open once the privacy flow has finished
    public int mPendingViewMode = 6;
    // Certificate auth mode to start once the privacy flow has finished (managed setup)
    public int mPendingMdmMode = 2;
    // Continue without a tap when the screen resumes. Nothing in this flow asks for it (the setup
    // activity passes no such argument), so it stays false.
    public boolean mAutoContinue = false;
    /**
     * Auth type looked up from the managed config for the account's address: 0 counts as basic, 1
     * and 4 as certificate auth, any other value as neither.
     */
    @VisibleForTesting
    public int mAuthType = 0;
    /**
     * Name under which the auth flow is begun, ended, cancelled or failed in userFlow;
     * updateAuthFlowName sets it before the flow begins so the later end or fail calls use the
     * same name.
     */
    @VisibleForTesting
    public String mAuthFlowName = "Basic Authentication";
    /**
     * Makes beginFlow run once per fragment instance even if certificate authentication is started
     * several times.
     */
    @VisibleForTesting
    public boolean mAuthStartTracked = false;
    /**
     * Attached to the address field in setupViews and removed in onStop.
     */
    public final TextWatcher mEmailWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluates whether Next and manual setup are enabled after every edit.
            AccountSetupStartFragment.accessUpdateButtons(AccountSetupStartFragment.this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Forgets any provider detected for the previous text, so a later step cannot apply a
            // policy found for a different address.
            AccountSetupStartFragment.this.setupController.setVendorPolicy(null);
        }
    };
    /**
     * Used only on the isMelleNex path; Next is enabled exactly when the password field is
     * non-empty after an edit.
     */
    public final TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            AccountSetupStartFragment.accessNextButton(AccountSetupStartFragment.this)
                    .setEnabled(!TextUtils.isEmpty(AccountSetupStartFragment.this.mPasswordView.getText()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    /**
     * The domain part of an e-mail address (after its '@', trimmed, as
     * AbstractAccountSetupFragment.getDomainFromEmail cuts it); an address without '@' is
     * returned as it is, a null one as "".
     */
    @NonNull
    public static String extractDomain(@Nullable final String emailAddress) {
        if (emailAddress == null) {
            return "";
        }
        // Uses the last '@', so "a@b@c" yields "c", whereas getDomain rejects that input and
        // returns "".
        final int at = emailAddress.lastIndexOf('@');
        return at >= 0 ? emailAddress.substring(at + 1).trim() : emailAddress;
    }

    /**
     * Static accessors through which the anonymous and inner classes below reach this fragment's
     * fields and methods.
     */
    public static void accessSetProgressDialog(AccountSetupStartFragment fragment, AlertDialog dialog) {
        fragment.mProgressDialog = dialog;
    }

    public static void accessDismissDialog(AccountSetupStartFragment fragment, AlertDialog dialog) {
        fragment.dismissDialog(dialog);
    }

    public static int accessLogoOffset(AccountSetupStartFragment fragment) {
        return fragment.getLogoOffset();
    }

    public static void accessApplyVendorPolicy(AccountSetupStartFragment fragment, VendorPolicyProvider provider,
            String email) {
        fragment.applyVendorPolicy(provider, email);
    }

    public static void accessStopObservingAccounts(AccountSetupStartFragment fragment) {
        fragment.stopObservingAccounts();
    }

    public static void accessUpdateButtons(AccountSetupStartFragment fragment) {
        fragment.updateButtons();
    }

    public static void accessPopulateSetupData(Context context, SetupDataFragment fragment, Account account) {
        populateSetupData(context, fragment, account);
    }

    /**
     * Returns the normalized domain only for input with exactly one '@' and text after it;
     * anything else gives "".
     */
    @NonNull
    public static String getDomain(@Nullable final String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        // String.split drops trailing empty strings, so "user@" splits to one part and yields "",
        // while "user@ Example.com" splits to two and the trimmed "Example.com" goes to
        // normalizeDomain.
        String[] parts = email.split("@");
        if (parts.length == 2) {
            return CommonUtils.normalizeDomain(parts[1].trim());
        }
        return "";
    }

    /**
     * Copies an existing account's names, and, when it has incoming auth, its login and client
     * certificate alias, into the setup data; a null account leaves the setup data untouched.
     */
    @v.l1_2
    public static void populateSetupData(@NonNull final Context context, @NonNull final SetupDataFragment setupData,
            @Nullable final Account account) {
        if (account != null) {
            setupData.setAccount(account);
            setupData.setDisplayName(account.getDisplayName());
            setupData.setSenderName(account.getSenderName());
            HostAuth auth = account.getIncomingAuth(context);
            if (auth != null) {
                setupData.setUsername(auth.login);
                setupData.setClientCertAlias(auth.getClientCertAlias());
            }
        }
    }

    /**
     * Only request code 1 is rebuilt, as an EmailPermissionRequest from its saved arguments; other
     * codes or a missing bundle leave no pending request.
     */
    private void restorePermissionRequest(final int requestCode, @Nullable final Bundle bundle) {
        if (requestCode == 1 && bundle != null) {
            mPendingPermissionRequest = new EmailPermissionRequest(bundle);
        }
    }

    private void onNextClicked(View view) {
        onNext();
    }

    /**
     * Action 6 is the IME Done action; returning true consumes it, but only when a password has
     * been typed, otherwise the key event is left to the default handling.
     */
    private boolean onPasswordDoneAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 6 && !TextUtils.isEmpty(mPasswordView.getText())) {
            onNext();
            return true;
        }
        return false;
    }

    /**
     * Handles Next from the button or the keyboard; reads the trimmed address, then branches on
     * hidden commands, the isMelleNex path, or normal detection.
     */
    private void onNext() {
        String email = mEmailView.getText().toString().trim();
        PasswordEditText passwordView = mPasswordView;
        if (passwordView != null) {
            // Masks the password again before any further step, whatever branch follows.
            passwordView.hidePassword();
        }
        // Hidden commands typed into the email field
        if ("debug".equals(email)) {
            // Each hidden command returns early, so none of them triggers account detection.
            finishToSettings();
            return;
        }
        if ("sendlogs".equals(email)) {
            sendLogs();
            return;
        }
        if ("deviceid".equals(email)) {
            showDeviceId();
            return;
        }
        // On this path the address is not used; authentication starts with mode 2 directly unless
        // the privacy flow must run first, in which case onComplete starts it later with the saved
        // mode.
        if (setupController.isMelleNex()) {
            if (!enterPrivacyFlow(2)) {
                startCertificateAuthentication(2);
            }
            return;
        }
        // Detection starts only from the task's success lambda, so a duplicate account stops the
        // flow before any progress message is shown.
        new DuplicateAccountCheckTask(getActivity(), email, () -> onSetupConfirmed(email)).execute();
    }

    public static AlertDialog accessProgressDialog(AccountSetupStartFragment fragment) {
        return fragment.mProgressDialog;
    }

    public static Button accessNextButton(AccountSetupStartFragment fragment) {
        return fragment.mNextButton;
    }

    /**
     * Convenience form whose positive action launches the given intent; onPositiveButtonClicked
     * only calls it when that intent resolves to an activity.
     */
    private void showDialog(@NonNull final Context activityContext, @StringRes int messageResId,
            @StringRes int titleResId, @StringRes int positiveButtonResId, @StringRes int negativeButtonResId,
            @Nullable Intent intent) {
        showDialogWithAction(activityContext, messageResId, titleResId, positiveButtonResId, negativeButtonResId,
                intent, () -> activityContext.startActivity(intent));
    }

    /**
     * A resource id of -1 means no title, or no such button. The dialog is cancelable and is
     * stored in mProgressDialog, replacing any earlier reference.
     */
    public final void showDialogWithAction(@NonNull final Context activityContext, @StringRes int messageResId,
            @StringRes int titleResId, @StringRes int positiveButtonResId, @StringRes int negativeButtonResId,
            @Nullable Intent intent, DialogAction behavior) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext).setMessage(messageResId)
                .setCancelable(true);
        if (titleResId != -1) {
            builder.setTitle(titleResId);
        }
        if (positiveButtonResId != -1) {
            // The positive button's real behavior is decided at click time by
            // onPositiveButtonClicked, not here.
            builder.setPositiveButton(positiveButtonResId,
                    (dialog, which) -> onPositiveButtonClicked(intent, activityContext, behavior,
                            positiveButtonResId, dialog, which));
        }
        if (negativeButtonResId != -1) {
            builder.setNegativeButton(negativeButtonResId, (dialog, which) -> dialog.dismiss());
        }
        mProgressDialog = builder.show();
    }

    /**
     * Called from the certificate task's callback. If the fragment is no longer attached, the
     * tracked flow is cancelled instead of ended and no view switch is attempted.
     */
    @VisibleForTesting
    public void onAuthenticationComplete() {
        if (!isAdded()) {
            crashLogger.leaveBreadcrumb(
                    "authentication canceled,  account setup start fragment no longer added to activity");
            userFlow.cancelFlow(mAuthFlowName);
            return;
        }
        // End the flow, close any dialog, stop observing accounts so no late change restarts the
        // flow, then switch to view mode 3.
        userFlow.endFlow(mAuthFlowName);
        dismissDialog(mProgressDialog);
        stopObservingAccounts();
        setupController.switchViewMode(3, null);
    }

    /**
     * Starts CertificateAuthTask in the given mode. The callback passed in bridges the task back
     * to this fragment: UI steps are posted to the main handler and each re-checks isAdded,
     * because the fragment may detach before the post runs.
     */
    @v.j1_2
    @VisibleForTesting
    public void startCertificateAuthentication(final int mode) {
        AsyncTask task = mCertificateAuthTask;
        // At most one certificate task runs at a time. A new one starts only when none exists or
        // the last one has finished. While mCertificateAccessGranted is set, onResumeCompat
        // refreshes the account instead.
        if ((task == null || task.getStatus() == AsyncTask.Status.FINISHED) && !mCertificateAccessGranted) {
            // Every UI callback below is posted rather than run inline, so it runs on the main
            // thread whichever thread the task calls from; onDestroyView clears these posts.
            mCertificateAuthTask = new CertificateAuthTask(mode, new CertificateAuthTask.Callback() {
                @Override
                public void onDismissProgress() {
                    CommonUtils.getMainHandler().post(() -> dismissProgress());
                }

                @Override
                public void onAuthenticated() {
                    AccountSetupStartFragment.this.onAuthenticationComplete();
                }

                @Override
                public void onCertificateAccessRequired() {
                    CommonUtils.getMainHandler().post(() -> requestCertificateAccess());
                }

                @Override
                @NonNull
                public SetupCallbacks getController() {
                    return AccountSetupStartFragment.this.setupController;
                }

                @Override
                @Nullable
                public Context getContext() {
                    return AccountSetupStartFragment.this.getActivity();
                }

                @Override
                public void onFetchingCertificate() {
                    CommonUtils.getMainHandler().post(() -> showProgress());
                }

                @Override
                public void onError(final int errorCode) {
                    CommonUtils.getMainHandler().post(() -> handleError(errorCode));
                }

                @Override
                @Nullable
                public String getPassword() {
                    // Hands the task the trimmed password, or null if the field has no text.
                    if (AccountSetupStartFragment.this.mPasswordView.getText() != null) {
                        return AccountSetupStartFragment.this.mPasswordView.getText().toString().trim();
                    }
                    return null;
                }

                public final void dismissProgress() {
                    if (!AccountSetupStartFragment.this.isAdded()) {
                        return;
                    }
                    AccountSetupStartFragment fragment = AccountSetupStartFragment.this;
                    AccountSetupStartFragment.accessDismissDialog(fragment,
                            AccountSetupStartFragment.accessProgressDialog(fragment));
                }

                public final void requestCertificateAccess() {
                    if (AccountSetupStartFragment.this.isAdded()) {
                        AccountSetupStartFragment fragment = AccountSetupStartFragment.this;
                        AccountSetupStartFragment.accessDismissDialog(fragment,
                                AccountSetupStartFragment.accessProgressDialog(fragment));
                        AccountSetupStartFragment.accessStopObservingAccounts(fragment);
                        // Request code 101 routes the result to onActivityResult, which records
                        // the grant for onResumeCompat.
                        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
                            Intent intent = new Intent(fragment.getActivity(), CertAccessRequesterActivity.class);
                            Logger.info(AccountSetupStartFragment.TAG, "launching cert access activity...");
                            fragment.startActivityForResult(intent, 101);
                        }
                    }
                }

                public final void handleError(int errorCode) {
                    if (!AccountSetupStartFragment.this.isAdded()) {
                        return;
                    }
                    AccountSetupStartFragment.this.onCertificateError(errorCode);
                }

                public final void showProgress() {
                    if (!AccountSetupStartFragment.this.isAdded()) {
                        return;
                    }
                    AccountSetupStartFragment fragment = AccountSetupStartFragment.this;
                    // Closes a progress dialog still showing before a new one takes its slot, so
                    // two never stack.
                    if (AccountSetupStartFragment.accessProgressDialog(fragment) != null
                            && AccountSetupStartFragment.accessProgressDialog(fragment).isShowing()) {
                        AccountSetupStartFragment.accessDismissDialog(fragment,
                                AccountSetupStartFragment.accessProgressDialog(fragment));
                    }
                    // Indeterminate and not cancelable, so the user cannot dismiss it while the
                    // certificate is fetched; dismissProgress or a later dialog closes it.
                    AccountSetupStartFragment.accessSetProgressDialog(fragment,
                            ProgressDialog.show(fragment.getActivity(), null,
                                    fragment.getString(R.string.managed_account_obtaining_certificate),
                                    true, false));
                }
            });
            // The flow name depends on mAuthType, which setupViews sets, so it is refreshed here
            // before beginFlow records it.
            updateAuthFlowName();
            if (!mAuthStartTracked) {
                userFlow.beginFlow(mAuthFlowName);
                mAuthStartTracked = true;
            }
            mCertificateAuthTask.start();
        }
    }

    /**
     * The divider and the notice are always shown or hidden together.
     */
    public final void setPrivacyNoticeVisibility(final int visibility) {
        mPrivacyDivider.setVisibility(visibility);
        mPrivacyNoticeView.setVisibility(visibility);
    }

    /**
     * Only result 0 continues; other results leave the screen as it is.
     */
    @Override
    public void onCheckResult(int result, SetupDataFragment setupData) {
        if (result == 0) {
            if (setupData.getPolicy() != null) {
                // Aggregating the policies may touch the database, so compute it off the main thread
                Tasks.callLowPriority(() -> setupData.requiresPasscode()).addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean accountRequiresPasscode) {
                        if (accountRequiresPasscode == null) {
                            return;
                        }
                        AccountSetupStartFragment.this.onPolicyChecked(accountRequiresPasscode);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.errorWithThrowable(LogTags.LOG_TAG, e, "Failed to compute aggregate policies");
                    }
                });
                return;
            }
            // Without a policy the passcode check is made inline on the calling thread.
            onPolicyChecked(setupData.requiresPasscode());
        }
    }

    /**
     * Safe to call repeatedly: after cancelling pending work and unregistering, the field is
     * reset, so later calls find null and do nothing.
     */
    @k0_2
    public final void stopObservingAccounts() {
        ManagedAccountObserver observer = mAccountObserver;
        if (observer != null) {
            observer.cancelPending();
            getActivity().getContentResolver().unregisterContentObserver(mAccountObserver);
            mAccountObserver = null;
        }
    }

    /**
     * On the isMelleNex path Next stays enabled unless the auth is not certificate-based and no
     * password is typed. Otherwise the address must be valid or be a debug command. For example,
     * typing "sendlogs" enables Next although it is not an address.
     */
    public final void updateButtons() {
        boolean managed = setupController.isMelleNex();
        boolean enabled = true;
        if (managed ? !isCertificateAuth() && TextUtils.isEmpty(mPasswordView.getText())
                : !isValidEmailInput(mEmailView.getText()) && !isDebugCommand(mEmailView.getText())) {
            enabled = false;
        }
        mNextButton.setEnabled(enabled);
        // The manual-setup button follows the same rule as Next.
        setupController.getManualSetupButton().setEnabled(enabled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_setup_start_fragment;
    }

    /**
     * Runtime permission this screen declares it needs.
     */
    @Override
    public String[] getRequiredPermissions() {
        return new String[]{"android.permission.READ_PHONE_STATE"};
    }

    /**
     * Runs once on the first pre-draw, when the logo has been measured but not drawn: the logo
     * slides up from the screen middle while the input areas fade in.
     */
    public final void animateIntro() {
        mLogoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so later frames do not restart the animation.
                AccountSetupStartFragment.this.mLogoView.getViewTreeObserver().removeOnPreDrawListener(this);
                List<Animator> animators = new ArrayList<>();
                AccountSetupStartFragment.this.mEmailContainer.setAlpha(0.0F);
                AccountSetupStartFragment.this.mPasswordContainer.setAlpha(0.0F);
                AccountSetupStartFragment.this.mSloganView.setAlpha(0.0F);
                animators.add(ObjectAnimator.ofFloat(AccountSetupStartFragment.this.mEmailContainer, "alpha",
                        new float[]{0.0F, 1.0F}));
                animators.add(ObjectAnimator.ofFloat(AccountSetupStartFragment.this.mPasswordContainer, "alpha",
                        new float[]{0.0F, 1.0F}));
                animators.add(ObjectAnimator.ofFloat(AccountSetupStartFragment.this.mSloganView, "alpha",
                        new float[]{0.0F, 1.0F}));
                AnimatorSet fadeIn = new AnimatorSet();
                fadeIn.playTogether(animators);
                // The fade lasts 1000 ms and begins when the 700 ms logo slide starts, so it
                // outlasts the slide by 300 ms.
                fadeIn.setDuration(1000L);
                int[] location = new int[2];
                AccountSetupStartFragment.this.mLogoView.getLocationOnScreen(location);
                // Slide the logo from the screen center up to its laid-out position
                Animation animation = new TranslateAnimation(0.0F, 0.0F,
                        AccountSetupStartFragment.accessLogoOffset(AccountSetupStartFragment.this), 0.0F);
                animation.setDuration(700L);
                // Keeps the logo at its end position once the slide finishes.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Setup is marked finished when the slide ends, not when the fade ends.
                        AccountSetupStartFragment.this.setupController.finishSetup();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationStart(Animation animation) {
                        fadeIn.start();
                    }
                });
                AccountSetupStartFragment.this.mLogoView.startAnimation(animation);
                return true;
            }
        });
    }

    /**
     * Chooses view mode 7 when a passcode is required and 6 otherwise; if the privacy flow is
     * pending, the choice is parked in mPendingViewMode and applied by onComplete after the flow
     * ends.
     */
    @VisibleForTesting
    public void onPolicyChecked(boolean accountRequiresPasscode) {
        int privacyState = privacyHelper.getPrivacyStatus();
        if (privacyState != 0) {
            mPendingViewMode = accountRequiresPasscode ? 7 : 6;
            privacyHelper.startPrivacy(this);
            return;
        }
        setupController.switchViewMode(accountRequiresPasscode ? 7 : 6, null);
    }

    /**
     * Detects the provider from the address's domain and the account's current type; the result
     * goes through onVendorPolicyFound, which drops it if the fragment has been detached by then.
     */
    public final void detectAccountType(@NonNull final String email) {
        SetupDataFragment setupData = setupController.getSetupData();
        discoverAccountType(getDomainFromEmail(email), setupData.getAccount().accountType,
                provider -> onVendorPolicyFound(email, provider));
    }

    /**
     * Handles the auto-discovery reply requested by handleVendorPolicy or EmailPermissionRequest.
     * A missing result, or a success without both server address and path, throws
     * IllegalStateException rather than continuing with partial data.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        LanriLorAutoDiscoveryService.AutoDiscoverResult result = BundleCompat.getParcelable(resultData,
                "com.jalvidor.common.standalone.LanriLorAutoDiscoveryService.bundle.AUTODISCOVER_RESULT",
                LanriLorAutoDiscoveryService.AutoDiscoverResult.class);
        if (result == null) {
            throw new IllegalStateException("Empty result");
        }
        setupController.onSetupComplete(); // dismisses showMessage's loading dialog (the activity's hideProgress finishes it)
        String email = result.getEmail();
        // Result code 0 means discovery succeeded; the summary shows the LANRILOR type and SDK
        // enrollment starts, finishing in onEnrollmentSuccess or onEnrollmentError.
        if (resultCode == 0) {
            if (TextUtils.isEmpty(result.getServerAddress()) || TextUtils.isEmpty(result.getServerPath())) {
                throw new IllegalStateException("Empty server or group ID returned");
            }
            // Clears the detected provider so the managed LanriLor account type below is what
            // initializes the account.
            setupController.setVendorPolicy(null);
            SetupCallbacks controller = setupController;
            controller.showAccountSummary(controller.getSetupData().getSenderName(), email, getDomain(email),
                    Account.Type.LANRILOR.ordinal());
            Logger.info(TAG, "Auto discover for managed account successful");
            SdkEnrollment.enroll(createSdkEnrollmentLauncher(), getActivity(), result.getServerAddress(),
                    result.getServerPath());
            return;
        }
        Logger.info(TAG, "Auto discover for managed account failed");
        VendorPolicyProvider provider = setupController.getVendorPolicy();
        // After a failed discovery an OFFICE365 provider is retried as EXCHANGE; any other
        // provider, or none, goes to manual setup for the address.
        if (provider != null && Account.Type.values()[provider.accountType] == Account.Type.OFFICE365) {
            provider.accountType = Account.Type.EXCHANGE.ordinal();
            setupController.setVendorPolicy(provider);
            applyVendorPolicy(provider, email);
            return;
        }
        enterManualSetup(email);
    }

    /**
     * Null-tolerant so callers can pass mProgressDialog or mDeviceIdDialog without checking.
     */
    public final void dismissDialog(@Nullable AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true when the privacy flow was started; the caller must then stop, because
     * onComplete will later resume with the mode saved here. Returns false when privacy status is
     * 0 and the caller should proceed itself.
     */
    @VisibleForTesting
    public boolean enterPrivacyFlow(int mode) {
        if (privacyHelper.getPrivacyStatus() != 0) {
            mPendingMdmMode = mode;
            Logger.info(TAG, "[AccountSetupStartFragment] enterPrivacyFlow");
            privacyHelper.startPrivacy(this);
            return true;
        }
        return false;
    }

    // The check's error dialog offers no manual-setup choice in this flow (its Callbacks have none),
    // so nothing calls this but the screen itself.
    public void onManualSetupRequested() {
        onManualSetup();
    }

    @Override
    public void onCheckAborted() {}

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    /**
     * Auth types that are neither certificate nor basic leave the previous name in place, which is
     * "Basic Authentication" at first.
     */
    public final void updateAuthFlowName() {
        if (isCertificateAuth()) {
            mAuthFlowName = "Fetch Authentication Certificate";
            return;
        }
        if (isBasicAuth()) {
            mAuthFlowName = "Basic Authentication";
        }
    }

    /**
     * Configures the screen for one of the two paths. The isMelleNex path hides the address field
     * and the privacy notice and shows only the password field (hidden too for certificate auth).
     * The other path shows the address field with its watcher and the privacy notice.
     */
    @Override
    public void setupViews() {
        boolean managed = setupController.isMelleNex();
        SetupDataFragment setupData = setupController.getSetupData();
        (mNextButton = setupController.getNextButton()).setOnClickListener(view -> onNextClicked(view));
        // Repeated taps on the logo lead to onSecretGesture, which opens settings.
        ViewClickKt.setMultiClickListener(this.mLogoView,
                new MultiClickHandler(requireContext(), 3, 5, () -> onSecretGesture(),
                        R.string.account_setup_settings_toast));
        if (UiUtils.isTablet()) {
            ViewStub stub = mFooterStub;
            if (stub != null) {
                stub.inflate();
                // A ViewStub can be inflated only once, so the reference is dropped to keep a
                // second setupViews call from inflating it again.
                mFooterStub = null;
            }
        }
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, as in the calls below.
        setPrivacyNoticeVisibility(managed ? 8 : 0);
        if (managed) {
            String emailAddress = setupData.getAccount().getEmailAddress();
            String slogan;
            if (Environment2.isStandalone()) {
                slogan = getString(R.string.account_setup_start_company_slogan_standalone_text, emailAddress);
            } else {
                slogan = getString(R.string.account_setup_start_company_slogan__mdm_text, emailAddress);
            }
            // Finds the address inside the formatted slogan so only that substring gets the
            // heading color.
            int indexOf = slogan.indexOf(emailAddress);
            SpannableStringBuilder builder = new SpannableStringBuilder(slogan);
            int color = ThemeResolver.getColor(getActivity(), R.attr.accountSetupMdmHeadingEmailAddressColor, -1);
            UiUtils.setSpanColor(builder, indexOf, emailAddress.length() + indexOf, color);
            mSloganView.setText(builder);
            mEmailContainer.setVisibility(8);
            // The address field stays hidden and disabled on this path; it only holds the username
            // so later steps can read it.
            mEmailView.setEnabled(false);
            mEmailView.setAutofillHints("emailAddress");
            mPasswordContainer.setVisibility(0);
            mPasswordView.setOnEditorActionListener((view, actionId, event) -> onPasswordNextAction(view, actionId, event));
            mPasswordView.addTextChangedListener(mPasswordWatcher);
            mPasswordView.requestFocus();
            UiUtils.showKeyboard(getActivity(), mPasswordView);
            mPasswordView.setAutofillHints("password");
            String username = setupData.getUsername();
            if (!TextUtils.isEmpty(username)) {
                mEmailView.setText(username);
            }
            // Must be set before isCertificateAuth is checked just below and before
            // updateAuthFlowName runs.
            mAuthType = getAuthType(emailAddress);
            if (isCertificateAuth()) {
                mPasswordContainer.setVisibility(8);
            } else {
                // Prefills a password already stored in the setup data, so returning to the screen
                // does not force retyping.
                HostAuthPassword password = setupData.getPassword();
                if (password != null) {
                    String savedPassword = password.getDecryptedPassword();
                    if (!TextUtils.isEmpty(savedPassword)) {
                        mPasswordView.setText(savedPassword);
                    }
                }
            }
            // A TextView keeps a single editor-action listener, so this replaces the one set
            // above; on this path the Done action with a non-empty password is what advances.
            mPasswordView.setOnEditorActionListener((view, actionId, event) -> onPasswordDoneAction(view, actionId, event));
            return;
        }
        mPrivacyNoticeView.setText(buildPrivacyNotice());
        Context context = getContext();
        // With accessibility on, the whole notice view is clickable and opens the link; otherwise
        // the link span handles taps through LinkMovementMethod.
        if (context != null && UiUtils.isAccessibilityEnabled(context)) {
            mPrivacyNoticeView.setOnClickListener(view -> openPrivacyNotice(context, view));
        } else {
            mPrivacyNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mEmailView.setOnEditorActionListener((view, actionId, event) -> onEmailEditorAction(view, actionId, event));
        mEmailView.addTextChangedListener(mEmailWatcher);
        // Setting the saved address fires the watcher, so the buttons update and the stored vendor
        // policy is cleared.
        Account account = setupData.getAccount();
        if (!TextUtils.isEmpty(account.getEmailAddress())) {
            mEmailView.setText(account.getEmailAddress());
        }
        setupController.getManualSetupButton().setOnClickListener(view -> onManualSetupClicked(view));
    }

    @Override
    @Nullable
    public String getTitle() {
        return null;
    }

    /**
     * Looks up the managed settings by address; when none exist it logs and falls back to 0, which
     * the screen treats as basic auth.
     */
    @VisibleForTesting
    public int getAuthType(@NonNull final String emailAddress) {
        AccountSettings settings = AppComponent.get().getManagedConfig().findByEmail(emailAddress);
        if (settings == null) {
            String message = String.format(
                    "No account settings found for the account with email address : %s, hence returning AuthType as Basic Auth",
                    emailAddress);
            Logger.error(TAG, message);
            return 0;
        }
        return settings.getAuthType();
    }

    /**
     * A failed enrollment fails the tracked flow and switches to view mode 2.
     */
    @Override
    public void onEnrollmentError(SDKStatusCode errorCode) {
        userFlow.failFlow(mAuthFlowName);
        setupController.switchViewMode(2, null);
    }

    /**
     * Distance in pixels from the logo's laid-out position down to where it would sit centered on
     * the full screen. For example, real height 2400, root height 2300 and logo height 200 give
     * decor 100 and an offset of 1200 - 100 - 100 = 1000.
     */
    public final int getLogoOffset() {
        Activity activity = requireActivity();
        View rootView = activity.findViewById(R.id.rootView);
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayUtils.getRealMetrics(activity, metrics);
        // Space not covered by the root view, such as system bars, is subtracted so the offset is
        // measured within the root view.
        int decorHeight = metrics.heightPixels - rootView.getMeasuredHeight();
        return metrics.heightPixels / 2 - mLogoView.getMeasuredHeight() / 2 - decorHeight;
    }

    /**
     * Overridable factory for the observer registered by startObservingAccounts.
     */
    @VisibleForTesting
    public ManagedAccountObserver createAccountObserver() {
        return new SetupAccountObserver(new Handler());
    }

    /**
     * Formats the notice with the link text and makes just that substring a CustomSpan that opens
     * the terms URL in the accent color.
     */
    public final CharSequence buildPrivacyNotice() {
        Object[] args = new Object[1];
        String link = getString(R.string.privacy_notice_link);
        args[0] = link;
        String notice = getString(R.string.privacy_notice, args);
        SpannableStringBuilder builder = new SpannableStringBuilder(notice);
        int indexOf = notice.indexOf(link);
        int end = link.length() + indexOf;
        builder.setSpan(new CustomSpan(getActivity(), getString(R.string.boxer_terms_url),
                ContextCompat.getColor(getActivity(), R.color.boxer_accent)), indexOf, end, 0);
        return builder;
    }

    /**
     * Overridable factory for the launcher passed to SdkEnrollment.enroll.
     */
    @VisibleForTesting
    public SdkEnrollmentLauncher createSdkEnrollmentLauncher() {
        return new SdkEnrollmentLauncher();
    }

    /**
     * Only in flow mode 1 and only when EAS service info exists: the account is given the EXCHANGE
     * type and EAS auth configuration starts. A true return tells the caller that this path has
     * started.
     */
    public final boolean startExchangeSetupIfNeeded(@NonNull final SetupDataFragment setupData) {
        if (setupData.getFlowMode() == 1) {
            AccountChecker.AccountCheckResult serviceInfo = setupData.getEasServiceInfo(getActivity());
            if (serviceInfo != null
                    // the "eas" service serves Exchange accounts (its accountType is the platform's account type name)
                    && (setupData.getAccount().accountType = Account.Type.EXCHANGE.ordinal()) == Account.Type.EXCHANGE.ordinal()) {
                AbstractAccountSetupActivity.configureAccountAuth(getActivity(), setupData.getAccount(), "eas",
                        setupController);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSetupCancelled() {}

    @Override
    public void onSetupResult(int result, SetupDataFragment setupData) {}

    /**
     * Types 1 and 4 are certificate-based; this hides the password field and makes updateButtons
     * ignore the password.
     */
    @VisibleForTesting
    public boolean isCertificateAuth() {
        int authType = mAuthType;
        return authType == 1 || authType == 4;
    }

    @VisibleForTesting
    public boolean isBasicAuth() {
        return mAuthType == 0;
    }

    /**
     * Drops a detection result that arrives after the fragment was detached.
     */
    public final void onVendorPolicyFound(String email, VendorPolicyProvider provider) {
        if (isAdded()) {
            handleVendorPolicy(provider, email);
        }
    }

    /**
     * Runs on a low-priority background task from onResumeCompat.
     */
    public final void refreshAccount() {
        setupController.getSetupData().refreshAccount();
    }

    /**
     * The Boolean argument is not read. Authentication completes only when managed settings exist
     * for the address with an auth type other than 2; otherwise the screen stays as it is.
     */
    public final void onAccountRefreshed(Boolean refreshed) {
        Account account = setupController.getSetupData().getAccount();
        AccountSettings settings = AppComponent.get().getManagedConfig().findByEmail(account.getEmailAddress());
        if (settings != null && settings.getAuthType() != 2) {
            onAuthenticationComplete();
        }
    }

    /**
     * Invoked by the logo's multi-click handler.
     */
    public final Unit onSecretGesture() {
        finishToSettings();
        return null;
    }

    /**
     * Action 5 is the IME Next action; it always returns false, so the default focus handling also
     * runs.
     */
    public final boolean onPasswordNextAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 5) {
            onNext();
        }
        return false;
    }

    public final void openPrivacyNotice(Context context, View view) {
        context.startActivity(CustomSpan.createBrowserIntent(getContext(), getString(R.string.boxer_terms_url)));
    }

    /**
     * Like the Next button, the keyboard Next action proceeds only for a valid address or a debug
     * command.
     */
    public final boolean onEmailEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 5 && (isValidEmailInput(mEmailView.getText()) || isDebugCommand(mEmailView.getText()))) {
            onNext();
        }
        return false;
    }

    /**
     * Runs only while the activity is not finishing: registers this fragment for check and privacy
     * callbacks and sets the shared button bar for this screen.
     */
    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        if (!getActivity().isFinishing()) {
            setupController.setAccountCheckCallbacks(this);
            setupController.setPrivacyCallback(this);
            // Manual setup is hidden on the isMelleNex path and the back button is hidden on both
            // paths.
            setupController.getManualSetupButton().setVisibility(setupController.isMelleNex() ? 8 : 0);
            setupController.getBackButton().setVisibility(8);
            setupController.getNextButton().setVisibility(0);
            // The intro animation plays only when the controller is not yet valid; its end calls
            // finishSetup.
            if (!setupController.isValid()) {
                animateIntro();
            }
        }
    }

    public final void onManualSetupClicked(View view) {
        onManualSetup();
    }

    /**
     * Runs off the main thread through enterManualSetup. Splits the address into user and domain,
     * seeds both incoming and outgoing auth with them, and returns view mode 4 when EAS setup
     * starts, 2 otherwise, or null when a host auth is missing. An address without '@' makes
     * parts[1] throw.
     */
    public final Integer prepareManualSetup(String email) throws Exception {
        String[] parts = email.split("@");
        String user = parts[0].trim();
        String domain = parts[1].trim();
        SetupDataFragment setupData = setupController.getSetupData();
        Account account = setupData.getAccount();
        HostAuth recvAuth = account.getIncomingAuth(requireContext());
        if (recvAuth == null) {
            Logger.error(TAG, "Recv host auth is null. Unable to enter manual setup");
            return null;
        }
        recvAuth.setLogin(user, null);
        // Both servers start with the domain as host, so the manual-setup screen opens prefilled.
        recvAuth.setConnection(null, domain, -1, 1, null);
        HostAuth sendAuth = account.getOutgoingAuth(requireContext());
        if (sendAuth == null) {
            Logger.error(TAG, "Send host auth is null. Unable to enter manual setup");
            return null;
        }
        sendAuth.setLogin(user, null);
        sendAuth.setConnection(null, domain, -1, 1, null);
        SetupCallbacks controller = setupController;
        controller.showAccountSummary(controller.getSetupData().getSenderName(), email, getDomain(email),
                Account.Type.INVALID.ordinal());
        if (startExchangeSetupIfNeeded(setupData)) {
            return 4;
        }
        return 2;
    }

    /**
     * Injection happens before super so injected fields are set before base-class setup runs.
     */
    @Override
    public void onCreateCompat(Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreateCompat(savedInstanceState);
        mResultReceiver = new BResultReceiver(new Handler());
        if (savedInstanceState != null) {
            // Only a pending email permission request is rebuilt; see restorePermissionRequest.
            restorePermissionRequest(PermissionRequest.readRequestCode(savedInstanceState),
                    PermissionRequest.readArguments(savedInstanceState));
            mPendingViewMode = savedInstanceState.getInt("PendingViewMode");
            mPendingMdmMode = savedInstanceState.getInt("ExtraMDMMode");
        }
    }

    /**
     * Whether the flow has already left this screen (another path switched the view), so a late
     * result does not switch it again.
     */
    public final boolean hasNavigated() {
        // Removing or detaching counts as having navigated, so continueWithVendorPolicy skips its
        // view switch.
        return !isAdded() || isRemoving();
    }

    /**
     * Marks the flow as manual before preparing it; startAccountDetection sets the opposite.
     */
    public final void startManualSetup(String email) {
        setupController.setManualSetup(true);
        enterManualSetup(email);
    }

    /**
     * Binds the view fields that setupViews and the handlers below read.
     */
    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AccountSetupStartBinding binding = AccountSetupStartBinding.inflate(inflater, container, false);
        mLogoView = binding.logo;
        mEmailContainer = binding.emailContainer;
        mPasswordContainer = binding.passwordContainer;
        mPasswordView = binding.password;
        mEmailView = binding.email;
        mFooterStub = binding.watermark;
        mSloganView = binding.heading;
        mPrivacyNoticeView = binding.privacyNotice;
        mPrivacyDivider = binding.space;
        return binding.getRoot();
    }

    public final void onSetupConfirmed(String email) {
        startAccountDetection(email);
    }

    /**
     * A successful enrollment ends the tracked flow and switches to view mode 10.
     */
    @Override
    public void onEnrollmentSuccess() {
        userFlow.endFlow(mAuthFlowName);
        setupController.switchViewMode(10, null);
    }

    /**
     * Uses request code 101, like the task's own certificate-access launch, so onActivityResult
     * records the grant either way.
     */
    public final void requestCertificateAccess(Intent intent) {
        startActivityForResult(intent, 101);
    }

    /**
     * Order matters here: observing starts unless a certificate grant is pending, buttons refresh,
     * the discovery receiver is attached, and then either a stored OAuth result or a pending grant
     * is handled.
     */
    @Override
    public void onResumeCompat() {
        super.onResumeCompat();
        if (!mCertificateAccessGranted) {
            startObservingAccounts();
        }
        updateButtons();
        if (mAutoContinue) {
            onNext();
        }
        mResultReceiver.setReceiver(this);
        // A sticky OAuth event left by another screen is removed before it is handled, so it is
        // consumed once and not replayed on the next resume.
        OauthEventObject event = eventBus.getStickyEvent(OauthEventObject.class);
        if (event != null) {
            Logger.info(TAG, "AccountSetupStartFragment OAuth event received.");
            eventBus.removeStickyEvent(OauthEventObject.class);
            // The domain passed on comes from whatever is in the address field now.
            onOAuthCompleted(event.getResultCode(), event.getResultIntent(),
                    getDomain(mEmailView.getText().toString().trim()));
            return;
        }
        // The grant is cleared first, so only this one resume refreshes the account;
        // onAccountRefreshed then decides whether authentication is complete.
        if (mCertificateAccessGranted) {
            mCertificateAccessGranted = false;
            if (setupController.getSetupData() != null) {
                Tasks.submitLowPriority(() -> refreshAccount()).withSuccessCallback(refreshed -> onAccountRefreshed(refreshed));
                return;
            }
            Logger.warn(TAG, "unable to update recv account since setup data is null");
        }
    }

    /**
     * Launches the action only if the intent resolves to an activity. A retry button with no
     * usable intent re-runs onNext. In every case the dialog is dismissed.
     */
    public final void onPositiveButtonClicked(Intent intent, Context context, DialogAction behavior,
            int positiveButtonResId, DialogInterface dialog, int which) {
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            behavior.perform();
        } else if (positiveButtonResId == R.string.retry) {
            onNext();
        }
        dialog.dismiss();
    }

    /**
     * Switches the flow to automatic setup, shows the progress message, then starts provider
     * detection; the message is cleared through onSetupComplete in handleVendorPolicy,
     * onReceiveResult or EmailPermissionRequest.
     */
    @VisibleForTesting
    public void startAccountDetection(final String email) {
        SetupDataFragment setupData = setupController.getSetupData();
        setupController.setManualSetup(false);
        setupData.setAutoSetup(true);
        setupController.showMessage(getString(R.string.account_setup_basics_progress_message));
        detectAccountType(email);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; an OK from request 100 re-runs onNext. A cancelled 100 and any
        // result for other codes are ignored.
        if (requestCode == 100) {
            if (resultCode == -1) {
                onNext();
                return;
            }
        } else if (requestCode == 101 && resultCode == -1) {
            // Only records the grant. onResumeCompat, which runs after this result is delivered,
            // then refreshes the account instead of restarting observation.
            mCertificateAccessGranted = true;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops an OAuth result no resume will consume once the view is gone.
        eventBus.removeStickyEvent(OauthEventObject.class);
        mPrivacyNoticeView.setOnClickListener(null);
        // Clears every pending post on the shared main handler, including the certificate task's
        // UI steps, so none runs against a destroyed view.
        CommonUtils.getMainHandler().removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The device-info dialog is closed and forgotten when the screen pauses; the account
        // observer stops too and restarts on the next resume.
        dismissDialog(mDeviceIdDialog);
        mDeviceIdDialog = null;
        stopObservingAccounts();
        // Detaches this fragment from auto-discovery results; onResumeCompat attaches it again.
        mResultReceiver.setReceiver(null);
    }

    /**
     * The request code is not checked; the single pending request receives the result and is then
     * cleared, so a second result finds nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        PermissionRequest request = mPendingPermissionRequest;
        if (request != null) {
            // EmailPermissionRequest.onResult always returns true, so its run() follows every
            // result, granted or not.
            if (request.onResult(grantResults)) {
                mPendingPermissionRequest.run();
            }
            mPendingPermissionRequest = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PendingViewMode", mPendingViewMode);
        outState.putInt("ExtraMDMMode", mPendingMdmMode);
        PermissionRequest request = mPendingPermissionRequest;
        if (request != null) {
            // Only written when a request is pending; onCreateCompat reads it back through
            // PermissionRequest.readRequestCode and readArguments.
            request.saveTo(outState);
        }
    }

    /**
     * Removes the watchers added in setupViews so typing no longer triggers them after the screen
     * stops.
     */
    @Override
    public void onStop() {
        mEmailView.removeTextChangedListener(mEmailWatcher);
        mPasswordView.removeTextChangedListener(mPasswordWatcher);
        super.onStop();
    }

    /**
     * Prepares manual setup off the main thread and switches to the returned view mode; a null
     * result, meaning a host auth was missing, leaves the screen unchanged, and a thrown exception
     * is only logged.
     */
    @v.d_2
    @VisibleForTesting
    public void enterManualSetup(@NonNull final String email) {
        Tasks.callLowPriority(() -> prepareManualSetup(email)).addCallback(new FullCallback<Integer>() {
            @Override
            public void onSuccess(@Nullable Integer viewMode) {
                if (viewMode != null) {
                    AccountSetupStartFragment.this.setupController.switchViewMode(viewMode, null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.errorWithThrowable(AccountSetupStartFragment.TAG, e, "Manual setup failed");
            }
        });
    }

    /**
     * Called when the privacy flow ends. On the isMelleNex path it starts authentication with the
     * saved mode; otherwise it applies the saved view mode.
     */
    @Override
    public void onComplete() {
        if (setupController.isMelleNex()) {
            startCertificateAuthentication(mPendingMdmMode);
            return;
        }
        setupController.switchViewMode(mPendingViewMode, null);
    }

    public final void onManualSetup() {
        createEvent("Manual Setup Initiated").send();
        EditText emailView = mEmailView;
        String email;
        // A missing field or text yields an empty address for the duplicate check and manual
        // setup.
        if (emailView != null && emailView.getText() != null) {
            email = mEmailView.getText().toString().trim();
        } else {
            email = "";
        }
        new DuplicateAccountCheckTask(getActivity(), email, () -> startManualSetup(email)).execute();
    }

    public boolean isStartScreen() {
        return true;
    }

    /**
     * Records the detected provider, even null, as the controller's current vendor policy before
     * deciding the next step; the detection event is sent only when a provider was found.
     */
    @VisibleForTesting
    public void handleVendorPolicy(@Nullable final VendorPolicyProvider provider, @NonNull final String email) {
        setupController.setVendorPolicy(provider);
        Account.Type type;
        if (provider != null) {
            type = Account.Type.values()[provider.accountType];
        } else {
            type = null;
        }
        if (provider != null) {
            createEvent("Account Type Detection").putProperty("Account Detected", Boolean.TRUE)
                    .putProperty("Account Type", Account.getTypeName(type)).send();
        }
        // Provider handling has three outcomes. A detected provider is applied directly unless it
        // is Office 365 while LanriLor discovery is on. An Office 365 provider applied here is
        // first rewritten as Exchange. Office 365 with discovery on, or no provider with discovery
        // on, goes to LanriLor discovery. No provider with discovery off falls through to manual
        // setup.
        if (provider != null && (!setupController.isLanriLorDiscoveryEnabled() || type != Account.Type.OFFICE365)) {
            if (type == Account.Type.OFFICE365) {
                // The OFFICE365 type is rewritten to EXCHANGE on the shared provider object, so
                // the controller's stored policy changes too.
                provider.accountType = Account.Type.EXCHANGE.ordinal();
            }
            setupController.onSetupComplete(); // dismisses showMessage's loading dialog (the activity's hideProgress finishes it)
            applyVendorPolicy(provider, email);
            return;
        }
        if (!setupController.isLanriLorDiscoveryEnabled()) {
            setupController.onSetupComplete(); // dismisses showMessage's loading dialog (the activity's hideProgress finishes it)
            enterManualSetup(email);
            return;
        }
        // Discovery runs with the progress message still shown; onReceiveResult clears it when the
        // reply arrives through mResultReceiver.
        setupController.requestAutoDiscovery(email, mResultReceiver);
    }

    /**
     * Shows the summary with the provider's type, then picks the next view unless the flow has
     * already left this screen.
     */
    public final void continueWithVendorPolicy(@NonNull final VendorPolicyProvider provider,
            @NonNull final String email) {
        SetupCallbacks controller = setupController;
        controller.showAccountSummary(controller.getSetupData().getSenderName(), email, getDomain(email),
                provider.accountType);
        if (!hasNavigated()) {
            if (!startExchangeSetupIfNeeded(setupController.getSetupData())
                    && !Account.isSupportedType(provider.accountType)) {
                setupController.switchViewMode(2, null);
                return;
            }
            setupController.switchViewMode(3, null);
        }
    }

    /**
     * Registers a fresh observer and triggers it once at once, so an account that already exists
     * is handled without waiting for a change.
     */
    @k0_2
    public void startObservingAccounts() {
        mAccountObserver = createAccountObserver();
        long accountId = setupController.getSetupData().getAccount().getId();
        ContentResolver contentResolver = requireContext().getContentResolver();
        // With the multiple-account feature on and a saved account id, only that account's row is
        // watched; otherwise the whole account table is watched and the first callback gets a null
        // URI.
        if (featureRegistry.isEnabled("multiple_managed_account_support")
                && accountId != -1L) {
            Uri uri = Uri.parse(Account.CONTENT_URI + "/" + accountId);
            contentResolver.registerContentObserver(uri, true, mAccountObserver);
            mAccountObserver.onChange(true, uri);
            return;
        }
        contentResolver.registerContentObserver(Account.CONTENT_URI, true, mAccountObserver);
        mAccountObserver.onChange(true, null);
    }

    /**
     * A URISyntaxException while applying the policy sends the flow to view mode 2 instead of
     * continuing.
     */
    public final void applyVendorPolicy(@NonNull VendorPolicyProvider provider, @NonNull String email) {
        try {
            AbstractAccountSetupFragment.applyVendorPolicy(getActivity(), provider, email, null, setupController);
            continueWithVendorPolicy(provider, email);
        } catch (URISyntaxException e) {
            setupController.switchViewMode(2, null);
        }
    }

    public final void sendLogs() {
        LogSender.sendLogs(getActivity());
        // Clearing the field keeps the command from staying in place to be run again.
        mEmailView.setText("");
    }

    /**
     * Always fails the certificate flow by its fixed name and closes the progress dialog, then
     * picks a dialog by error code: -2 offers activation, -1 offers an install from the store, 5
     * offers certificate access, and any other code offers retry.
     */
    @VisibleForTesting
    public void onCertificateError(final int errorCode) {
        Logger.error(TAG, "Error in fetching certificate; error code: %s", errorCode);
        crashLogger.leaveBreadcrumb("cba authentication flow failed, due to certificate error");
        userFlow.failFlow("Fetch Authentication Certificate");
        dismissDialog(mProgressDialog);
        Context activity = getActivity();
        if (errorCode != -2) {
            if (errorCode != -1) {
                if (errorCode != 5) {
                    showDialog(activity, R.string.managed_account_certificate_error_default,
                            R.string.managed_account_certificate_error, R.string.retry,
                            android.R.string.cancel, null);
                    return;
                }
                Intent intent = new Intent(activity, CertAccessRequesterActivity.class);
                showDialogWithAction(activity, R.string.ftue_purebred_permission_message,
                        R.string.ftue_purebred_permission_title, android.R.string.ok, -1, intent,
                        () -> requestCertificateAccess(intent));
                return;
            }
            // The credential provider app is not installed
            showDialog(activity, R.string.pivd_install_desc, R.string.pivd_not_found,
                    android.R.string.ok, -1, StoreUtils.getStoreIntent("com.bradaria.pivd"));
            return;
        }
        // The credential provider app has no activated credentials
        showDialog(activity, R.string.pivd_activate_cred_desc, R.string.activation_failure,
                R.string.activate, android.R.string.cancel,
                activity.getPackageManager().getLaunchIntentForPackage("com.bradaria.pivd"));
    }

    /**
     * Stored so onPause can close the dialog.
     */
    public final void showDeviceId() {
        FragmentActivity activity = getActivity();
        mDeviceIdDialog = new AlertDialog.Builder(activity).setMessage(DeviceInfo.buildReport(getContext()))
                .setNeutralButton(android.R.string.ok, null).show();
    }

    /**
     * Link span with its own color and no underline that opens its URL in a browser through
     * createBrowserIntent.
     */
    @VisibleForTesting
    public static class CustomSpan extends URLSpan {
        public final int mTextColor;
        public final String mUrl;
        /**
         * Held weakly so the span, which lives in the TextView's text, does not keep the activity
         * alive; a click after the context is gone does nothing.
         */
        public final WeakReference<Context> mContextRef;

        public CustomSpan(final Context context, String url, int textColor) {
            super(url);
            mTextColor = textColor;
            mUrl = url;
            mContextRef = new WeakReference<>(context);
        }

        @VisibleForTesting
        public static Intent createBrowserIntent(Context context, @NonNull String url) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // Standard browser extras: the calling package as application id, and a request for a
            // new tab.
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            intent.putExtra("create_new_tab", true);
            intent.setFlags(589824);
            return intent;
        }

        @Override
        public void onClick(View view) {
            Context context = mContextRef.get();
            if (context == null) {
                return;
            }
            context.startActivity(createBrowserIntent(context, mUrl));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mTextColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Positive-button action run by onPositiveButtonClicked when the dialog's intent resolves.
     */
    public interface DialogAction {
        void perform();
    }

    /**
     * Reacts to account-table changes registered by startObservingAccounts; follow-up steps are
     * posted to the observer's handler rather than run inside the callback.
     */
    @VisibleForTesting
    public class SetupAccountObserver extends ManagedAccountObserver {
        public SetupAccountObserver(@NonNull final Handler handler) {
            super(handler);
        }

        /**
         * Null once the fragment is detached, which turns every callback below into a no-op.
         */
        @Override
        public Context getContext2() {
            return AccountSetupStartFragment.this.getActivity();
        }

        /**
         * A null account on the isMelleNex path opens AwaitingAutoConfig; on the other path it
         * does nothing. A loaded account is used only when flag bit 0x10 is set.
         */
        @Override
        public void onAccountLoaded(@Nullable final Account account) {
            Context context = getContext2();
            if (context != null) {
                if (account == null) {
                    if (AccountSetupStartFragment.this.setupController.isMelleNex()) {
                        context.startActivity(IntentUtils.createActivityIntent(context, AwaitingAutoConfig.class));
                        return;
                    }
                } else if ((account.flags & 0x10) != 0) {
                    AccountSetupStartFragment.accessPopulateSetupData(context,
                            AccountSetupStartFragment.this.setupController.getSetupData(), account);
                    if (!AccountSetupStartFragment.this.setupController.isMelleNex()) {
                        // Off the isMelleNex path, an available EAS service hands the account to
                        // the setup activity instead of authenticating here.
                        AccountChecker.AccountCheckResult serviceInfo = AccountChecker.getServiceInfo(context,
                                context.getString(R.string.protocol_eas));
                        if (serviceInfo != null) {
                            account.getIncomingAuth(context);
                            getHandler().post(() -> startAccountSetupActivity(context, serviceInfo, account));
                            return;
                        }
                    }
                    // Every other account with the 0x10 bit goes on to onManagedAccountReady.
                    getHandler().post(() -> onManagedAccountReady(account));
                }
            }
        }

        /**
         * Opens AwaitingAutoConfig when accounts exist and either isMelleNex() is true or the flow
         * mode is 4; an empty list does nothing.
         */
        @Override
        public void onAccountsLoaded(@NonNull List<Account> accounts) {
            Context context = getContext2();
            if (context == null) {
                Logger.debug(AccountSetupStartFragment.TAG, "Context is null");
                return;
            }
            boolean awaitingConfig = AccountSetupStartFragment.this.setupController.isMelleNex()
                    || AccountSetupStartFragment.this.setupController.getSetupData().getFlowMode() == 4;
            if (!accounts.isEmpty() && awaitingConfig) {
                context.startActivity(IntentUtils.createActivityIntent(context, AwaitingAutoConfig.class));
            }
        }

        public final void startAccountSetupActivity(Context context, AccountChecker.AccountCheckResult serviceInfo,
                Account account) {
            // The context comes from getActivity, so the cast holds; the current activity then
            // finishes so setup continues in the new one.
            AccountSetupActivity.startWithAccount((Activity) context, serviceInfo.protocol, account);
            if (AccountSetupStartFragment.this.getActivity() != null) {
                AccountSetupStartFragment.this.getActivity().finish();
            }
        }

        public final void onManagedAccountReady(Account account) {
            EditText emailView = AccountSetupStartFragment.this.mEmailView;
            // Writes the account's address into the field only when it differs, avoiding a
            // needless watcher callback.
            if (emailView != null && !TextUtils.equals(emailView.getText() != null
                    ? AccountSetupStartFragment.this.mEmailView.getText().toString() : null,
                    account.getEmailAddress())) {
                AccountSetupStartFragment.this.mEmailView.setText(account.getEmailAddress());
            }
            int mode;
            // Mode 1 is used for basic auth (type 0), and mode 2 for every other auth type.
            if (AccountSetupStartFragment.this.getAuthType(account.getEmailAddress()) == 0) {
                mode = 1;
            } else {
                mode = 2;
            }
            // Without a privacy flow, authentication starts now; with one, observation stops so
            // further account changes do not restart the flow before onComplete runs.
            if (!AccountSetupStartFragment.this.enterPrivacyFlow(mode)) {
                AccountSetupStartFragment.this.startCertificateAuthentication(mode);
                return;
            }
            AccountSetupStartFragment.accessStopObservingAccounts(AccountSetupStartFragment.this);
        }
    }

    /**
     * Permission request that remembers the address it was raised for and resumes setup with it
     * after the user answers.
     */
    public class EmailPermissionRequest extends PermissionRequest {
        public static final String EXTRA_EMAIL = "email";
        public boolean mGranted;
        public final String mEmail;

        public EmailPermissionRequest(@NonNull final String email) {
            mEmail = email;
        }

        /**
         * Rebuilds the request from the bundle written by toBundle, under the same "email" key.
         */
        public EmailPermissionRequest(@NonNull final Bundle bundle) {
            mEmail = bundle.getString("email");
        }

        @Override
        @NonNull
        public Bundle toBundle() {
            Bundle bundle = new Bundle(1);
            bundle.putString("email", mEmail);
            return bundle;
        }

        @Override
        public int getRequestCode() {
            return 1;
        }

        @Override
        public boolean onResult(@NonNull final int[] grantResults) {
            // Grant result 0 is PackageManager.PERMISSION_GRANTED; an empty result array counts as
            // denied.
            mGranted = grantResults.length > 0 && grantResults[0] == 0;
            return true;
        }

        @Override
        public void run() {
            // When the permission is granted, LanriLor discovery runs. When it is denied, the code
            // takes the same path as a failed discovery in onReceiveResult: Office 365 becomes
            // Exchange, and anything else goes to manual setup.
            if (mGranted) {
                AccountSetupStartFragment fragment = AccountSetupStartFragment.this;
                fragment.setupController.requestAutoDiscovery(mEmail, fragment.mResultReceiver);
                return;
            }
            AccountSetupStartFragment.this.setupController.onSetupComplete(); // dismisses showMessage's loading dialog (the activity's hideProgress finishes it)
            // A null provider is treated as INVALID here, so only a real OFFICE365 provider takes
            // the EXCHANGE retry.
            VendorPolicyProvider provider = AccountSetupStartFragment.this.setupController.getVendorPolicy();
            if ((provider != null ? Account.Type.values()[provider.accountType] : Account.Type.INVALID)
                    == Account.Type.OFFICE365) {
                provider.accountType = Account.Type.EXCHANGE.ordinal();
                AccountSetupStartFragment.accessApplyVendorPolicy(AccountSetupStartFragment.this, provider, mEmail);
                return;
            }
            AccountSetupStartFragment.this.enterManualSetup(mEmail);
        }
    }
}
