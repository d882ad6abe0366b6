package com.jalvidor.settings.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.mobileflows.MobileFlowsFrameworkProvider;
import com.jalvidor.herocard.ui.HeroCardUiController;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.ui.ThemeUtils;
import com.jalvidor.common.prefs.MobileFlowsSettings;
import com.jalvidor.settings.fragments.MobileFlowsConnectorsFragment;
import com.jalvidor.unified.ui.AnalyticsActivity;

import e.b.i0;
import e.b.x0;
import e.b.y0;
import androidx.fragment.app.FragmentTransaction;
import javax.inject.Inject;
import logging.Logger;
import com.jalvidor.sdk.MobileFlowsFramework;
import sdk.core.mobileflows.api.auth.AuthenticationCallback;
import sdk.core.mobileflows.api.discovery.DiscoveryCallback;

/**
 * Settings activity for managing Mobile Flows connectors.
 */
public class MobileFlowsActivity extends AnalyticsActivity implements HeroCardUiController {

    /**
     * Checking or unchecking this switch runs onToggleMobileFlows through the listener set in
     * MobileFlowsActivity_ViewBinding. This includes calls to setChecked() and toggle() made by
     * the code.
     */
    @BindView(R.id.enable_mobile_flows) public SwitchCompat enableConnectorsSwitch;

    @BindView(R.id.offline_notice) public ViewGroup offlineNoticeContainer;

    @BindView(R.id.available_connectors_label) public TextView availableConnectorsTextView;

    @BindView(R.id.progress_container) public ViewGroup progressContainer;

    @Inject
    public MobileFlowsFrameworkProvider frameworkProvider;

    @y0
    public MobileFlowsFramework mobileFlowsFramework;

    private EmailConnectivityManager connectivityManager;

    private MobileFlowsSettings settings;

    /*
        Prevents the toggle handler from repeatedly making changes. When set to true
        an update to the toggle switch is a no-op.
     */
    private boolean suppressToggle = false;

    /**
     * Results of the authenticate() call made in onToggleMobileFlows. The activity may have been
     * closed by the time they arrive, so each one checks first.
     */
    private final AuthenticationCallback authCallback = new AuthenticationCallback() {
        @Override
        @x0
        public void onAuthenticationSucceeded() {
            Logger.info(LogTags.MOBILE_FLOWS, "Authentication succeeded");
            if (isFinishing() || isDestroyed()) {
                return;
            }

            showConnectorsProgress();
            // discoveryCallback adds the connectors fragment when discovery finishes, whether it
            // succeeded or failed.
            mobileFlowsFramework.discover(discoveryCallback);
        }

        @Override
        public void onAuthenticationFailed() {
            Logger.warn(LogTags.MOBILE_FLOWS, "Authentication failed");
            if (isFinishing() || isDestroyed()) {
                return;
            }

            hideConnectorsProgress();

            Toast.makeText(MobileFlowsActivity.this, R.string.mobile_flows_auth_failure_msg, Toast.LENGTH_SHORT).show();
            // Flipping the switch back off runs onToggleMobileFlows(false). That stores false and,
            // unless the offline notice is showing, opens the confirmation dialog.
            enableConnectorsSwitch.toggle();

        }
    };

