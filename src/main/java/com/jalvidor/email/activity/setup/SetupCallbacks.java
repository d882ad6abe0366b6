/*
 * Declares what a setup screen calls on its host: buttons, progress, messages, the shared
 * SetupDataFragment, account checks, view-mode switches, auto-discovery, vendor policy and the
 * privacy callback. NoOpSetupCallbacks answers every method neutrally. Void methods do nothing;
 * button, content-view and email getters return null; the boolean state getters return false,
 * except isValid, which returns true. getVendorPolicy and getSetupData return a new object on
 * every call, so nothing set through them is kept.
 */
package com.jalvidor.email.activity.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.activity.setup.AccountCheckSettingsFragment;
import com.jalvidor.emailcommon.BResultReceiver;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;

import app.privacy3.PrivacyManager;

import v.n0_2;
import v.p0_2;

public interface SetupCallbacks {

    void hideProgress();

    Button getNextButton();

    Button getDoneButton();

    void showAccountSummary(final String senderName, final String senderEmail,
                            final String accountDescription, int accountTypeIndex);

    boolean isLoading();

    boolean isLoaded();

    /**
     * OutgoingSettingsFragment sets the flags to 1 here just before saving finishes.
     */
    void setDialogFlags(final int dialogFlags);

    View getContentView();

    void showMessage(final String msg);

    void setManualSetup(boolean manualSetup);

    boolean isManualSetup();

    /**
     * Takes the check mode and dialog flags explicitly, unlike startAccountCheckWithFlags, which
     * reads the mode from the setup data.
     */
    void startAccountCheck(int checkMode, final int dialogFlags);

    /** Starts the account check in the setup data's check mode with the given dialog flags. */
    void startAccountCheckWithFlags(int flags);

    /**
     * OutgoingSettingsFragment calls this first when a check result arrives, before reading the
     * data again.
     */
    void setSetupData(final SetupDataFragment setupData);

    boolean isValid();

    void setAccountCheckCallbacks(@p0_2 final AccountCheckSettingsFragment.Callbacks controller);

    @p0_2
    String getEmail();

    void finishSetup();

    void setDialogCallbacks(@p0_2 final EnrollmentTaskFragment.EnrollmentTaskCallbacks callbacks);

    VendorPolicyProvider getVendorPolicy();

    void setVendorPolicy(VendorPolicyProvider vendorPolicy);

    Button getBackButton();

    void onSetupComplete();

    void refreshUi();

    /**
     * OutgoingSettingsFragment passes 6 or 7 here, with null args.
     */
    void switchViewMode(int viewMode, @p0_2 Bundle args);

    void requestAutoDiscovery(@n0_2 String email, @n0_2 BResultReceiver receiver);

    /**
     * OutgoingSettingsFragment reads and writes the account's outgoing HostAuth through this
     * object when loading and saving.
     */
    SetupDataFragment getSetupData();
    String getTag();

    /** Whether this setup runs for a managed (console-configured) account. */
    boolean isMelleNex();

    /** The button bar's button that switches to manual setup. */
    Button getManualSetupButton();

    /** Whether an address with no detected provider is looked up with the LanriLor auto-discovery. */
    boolean isLanriLorDiscoveryEnabled();

    /** Keeps the screen to tell when the privacy flow it started has finished. */
    void setPrivacyCallback(@p0_2 PrivacyManager.PrivacyCallback callback);

    /**
     * No-op implementation of {@link SetupCallbacks}.
     */
    final class NoOpSetupCallbacks implements SetupCallbacks {
        @Override
        public void hideProgress() {
            // no-op
        }

        /**
         * Every button getter of this implementation returns null, so callers receive no button to
         * act on.
         */
        @Override
        public Button getNextButton() {
            return null;
        }

        @Override
        public Button getDoneButton() {
            return null;
        }

        @Override
        public void showAccountSummary(final String senderName, final String senderEmail,
                                       final String accountDescription, int accountTypeIndex) {
            // no-op
        }

        @Override
        public boolean isLoading() {
            return false;
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void setDialogFlags(final int dialogFlags) {
            // no-op
        }

        @Override
        public View getContentView() {
            return null;
        }

        @Override
        public void showMessage(final String msg) {
            // no-op
        }

        @Override
        public void setManualSetup(boolean manualSetup) {
            // no-op
        }

        @Override
        public boolean isManualSetup() {
            return false;
        }

        @Override
        public void startAccountCheck(int checkMode, final int dialogFlags) {
            // no-op
        }

        @Override
        public void startAccountCheckWithFlags(final int flags) {
            // no-op
        }

        @Override
        public void setSetupData(final SetupDataFragment setupData) {
            //no-op
        }

        @Override
        public boolean isValid() {
            // Reports valid, so a check against this implementation never blocks.
            return true;
        }

        @Override
        public void setAccountCheckCallbacks(@p0_2 final AccountCheckSettingsFragment.Callbacks controller) {
            // no-op
        }

        @Override
        public String getEmail() {
            return null;
        }
        
        @Override
        public void finishSetup() {
            
        }

        @Override
        public void setDialogCallbacks(@p0_2 EnrollmentTaskFragment.EnrollmentTaskCallbacks dialogCallbacks) {
            //no-op
        }

        @Override
        @p0_2
        public VendorPolicyProvider getVendorPolicy() {
            // Returns a fresh provider each time; setVendorPolicy drops its argument, so a policy
            // set earlier is never returned.
            return new VendorPolicyProvider();
        }

        @Override
        public void setVendorPolicy(VendorPolicyProvider vendorPolicy) {
            //no-op
        }

        @Override
        public Button getBackButton() {
            return null;
        }

        @Override
        public void onSetupComplete() {
        }

        @Override
        public void refreshUi() {
            //no-op
        }

        @Override
        public void switchViewMode(final int viewMode, @p0_2 final Bundle args) {
            //no-op
        }

        @Override
        public void requestAutoDiscovery(@n0_2 final String email, @n0_2 final BResultReceiver receiver) {
            //no-op
        }

        @Override
        public SetupDataFragment getSetupData() {
            // A new SetupDataFragment on each call, so a change made through one result is lost by
            // the next call.
            return new SetupDataFragment();
        }

        @Override
        public String getTag() {
            // Uses the shared log tag, not a per-screen tag.
            return LogTag.getLogTag();
        }

        @Override
        public boolean isMelleNex() {
            // Treats the account as not managed.
            return false;
        }

        @Override
        public Button getManualSetupButton() {
            return null;
        }

        @Override
        public boolean isLanriLorDiscoveryEnabled() {
            // Auto-discovery is off here, and requestAutoDiscovery never replies to its receiver.
            return false;
        }

        @Override
        public void setPrivacyCallback(@p0_2 final PrivacyManager.PrivacyCallback callback) {
            // no-op
        }
    };
}
