package com.jalvidor.email.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.emailcommon.provider.Account;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * The account setup wizard: {@link AbstractAccountSetupActivity} runs its screens; this class is
 * the entry the app starts it through (adding an account, the first setup, signing an existing
 * account in again) and the one the graph injects.
 */
public class AccountSetupActivity extends AbstractAccountSetupActivity {

    /** The extra initSetupData reads a prepared SetupDataFragment from. */
    public static final String setupDataExtra = "com.jalvidor.email.setupdata";

    /** Set by AccountSetupActivity_MembersInjector; built on first use. */
    @Inject
    public Lazy<EmailPreferences> preferencesLazy;

    @Inject
    public Lazy<SecurePrefs> insecurePreferenceeLazy;

    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreateActivity(savedInstanceState);
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @NonNull
    public EmailPreferences getPreferences() {
        return preferencesLazy.get();
    }

    @NonNull
    public SecurePrefs getInsecurePreferences() {
        return insecurePreferenceeLazy.get();
    }

    /**
     * Adds an account from the settings; the wizard returns to the caller when it is done.
     */
    public static void startAddAccount(@NonNull final Activity activity) {
        final Intent intent = new Intent(activity, AccountSetupActivity.class);
        intent.putExtra(flowModeExtra, SetupDataFragment.FLOW_MODE_NORMAL);
        intent.putExtra(returnToCallerExtra, true);
        activity.startActivity(intent);
    }

    /**
     * The first setup, when the app has no account: the wizard becomes the task's only screen.
     */
    public static void startManualSetupFlow(@NonNull final Activity activity) {
        final Intent intent = new Intent(activity, AccountSetupActivity.class);
        intent.putExtra(flowModeExtra, SetupDataFragment.FLOW_MODE_NORMAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Signs an existing account in again (its credentials were refused or expired).
     */
    public static void startSignIn(@NonNull final Activity activity, @NonNull final String protocol,
            @NonNull final Account account) {
        final Intent intent = createAccountIntent(activity, protocol, account);
        intent.putExtra(returnToCallerExtra, true);
        activity.startActivity(intent);
    }

    /**
     * Goes on with the setup of an account the start screen has put together for the protocol.
     */
    public static void startWithAccount(@NonNull final Activity activity,
            @NonNull final String protocol, @NonNull final Account account) {
        activity.startActivity(createAccountIntent(activity, protocol, account));
    }

    @NonNull
    private static Intent createAccountIntent(@NonNull final Context context,
            @NonNull final String protocol, @Nullable final Account account) {
        final SetupDataFragment setupData =
                new SetupDataFragment(SetupDataFragment.FLOW_MODE_NORMAL, protocol);
        setupData.setAccount(account);
        final Intent intent = new Intent(context, AccountSetupActivity.class);
        intent.putExtra(flowAccountTypeExtra, protocol);
        intent.putExtra(setupDataExtra, setupData);
        return intent;
    }
}