    @y0
    public final DiscoveryCallback discoveryCallback = new DiscoveryCallback() {

        // The switch is read again because the user may have turned it off while discovery was
        // running.
        private void showConnectorsIfEnabled() {
            if (!enableConnectorsSwitch.isChecked()) {
                progressContainer.setVisibility(View.GONE);
                removeConnectorsFragment();
            } else {
                Fragment connectorsFragment = findConnectorsFragment();

                // The tag lookup stops a second discovery result from adding a duplicate
                // connectors fragment.
                if (connectorsFragment == null) {
                    progressContainer.setVisibility(View.GONE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    connectorsFragment = MobileFlowsConnectorsFragment.newInstance(mobileFlowsFramework.getConnectors());
                    // The tag must match the one used in findConnectorsFragment, or the fragment
                    // can never be found or removed.
                    ft.replace(R.id.merge, connectorsFragment, "HeroCardConnectorsFragment");
                    ft.commit();
                }
            }
        }

        private void checkAndShowConnectors() {
            if (!isFinishing() && !isDestroyed() && !isActivityUnavailable()) {
                // The views and the fragment manager are only touched from the UI thread, so the
                // work is posted there.
                runOnUiThread(() -> showConnectorsIfEnabled());
            }
        }

        @Override
        public void onDiscoveryFailed() {
            Logger.warn(LogTags.MOBILE_FLOWS, "Discovery failed!");
            // A failed discovery still shows the fragment, built from whatever getConnectors()
            // returns.
            checkAndShowConnectors();
        }

        @Override
        public void onDiscoverySucceeded() {
            Logger.info(LogTags.MOBILE_FLOWS, "Discovery succeeded!");
            checkAndShowConnectors();
        }
    };

    private Fragment findConnectorsFragment() {
        return getSupportFragmentManager().findFragmentByTag("HeroCardConnectorsFragment");
    }

    private void removeConnectorsFragment() {
        if (availableConnectorsTextView.getVisibility() == View.VISIBLE) {
            availableConnectorsTextView.setVisibility(View.GONE);
        }

        Fragment fragment = findConnectorsFragment();

        // No transaction is committed once the activity is unavailable.
        if (fragment != null && !isActivityUnavailable()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Only one manager exists at a time. Repeated offline toggles reuse it.
     */
    private void createConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = new EmailConnectivityManager(this, MobileFlowsActivity.class.getSimpleName()) {
                @Override
                public void onConnectivityRestored(final int networkType) {
                    // The manager is used once. It is unregistered and cleared before anything
                    // else, so a later offline toggle creates a new one and onDestroy does not
                    // unregister it again.
                    connectivityManager.unregister();
                    connectivityManager = null;

                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    offlineNoticeContainer.setVisibility(View.GONE);

                    if (enableConnectorsSwitch.isChecked()) {
                        // Replays the enable path now that the device is online, which starts
                        // authentication.
                        onToggleMobileFlows(true);
                    } else {
                        availableConnectorsTextView.setVisibility(View.GONE);
                    }
                }
            };
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        j.l.a.b(this);

        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.mobile_flows_activity);
        // Views are bound before setChecked below. A stored value of true fires the bound listener
        // and starts authentication straight away.
        ButterKnife.bind(this);

        ThemeUtils.applyTheme(this);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.mobile_flows_settings_activity_title);
        }

        settings = MobileFlowsSettings.getInstance(this);

