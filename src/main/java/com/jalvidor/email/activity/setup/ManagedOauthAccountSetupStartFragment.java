/*
 * Drives the start screen of managed OAuth account setup: it shows the account's email, starts
 * sign-in from a button or, in auth mode 1, once on its own, and hands any OAuth result found on
 * the event bus to handleOauthResult. The event bus is injected in onCreate before the superclass
 * runs. initViews hides the controller's loading view and onDestroyView shows it again. Once the
 * fragment has registered itself as the account-check callback, a check result of 0 ends setup
 * through the controller, with code 7 when CBA is enabled and 6 otherwise.
 */
package com.jalvidor.email.activity.setup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import butterknife.BindView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.utils.AWEventBus;
import com.jalvidor.unified.utils.Utils;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * This fragment is shown when a user is setting up a new managed oauth account.
 */
public class ManagedOauthAccountSetupStartFragment extends AbstractAccountSetupFragment
        implements AccountCheckSettingsFragment.Callbacks {

    @BindView(R.id.watermark) protected ViewStub watermarkView;
    @VisibleForTesting @BindView(R.id.emailTextView) protected AWTextView emailTextView;
    @VisibleForTesting @BindView(R.id.signInButton) protected Button signInButton;

    /**
     * Kept on the instance so auto sign-in runs only on the first initViews call, not again when
     * the views are built anew.
     */
    @VisibleForTesting protected boolean autoSignInDone = false;

    @Inject
    AWEventBus eventBus;

    /**
     * @return the subtitle text. {@code null} if no subtitle is required.
     */
    @Nullable
    public String getSubtitleText() {
        // Always null here; getTitle returns whatever this gives, so an override of this method
        // also changes the title.
        return null;
    }

    @Override
    @Nullable
    public CharSequence getTitle() {
        return getSubtitleText();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so eventBus is set before any later lifecycle step,
        // such as onResume2, reads it.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!getActivity().isFinishing()) {
            // Only set our check settings callback if the activity isn't finishing.
            setupController.setAccountCheckCallbacks(this);
        }
    }

    @Override
    @VisibleForTesting
    protected void initViews() {
        final SetupDataFragment setupData = setupController.getSetupData();

        final View loadingView = setupController.getLoadingView();

        loadingView.setVisibility(View.GONE);

        // The stub is set to null after inflating because a ViewStub can be inflated only once; a
        // later initViews call then skips it.
        if (Utils.isTestBuild() && watermarkView != null) {
            watermarkView.inflate();
            watermarkView = null;
        }

        final String email = setupData.getAccount().getEmailAddress();
        if (!TextUtils.isEmpty(email)) {
            emailTextView.setText(email);
        }

        signInButton.setOnClickListener(view -> startOauthIfAvailable());

        final InsecurePreferences preferences = ObjectGraphController.getObjectGraph().insecurePreferences();

        // In auth mode 1 sign in automatically, but only once. Flag auto sign-in being done so
        // we don't try again.
        final boolean optOutWithCba = preferences != null
                && preferences.getAuthMode() == 1;
        if (optOutWithCba && !autoSignInDone) {
            startOauthIfAvailable();
            autoSignInDone = true;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.managed_oauth_account_setup_start_fragment;
    }

    @Override
    public void onResume2() {
        super.onResume2();
        // If there's an arrived OAuth result, handle it.
        final OauthEventObject eventObj = eventBus.getStickyEvent(OauthEventObject.class);
        if (eventObj != null) {
            // The event is removed before it is handled, so the same result is not handled again
            // on the next resume. Only when the setup data has no email does the email fall back
            // to the trimmed text view content, passed through isValidEmail.
            eventBus.removeStickyEvent(OauthEventObject.class);
            final SetupDataFragment setupData = setupController.getSetupData();
            final String email = TextUtils.isEmpty(setupData.getEmail()) ?
                    isValidEmail(emailTextView.getText().toString().trim())
                    : setupData.getEmail();
            handleOauthResult(eventObj.getResultCode(), eventObj.getResultIntent(), email);
        }
    }

    /**
     * Shows the loading view again, which was hidden in {@link #initViews()}.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        final View loadingView = setupController.getLoadingView();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckAborted() {
        // Nothing to do here.
    }

    @Override
    public void onCheckResult(final int result, final SetupDataFragment setupData) {
        // Any other result does nothing. Example: with CBA enabled the controller gets
        // finishWithResult(7, null); with it disabled, finishWithResult(6, null).
        if (result == 0) {
            final int nextStateCode = setupData.isCbaEnabled()
                    ? 7
                    : 6;
            setupController.finishWithResult(nextStateCode, null);
        }
    }

    @Override
    public void onSetupResult(final int setupResult, final SetupDataFragment setupData) {
    }

    @Override
    public void onSetupCancelled() {
        // Nothing to do here.
    }

    @NonNull
    public static String isValidEmail(@Nullable final String s) {
        // Returns whatever AccountSetupStartFragment.sanitizeEmail gives for s; despite the name,
        // it is not a boolean test.
        return AccountSetupStartFragment.sanitizeEmail(s);
    }
}
