package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics2.AnalyticsContextProvider;

import com.jalvidor.emailcommon.provider.HostAuth;

import java.util.Objects;

/**
 * The base of the account's server-settings screens (OutgoingSettingsFragment; AccountSettingsProxy
 * hosts them in settings mode, the setup activity in the setup flow). It keeps the host
 * (SetupCallbacks), the settings mode of its arguments and the host auth the screen loaded; Next (or
 * the proxy's Save) runs {@link #saveSettings()}, whose {@link #onSettingsSaved()} starts the host's
 * account check, and the check's result comes back to {@link #onSetupDataResult}. In settings mode a
 * successful check first writes the edited host auth ({@link #upgradeToHttps()}).
 */
public abstract class MeetingService extends Fragment implements AccountCheckSettingsFragment.Callbacks {

    /** Argument: the screen edits an existing account from its settings. */
    public static final String EXTRA_SETTINGS_MODE = "settings_mode";

    /** The host of the screen; a no-op host until attached. */
    public SetupCallbacks callback = new SetupCallbacks.NoOpSetupCallbacks();

    public Context appContext;

    /** Whether the screen edits an existing account (the settings proxy) rather than a new one. */
    public boolean settingsMode;

    /** The protocol of the host auth edited here (the subclass sets it, e.g. "smtp"). */
    public String protocol;

    /** The host auth as the screen loaded it into its fields. */
    public HostAuth loadedAuth;

    /** Whether the fields are valid, as the subclass last reported through enableNextButton. */
    public boolean nextEnabled;

    /** The arguments for a server-settings screen, which the host's switchViewMode sets on it. */
    public static Bundle newInstance(final boolean settingsMode) {
        final Bundle args = new Bundle(1);
        args.putBoolean(EXTRA_SETTINGS_MODE, settingsMode);
        return args;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    /** Writes the fields into the set-up data's host auth and, when they are complete, goes on. */
    public abstract void saveSettings();

    /** The result of the account check that onSettingsSaved started (0: the settings work). */
    public abstract void onSetupDataResult(int connectionCheckResultCode, SetupDataFragment setupData);

    /** Stores the checked host auth (and its credential) of the account. */
    public abstract void upgradeToHttps();

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
        if (context instanceof SetupCallbacks) {
            callback = (SetupCallbacks) context;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        settingsMode = args != null && args.getBoolean(EXTRA_SETTINGS_MODE, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onDetach() {
        callback = new SetupCallbacks.NoOpSetupCallbacks();
        super.onDetach();
    }

    /** Next of the setup flow saves the settings. */
    public void setupViews() {
        final Button next = callback.getNextButton();
        if (next != null) {
            next.setOnClickListener(v -> saveSettings());
        }
    }

    /** Enables Next (when the host has one) and lets Save go through only with valid fields. */
    public void enableNextButton(final boolean enabled) {
        nextEnabled = enabled;
        final Button next = callback.getNextButton();
        if (next != null) {
            next.setEnabled(enabled);
        }
    }

    /** The settings proxy's Save: saves when the fields are valid. */
    public void onSave() {
        if (nextEnabled) {
            saveSettings();
        }
    }

    /** Starts the host's account check of the saved settings; its result comes to this screen. */
    public void onSettingsSaved() {
        callback.setAccountCheckCallbacks(this);
        final int dialogFlags = callback instanceof AbstractAccountSetupActivity
                ? ((AbstractAccountSetupActivity) callback).dialogFlags : 0;
        callback.startAccountCheck(callback.getSetupData().getCheckMode(), dialogFlags);
    }

    /**
     * Whether the host auth differs from the stored one (the fields were saved into it and the check
     * has not stored them yet).
     */
    public boolean hasUnsavedChanges() {
        if (loadedAuth == null || !loadedAuth.isSaved() || appContext == null) {
            return false;
        }
        final HostAuth stored = HostAuth.restoreHostAuthWithId(appContext, loadedAuth.id);
        return stored == null
                || !Objects.equals(stored.address, loadedAuth.address)
                || stored.port != loadedAuth.port
                || stored.flags != loadedAuth.flags
                || !Objects.equals(stored.login, loadedAuth.login);
    }

    /**
     * Shows the security-type error under the spinner while the stored security has neither SSL
     * (bit 1) nor TLS (bit 2), which the spinner does not offer.
     */
    public void showSecurityTypeError(final int securityFlags, @Nullable final LinearLayout errorLayout) {
        if (errorLayout != null) {
            errorLayout.setVisibility((securityFlags & 3) == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Hands the event name to the host's analytics. */
    public void logEvent(@NonNull final String name) {
        final Context context = getContext();
        if (context instanceof AnalyticsContextProvider) {
            ((AnalyticsContextProvider) context).logName(name);
        }
    }

    @Override
    public void onCheckResult(final int result, final SetupDataFragment setupData) {
        if (result == 0 && settingsMode) {
            upgradeToHttps();
        }
        onSetupDataResult(result, setupData);
    }

    @Override
    public void onSetupResult(final int result, final SetupDataFragment setupData) {
        onSetupDataResult(result, setupData);
    }

    @Override
    public void onSetupCancelled() {
    }

    @Override
    public void onCheckAborted() {
    }
}