        // If no framework can be created, the activity is finishing and the switch is left
        // unchecked.
        if (initFramework()) {
            enableConnectorsSwitch.setChecked(settings.isMobileFlowsEnabled());
        }
    }

    @Override
    @i0
    public MobileFlowsFramework getFramework() {
        return this.mobileFlowsFramework;
    }

    @y0
    public void disableMobileFlows() {
        // Signs out and clears cached data before the connectors UI is removed.
        shutdownFramework();
        removeConnectorsFragment();
    }

    @y0
    public void hideConnectorsProgress() {
        availableConnectorsTextView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
    }

    @y0
    public boolean initFramework() {
        // A null framework makes the activity finish. Callers must check the returned value before
        // using the framework.
        mobileFlowsFramework = frameworkProvider.createFramework();
        if (mobileFlowsFramework == null) {
            Logger.error(LogTags.MOBILE_FLOWS, "Unable to generate MobileFlowsFramework");
            finish();
            return false;
        }
        return true;
    }

    @y0
    public void shutdownFramework() {
        mobileFlowsFramework.signOut();
        mobileFlowsFramework.clearCache();
    }

    @y0
    public void showConnectorsProgress() {
        availableConnectorsTextView.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The framework is null only if createFramework() returned null.
        if (mobileFlowsFramework != null) {
            mobileFlowsFramework.release();
        }

        if (connectivityManager != null) {
            connectivityManager.unregister();
            connectivityManager = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnCheckedChanged(R.id.enable_mobile_flows)
    public void onToggleMobileFlows(boolean isChecked) {
        // Enabling while offline is not persisted. The connectivity manager replays it once the
        // network is back.
        if (isChecked && !EmailConnectivityManager.isConnected(this)) {
            availableConnectorsTextView.setVisibility(View.VISIBLE);
            offlineNoticeContainer.setVisibility(View.VISIBLE);
            createConnectivityManager();
            return;
        } else if (isChecked) {
            offlineNoticeContainer.setVisibility(View.GONE);
        } else if (offlineNoticeContainer.getVisibility() == View.VISIBLE) {
            // Turning the switch off while the offline notice is shown undoes an enable that was
            // never carried out, so nothing is stored and no dialog opens.
            return;
        }

        // ignore updates when the observed changes are suppressed or this activity is no longer active.
        if (suppressToggle || isActivityUnavailable()) {
            // The flag suppresses exactly one change and is cleared here.
            suppressToggle = false;
            return;
        }

        // The value is stored before the outcome is known. A failed authentication or a
        // kept-enabled choice in the dialog later changes it.
        settings.setMobileFlowsEnabled(isChecked);

        if (isChecked) {
            mobileFlowsFramework.authenticate(MobileFlowsActivity.this, authCallback);
        } else if (!isActivityUnavailable()) {
            new ConfirmDialogFragment().show(getSupportFragmentManager(), ConfirmDialogFragment.CONFIRM_DIALOG_TAG);
        }
    }

    /** The screen applies the theme itself (ThemeUtils.applyTheme). */
    @Override
    public boolean usesCustomTheme() {
        return true;
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    public boolean isAnalyticsExcluded() {
        return false;
    }

    /**
     * Confirms turning Mobile Flows off. Keeping it enabled restores both the switch and the
     * stored setting.
     */
    public static class ConfirmDialogFragment extends e.t.b.c_2 {

        public static final String CONFIRM_DIALOG_TAG = "ConfirmDialogFragment";

        private MobileFlowsActivity activity;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            // This cast fails unless the dialog is hosted by MobileFlowsActivity.
            activity = (MobileFlowsActivity) context;
        }

        @Override
        @i0
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new e.c.b.c_2.a(activity)
                    .J(R.string.mobile_flows_dialog_title)
                    .m(R.string.mobile_flows_dialog_message)
                    .B(R.string.mobile_flows_dialog_pos_button, this::onPositiveClicked)
                    .r(android.R.string.cancel, this::onNegativeClicked)
                    .a();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Dismissing the dialog with back or an outside tap counts the same as cancel: Mobile
            // Flows stays enabled.
            keepMobileFlowsEnabled();
            super.onCancel(dialog);
        }

        private void onPositiveClicked(DialogInterface dialog, int buttonId) {
            activity.disableMobileFlows();
            dismiss();
        }

        private void onNegativeClicked(DialogInterface dialog, int buttonId) {
            keepMobileFlowsEnabled();
        }

        private void keepMobileFlowsEnabled() {
            // The flag is set before toggle(), so the resulting onToggleMobileFlows(true) does not
            // authenticate again.
            activity.suppressToggle = true;
            activity.enableConnectorsSwitch.toggle();
            // This overrides the false value that onToggleMobileFlows stored before the dialog
            // opened.
            activity.settings.setMobileFlowsEnabled(true);
            dismiss();
        }
    }

    /** Shows the policy's watermark over its content, as the settings screens (LegalPolicyNoticeActivity, OptOutOfOptimizationActivity) does. */
    @Override
    public boolean requiresWatermark() {
        return true;
    }
}
