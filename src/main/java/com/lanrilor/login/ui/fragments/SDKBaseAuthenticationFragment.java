/*
 * Base class for SDK authentication screens. It routes input-field and task callbacks to abstract
 * hooks, maps SDK status codes to messages, and decides whether a biometric prompt can be offered.
 * onInputSubmitted calls onValidInput and then onSubmitted, and onFailure calls onInvalidInput.
 * Both do nothing once the fragment is no longer attached to an activity. biometricCallback passes
 * prompt results to onAuthenticationResult, which is empty here so that subclasses can override
 * it.
 */
package com.lanrilor.login.ui.fragments;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.lanrilor.awsdk.R;
import com.lanrilor.core.tasks.helpers.TaskHelper;
import com.lanrilor.framework.sdk.context.SdkContextProvider;
import com.lanrilor.framework.sdk.util.IntentUtils;
import com.lanrilor.login.biometric.BiometricService;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import d0.h.e.a;

public abstract class SDKBaseAuthenticationFragment extends BrandingFragment implements
        AWInputField.InputListener, TaskHelper.Callback {

    public BiometricService service = a.a(BiometricService.class);
    /**
     * isBiometricAvailable takes its own authMode parameter, which hides this field inside that
     * method.
     */
    public final int authMode = 2;
    public BiometricPrompt.AuthenticationCallback biometricCallback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            // When no biometrics are enrolled, the service handles it and onAuthenticationResult
            // is not called. Every other error is reported as a failure with its code.
            if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                service.onNoBiometricsEnrolled(getContext());
            } else {
                onAuthenticationResult(false, errorCode);
            }
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            // Success is reported with error code 0.
            onAuthenticationResult(true, 0);
        }
    };

    @Override
    public void onSuccess(int fieldId, Object fieldValue) {}

    public boolean isFragmentReady() {
        // Guards callbacks that arrive after the fragment has left its activity, when getActivity
        // is null and resource lookups would fail.
        return getActivity() != null && isAdded();
    }

    public abstract void onSubmitted();

    public abstract void onValidInput();

    public abstract void onInvalidInput();

    @Override
    public void onInputSubmitted(TextView view) {
        if (!isFragmentReady()) {
            return;
        }
        onValidInput();
        onSubmitted();
    }

    @Override
    public void onFailure(LanriLorSDKException e) {
        if (!isFragmentReady()) {
            return;
        }
        onInvalidInput();
    }

    public void onAuthenticationResult(final boolean success, int errorCode) {
    }

    /**
     * Example: SDK_CERT_PINNING_FAILED returns the awsdk_cert_pinning_failed text, and any code
     * not listed returns the unknown-error string. The fragment must be attached because getString
     * is used.
     */
    public String getErrorMessage(SDKStatusCode code) {
        int id;
        switch (code) {
            case SDK_CONTEXT_NO_NETWORK:
                id = R.string.awsdk_no_internet_connection_message;
                break;
            case SDK_SERVER_COMMUNICATION_FAILED:
                id = R.string.awsdk_message_invalid_network_communication;
                break;
            case SDK_AUTH_ENDPOINT_INVALID_CREDS:
                id = R.string.awsdk_invalid_creds;
                break;
            case SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED:
                id = R.string.awsdk_account_locked;
                break;
            case SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT:
                id = R.string.awsdk_inactive_account;
                break;
            case SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED:
                id = R.string.awsdk_not_mdm_enrolled;
                break;
            case SDK_AUTH_ENDPOINT_INVALID_TOKEN:
                id = R.string.awsdk_invalid_token;
                break;
            case SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND:
                id = R.string.awsdk_device_not_found;
                break;
            case SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR:
                id = R.string.awsdk_configuration_error;
                break;
            case SDK_CERT_PINNING_FAILED:
                id = R.string.awsdk_cert_pinning_failed;
                break;
            case SDK_UDID_UPGRADE_ERROR:
                id = R.string.awsdk_udid_upgrade_error;
                break;
            default:
                id = R.string.awsdk_unknown_error;
                break;
        }
        return getString(id);
    }

    public boolean isBiometricAvailable(final int authMode) {
        // Requires the application context to be an SdkContextProvider, or the cast fails. The
        // checks short-circuit in order: the configuration flag, the skip flag read from the
        // activity intent, a mode equal to 2, and last the service's canAuthenticate, which runs
        // only if all the earlier checks pass.
        Context appContext = getContext().getApplicationContext();
        return ((SdkContextProvider) appContext).getConfiguration().isBiometricEnabled()
                && !IntentUtils.shouldSkipBiometric(getActivity().getIntent())
                && authMode == 2
                && service.canAuthenticate(appContext);
    }
}
