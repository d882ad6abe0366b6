/*
 * Shows the account's email on a start screen and runs autodiscover in the background to find the
 * resource and OAuth base URLs. It then either starts OAuth or moves the setup controller to
 * another view mode. The sign-in button starts OAuth with whatever URLs are known at that moment.
 * An OAuth result arrives as a sticky OauthResult event, which onResumeCompat consumes. After a
 * successful settings check, the passcode and privacy checks pick the next view, and viewMode
 * holds that pending choice across the privacy flow and across instance state. The controller's
 * content view is hidden while this screen is shown and made visible again in onDestroyView.
 */
package com.jalvidor.email.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AccountCheckSettingsFragment;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;
import exchange.sync.AutoDiscover;
import app.task.FullCallback;
import app.ui2.MultiClickHandler;
import app.ui2.ViewClickKt;
import concurrency.Tasks;
import app.lifecycle.EventBus;
import app.lifecycle.UiUtils;
import app.ui.binding.OauthAccountSetupStartBinding;
import app.di4.AppComponent;
import app.extensions.BundleExtKt;
import kotlin.Unit;
import logging.Logger;
import app.oauth.OAuthIntents;
import app.privacy3.PrivacyManager;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * Start screen for OAuth account setup: runs autodiscover and starts OAuth.
 */
