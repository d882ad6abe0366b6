package com.jalvidor.email.activity.setup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.BResultReceiver;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;

/**
 *  Interface for class that acts as the brain for the setup experience.
 */
public interface  SetupController {

    /**
     * Returns the log tag for a given controller. The tag is useful for debugging when having
     * multiple instances that log messages are from a specific controller.
     *
     * @return value of log tag
     */
    String getLogTag();

    /**
     * Reset the entire controller back to an initial starting point.
     */
    void resetFlow();

    /**
     * Show the progress dialog that stays until the setup completes.
     */
    void showProgress();

    /**
     * Hide the progress dialog.
     */
    void hideProgress();

    /**
     * Returns whether or not the user can go backwards.
     * @return boolean
     */
    boolean canNavigateBack();

    /**
     * Sets the success and fail codes that will be sent back to account settings.
     *
     * @param successCode  The result code that should be sent back to account settings if it succeeds.
     * @param errorCode    The result code that should be sent back to account settings if it fails.
     */
    void setResultCodes(int successCode, int errorCode);

    /**
     * Send the final result of the setup back to account settings.
     *
     * @param resultCode   The result code that will be sent back to settings.
     */
    void finishWithResult(int resultCode, @Nullable final Bundle extras);

    /**
     * Set callbacks to attach to the AccountCheckSettingsFragment.
     */
    void setAccountCheckCallbacks(@Nullable AccountCheckSettingsFragment.Callbacks callbacks);

    /**
     * Set callbacks to attach to the EnrollmentTaskFragment; null is accepted.
     */
    void setEnrollmentCallbacks(@Nullable EnrollmentTaskFragment.EnrollmentTaskCallbacks callbacks);

    /**
     * Set the setup data fragment.
     *
     * @param setupData the fragment that contains all of the setup data
     */
    void setSetupData(SetupDataFragment setupData);

    /**
     * @param vendorPolicy The account's vendor profile (and policies)
     */
    void setVendorPolicy(VendorPolicyProvider vendorPolicy);

    /**
     * Sets the email and all email based settings.
     *
     * @param email  Entered by the user.
     */
    void setEmail(@NonNull String email);

    /**
     * Contact the vendor and start an enrollment process.
     */
    void startEnrollment(@NonNull String email, @NonNull BResultReceiver receiver);

    /**
     * Sets the username, server and credential type on the controller.
     *
     * @param username  Username entered by the user or derived from the first part of the email.
     * @param server    Server address entered by the user or derived from the 2nd part of the email.
     * @param password  Password entered by the user.
     * @param port      Port entered by the user.
     */
    void setCredentials(String username, String server, String password, int port);

    /**
     * Should the progress bar in the toolbar be shown or hidden.
     *
     * @param show  True if the progress bar should be shown
     */
    void setProgressVisible(boolean show);

    /**
     * Sets the step index that should be displayed in the label.
     *
     * @param value Integer value of the current step in the flow.
     */
    void setStepIndex(int value);

    /**
     * Sets the server name on the controller.
     *
     * @param domain  Domain name entered by the user.
     */
    void setDomain(String domain);

    /**
     * Advance to the next screen in the setup flow.
     */
    void advance();

    /**
     * Gets the setup data object that should be wired up to the activity.
     */
    SetupDataFragment getSetupData();

    /**
     * Gets the "Next" button that hooks up to the fragment.
     */
    Button getNextButton();

    /**
     * Gets the "Loading" view that hooks up to the fragment.
     */
    View getLoadingView();

    /**
     * Gets the "Back" button that hooks up to the fragment.
     */
    Button getBackButton();

    /**
     * Gets the "Cancel" button that hooks up to the fragment.
     */
    Button getCancelButton();

    /**
     * Checks if the next button should be enabled.
     */
    boolean isNextEnabled();

    /**
     * Returns the vendor's name. If no vendor has been set, null will be returned.
     */
    @Nullable
    String getVendorName();

    /**
     * Returns the {@link VendorPolicyProvider}.
     */
    VendorPolicyProvider getVendorPolicy();

    /**
     * Returns true if enrollment is required.  False otherwise.
     */
    boolean isEnrollmentRequired();

    /**
     * Returns true if certificates are required. False otherwise.
     */
    boolean isCertificateRequired();

    /**
     * An EMPTY implementation of the {@link SetupController} pattern. This is to avoid having to
     * do null checks everywhere since it can't be guaranteed that a {@link SetupController} is
     * attached to a particular respective activity.<p/>
     * All methods have no argument checking or specific return types. They are all empty
     * implementations and are there to allow us to avoid checking null everywhere.
     */
    final class EMPTY implements SetupController {

        @Override
        public void finishWithResult(final int resultCode, @Nullable final Bundle extras) {
            // Delivers no result, and nothing is finished.
            return;
        }

        @Override
        public void advance() {
            return;
        }

        @Override
        public SetupDataFragment getSetupData() {
            // A new instance on every call, so anything set on the returned object is lost by the
            // next call.
            return new SetupDataFragment();
        }

        @Override
        public void setSetupData(final SetupDataFragment setupData) {
            return;
        }

        @Override
        public Button getNextButton() {
            // The view getters return null, so callers receive no view to act on.
            return null;
        }

        @Override
        public View getLoadingView() {
            return null;
        }

        @Override
        public Button getBackButton() {
            return null;
        }

        @Override
        public Button getCancelButton() {
            return null;
        }

        @Override
        public boolean isNextEnabled() {
            // Next is never enabled.
            return false;
        }

        @Override
        public void setProgressVisible(final boolean show) {
            return;
        }

        @Override
        public void setVendorPolicy(final VendorPolicyProvider vendorPolicy) {
            return;
        }

        @Nullable
        @Override
        public VendorPolicyProvider getVendorPolicy() {
            // Never null despite the annotation; a new provider is returned on every call.
            return new VendorPolicyProvider();
        }

        @Override
        public String getVendorName() {
            // Null, matching the "no vendor has been set" case in the interface.
            return null;
        }

        @Override
        public boolean isEnrollmentRequired() {
            // Neither enrollment nor certificates are ever required.
            return false;
        }

        @Override
        public boolean isCertificateRequired() {
            return false;
        }

        @Override
        public void setEmail(@NonNull final String email) {
            return;
        }

        @Override
        public String getLogTag() {
            // The plain base tag, with no controller-specific part.
            return LogTag.getLogTag();
        }

        @Override
        public void setStepIndex(final int value) {
            return;
        }

        @Override
        public void setResultCodes(final int successCode, final int errorCode) {
            return;
        }

        @Override
        public void setDomain(final String domain) {
            return;
        }

        @Override
        public void resetFlow() {
            return;
        }

        @Override
        public void setCredentials(final String username, final String server,
                           final String password, final int port) {
            return;
        }

        @Override
        public void showProgress() {
            return;
        }

        @Override
        public void hideProgress() {
            return;
        }

        @Override
        public boolean canNavigateBack() {
            // Back navigation is always allowed.
            return true;
        }

        @Override
        public void setAccountCheckCallbacks(@Nullable final AccountCheckSettingsFragment.Callbacks callbacks) {
            // Callbacks are dropped, so no check results reach them.
            return;
        }

        @Override
        public void setEnrollmentCallbacks(@Nullable final EnrollmentTaskFragment.EnrollmentTaskCallbacks callbacks) {
            return;
        }

        @Override
        public void startEnrollment(@NonNull final String email, @NonNull final BResultReceiver receiver) {
            return;
        }
    }
}