public class OauthAccountSetupStartFragment extends AbstractAccountSetupFragment
        implements AccountCheckSettingsFragment.Callbacks,
        PrivacyManager.PrivacyCallback {

    public static final String PENDING_VIEW_MODE_KEY = "PendingViewMode";

    @Keep
    public AWTextView emailView;

    /**
     * Set once an autodiscover result has been acted on, so a later success does not route or
     * start OAuth a second time.
     */
    @Keep
    public boolean autoDiscoverHandled = false;
    /**
     * Pending view mode for onComplete. It is 6 by default and set to 7 or 6 when the privacy flow
     * starts.
     */
    public int viewMode = 6;

    /**
     * Stub that is inflated only on tablets.
     */
    public ViewStub inflatableStub;

    @Keep
    public AppCompatImageView logoView;

    @Keep
    public Button nextButton;

    @Keep
    public ProgressBar progressBar;

    @Inject
    public EventBus eventBus;

    @Override
    public void onCreateCompat(final Bundle savedInstanceState) {
        // Fills eventBus before the rest of creation runs; onResumeCompat reads it without a null
        // check.
        AndroidSupportInjection.inject(this);
        super.onCreateCompat(savedInstanceState);
    }

    @Override
    public View onCreateViewCompat(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final OauthAccountSetupStartBinding binding = OauthAccountSetupStartBinding.inflate(inflater,
                container, false);

        this.emailView = binding.emailTextView;
        this.inflatableStub = binding.watermark;
        this.logoView = binding.logo;
        this.nextButton = binding.signInButton;
        this.progressBar = binding.autodiscoveringOathEndpointProgressBar;

        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.oauth_account_setup_start_fragment;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Keep
    @Override
    public void setupViews() {

        final SetupDataFragment setupData = setupController.getSetupData();

        // Hide the content view while this screen is shown.
        final View containerView = setupController.getContentView();
        containerView.setVisibility(View.GONE);

        // On tablets, inflate the stub once.
        if (UiUtils.isTablet() && inflatableStub != null) {
            // Set to null after inflating because a ViewStub can be inflated only once. Later
            // setupViews calls skip this block.
            inflatableStub.inflate();
            inflatableStub = null;
        }


        // Populate the email address field with the default.
        final String emailAddress = setupData.getAccount().getEmailAddressValue();
        if (!TextUtils.isEmpty(emailAddress)) {
            this.emailView.setText(emailAddress);
        }

        this.nextButton.setOnClickListener(this::onNextClicked);

        // Autodiscover runs only when neither URL is known. If either one is already set, the
        // sign-in button uses the known values.
        if (TextUtils.isEmpty(oAuthBaseUrl) && TextUtils.isEmpty(resourceUrl)) {
            startAutoDiscover();
        }


        // Repeated taps on the logo call onRetryRequested, which goes to settings.
        final MultiClickHandler multiClickHandler = new MultiClickHandler(requireContext(), 3, 5,
                this::onRetryRequested, R.string.account_setup_settings_toast);

        ViewClickKt.setMultiClickListener(logoView, multiClickHandler);
    }

    private void onNextClicked(View view) {
        // Uses the current URL fields, which are still empty if autodiscover has not finished or
        // has failed.
        startOAuthWithUrls(resourceUrl, oAuthBaseUrl);
    }

    @Keep
    public void startAutoDiscover() {
        // fetchAutodiscoverBundle runs as a low-priority task. Both callbacks check isAdded first
        // so they do not touch views after this fragment is detached.
        Tasks.callLowPriority(this::fetchAutodiscoverBundle).addCallback(
                new FullCallback<Bundle>() {
                    @Override
                    public void onSuccess(@Nullable Bundle autodiscoverBundle) {
                        if (!isAdded()) {
                            return;
                        }

                        Logger.info(LogTags.BASE_TAG, "AutoDiscover success");

                        // A null or empty bundle leaves both URLs as they were.
                        if (autodiscoverBundle != null && !autodiscoverBundle.isEmpty()) {
                            resourceUrl = autodiscoverBundle.getString("resourceUrl");
                            oAuthBaseUrl = autodiscoverBundle.getString("oAuthBaseUrl");
                        }

                        progressBar.setVisibility(View.GONE);

                        final SecurePrefs securePrefs = AppComponent.getInstance().getSecurePrefs();
                        // The lock counts as enabled only when secure prefs exist and passcode
                        // mode is 1.
                        final boolean isLockEnabled = securePrefs != null &&
                                securePrefs.getPasscodeMode() == 1;

                        // We've already started OAuth, so we don't need to again.
                        if (!autoDiscoverHandled) {
                            // When the controller is not loading, the result is routed from the
                            // bundle. When it is loading and the lock is enabled, OAuth starts
                            // directly with the URLs. When it is loading without the lock,
                            // autoDiscoverHandled stays false and nothing more happens here, but
                            // the button still becomes visible.
                            if (!setupController.isLoading()) {
                                routeAfterAutodiscover(autodiscoverBundle);
                                autoDiscoverHandled = true;
                            } else if (isLockEnabled) {
                                startOAuthWithUrls(resourceUrl, oAuthBaseUrl);
                                autoDiscoverHandled = true;
                            }
                        }

                        nextButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (!isAdded()) {
                            return;
                        }
                        Logger.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to fetch OAuth endpoint.");
                        /**
                         * Enabling manual setup due to possible issue in fetching the OAuth endpoints.
                         */
                        nextButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
        );
    }

    @Nullable
    public AutoDiscover createAutodiscoverTask() {
        // Returns null when the fragment is detached or has no activity. fetchAutodiscoverBundle
        // then returns null, which onSuccess treats like an empty result.
        if (!isAdded()) {
            return null;
        }

        final Context context = getActivity();

        if (context == null) {
            return null;
        }

        SetupDataFragment setupData = setupController.getSetupData();
        final Account account = setupData.getAccount();
        final String entityAddress = account.getEmailAddressValue();

        // Built with the application context, the account's email address and a null third
        // argument.
        return new AutoDiscover(context.getApplicationContext(), entityAddress, null);
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();

        // Because the event is sticky, a result posted while this fragment was paused is still
        // seen on resume. It is removed at once so it is handled only once.
        OauthResult result = eventBus.getStickyEvent(OauthResult.class);
        if (result != null) {
            Logger.info(OAuthIntents.LOG_TAG, "OauthAccountSetupStartFragment OAuth event received.");
            // Consume the sticky event.
            eventBus.removeStickyEvent(OauthResult.class);

            SetupDataFragment setupData = setupController.getSetupData();

            // The account name is the setup data's email when set. Otherwise it is
            // resolveAccountName applied to the trimmed text of the email view.
            String accountName = TextUtils.isEmpty(setupData.getEmailAddress())
                    ? resolveAccountName(emailView.getText().toString().trim())
                    : setupData.getEmailAddress();

            onOAuthCompleted(result.getResultCode(), result.getIntent(),
                    accountName);
        }
    }

    @Override
    public void onSetupCancelled() {
    }

    /**
     * Runs on the background task from startAutoDiscover. It returns null when no task could be
     * made, otherwise the bundle from doAutoDiscover(true). Exceptions reach onFailure.
     */
    public final Bundle fetchAutodiscoverBundle() throws Exception {
        final AutoDiscover task = createAutodiscoverTask();
        if (task == null) {
            return null;
        }
        return task.doAutoDiscover(true);
    }

    @Override
    public void onComplete() {
        // Uses the mode stored by proceedAfterPasscodeCheck while it waited on the privacy
        // flow.
        setupController.switchViewMode(viewMode, null);
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Override
    public void onCheckResult(int result, SetupDataFragment setupData) {

        // Only result 0 is handled; other codes leave the screen unchanged. When aggregate
        // policies exist, the passcode answer is computed asynchronously, and a null or failed
        // result stops the flow.
        if (result == 0) {
            if (setupData.getAggregatePolicies() != null) {
                Tasks.callLowPriority(() -> setupData.isPasscodeRequired()).addCallback(
                        new FullCallback<Boolean>() {

                            @Override
                            public void onSuccess(Boolean result) {
                                if (result == null) {
                                    return;
                                }

                                proceedAfterPasscodeCheck(result);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                Logger.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to compute aggregate policies");
                            }
                        });
            } else {
                proceedAfterPasscodeCheck(setupData.isPasscodeRequired());
            }
        }
    }

    @Override
    public void onSetupResult(int result, SetupDataFragment setupData) {}

    @Keep
    public void proceedAfterPasscodeCheck(boolean isPasscodeRequired) {
        // Treat Office 365 accounts as Exchange accounts.
        if (setupController.getSetupData().getAccount().accountType == Account.Type.OFFICE365
                .ordinal()) {
            setupController.getSetupData().getAccount().accountType = Account.Type.EXCHANGE
                    .ordinal();
        }

        // Any nonzero privacy status means the privacy flow runs first (as on the setup start screen).
        final boolean passcodeInUse =
                AppComponent.getInstance().getPrivacyManager().getPrivacyStatus()
                        != 0;

        if (passcodeInUse) {
            // Remember the view mode and continue once the privacy flow calls back (onComplete).
            viewMode = isPasscodeRequired ? 7 : 6;
            AppComponent.getInstance().getPrivacyManager().startPrivacy(this);
            return;
        }

        // 7 when a passcode is required, otherwise 6.
        final int viewModeToShow = isPasscodeRequired ? 7 : 6;

        setupController.switchViewMode(viewModeToShow, null);
    }

    private Unit onRetryRequested() {
        finishToSettings();
        return null; // Kotlin Compatibility
    }

    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);

        // Restore the pending view mode
        if (savedInstanceState != null) {
            // If the key is absent, getInt yields 0.
            viewMode = savedInstanceState.getInt(PENDING_VIEW_MODE_KEY);
        }

        final Activity baseActivity = getActivity();
        // Check callbacks are not registered when the activity is gone or finishing.
        if (baseActivity == null || baseActivity.isFinishing()) {
            return;
        }
        setupController.setAccountCheckCallbacks(this);
    }

    public void onTeardown() {}

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save UI State
        outState.putInt(PENDING_VIEW_MODE_KEY, viewMode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restore the content view's visibility.
        setupController.getContentView().setVisibility(View.VISIBLE);
    }

    @NonNull
    public static String resolveAccountName(@Nullable final String emailAddress) {
        return AccountSetupStartFragment.extractDomain(emailAddress);
    }

    @Keep
    public void routeAfterAutodiscover(@Nullable Bundle autodiscoverBundle) {
        // If autodiscover returned OAuth capable settings, start OAuth.
        if (autodiscoverBundle != null
                && !TextUtils.isEmpty(oAuthBaseUrl)
                && !TextUtils.isEmpty(this.resourceUrl)) {
            final HostAuth hostAuth = BundleExtKt.getParcelableFromBundle(
                    autodiscoverBundle, "autodiscover_host_auth", HostAuth.class);
            if (hostAuth != null && (hostAuth.flags & 0x10) != 0) {
                final Account account = setupController.getSetupData().getAccount();
                account.accountType = Account.Type.OFFICE365.ordinal();
                account.incomingAuth = hostAuth;
                startOAuthWithUrls(resourceUrl, oAuthBaseUrl);
                return;
            }
            Logger.debug(OAuthIntents.LOG_TAG, "Either host auth is null or account is not oAuth capable");
        }
        // The view switch carries EXCLUDE_BACK_STACK set to true.
        final Bundle extras = new Bundle(1);
        extras.putBoolean("EXCLUDE_BACK_STACK", true);

        // A loaded controller switches to view mode 4 when there is no vendor policy and to 3 when
        // there is one; an unloaded controller always switches to 3. For example, loaded with a
        // null vendor policy gives 4.
        if (setupController.isLoaded()) {
            setupController.switchViewMode(
                    setupController.getVendorPolicy() == null ? 4 : 3,
                    extras);
        } else {
            setupController.switchViewMode(3, extras);
        }
    }

    /**
     * The check fragment was detached before it reported a result (its onDetach): the screen stays
     * as it is, as the managed OAuth start screen does.
     */
    @Override
    public void onCheckAborted() {
    }
}
