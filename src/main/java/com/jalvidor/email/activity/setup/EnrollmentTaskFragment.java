/*
 * Runs one enrollment validation while showing a progress dialog, then reports the outcome to the
 * host activity and removes itself. A starter method puts either a server URL and group id or a
 * username and password into the arguments and adds the fragment without a container. onAttach
 * takes the callbacks from the activity, and onCreate injects the validator and starts the check
 * with this fragment as the SDK callback. onSuccess or onFailed forwards the result only while the
 * fragment is attached and not destroyed, and always dismisses it.
 */
package com.jalvidor.email.activity.setup;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;

import logging.Logger;
import console.validation.CredentialsValidator;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

import annotation.NonNull;

public class EnrollmentTaskFragment extends DialogFragment implements AwSdkContextManager.SdkCallback {

    public static final String FRAGMENT_TAG = "EnrollmentTaskFragment";

    /**
     * Must be implemented by the host activity, because onAttach casts the activity, not a parent
     * fragment.
     */
    public interface EnrollmentTaskCallbacks {
        void onEnrollmentSuccess();
        void onEnrollmentError(SDKStatusCode errorCode);
    }

    public static final String LOG = LogTags.prefixTag("Enrollment");

    public static final String ARG_SERVER_URL = "arg_server_url";
    public static final String ARG_GROUP_ID = "arg_group_id";

    public static final String ARG_USERNAME = "arg_username";
    public static final String ARG_PASSWORD = "arg_password";

    /**
     * Set in onAttach and cleared in onDetach. It is null while the retained fragment is between
     * activities, and results that arrive then are dropped.
     */
    public EnrollmentTaskCallbacks callbacks;
    /**
     * Set in onDestroy so that late SDK results are not forwarded after the fragment is gone.
     */
    public boolean destroyed = false;

    @Inject
    public CredentialsValidator ogCredentialsValidator;

    private void dismissSelf() {
        // Results can arrive after the host has saved its state. In that state a plain dismiss()
        // would throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    public static void startWithServerUrl(@NonNull final FragmentManager fragmentManager, @NonNull final String serverUrl, @NonNull String groupId) {
        final Fragment sdkDialogFragment = new EnrollmentTaskFragment();
        final Bundle bundle = new Bundle(2);
        bundle.putString(ARG_SERVER_URL, serverUrl);
        bundle.putString(ARG_GROUP_ID, groupId);
        sdkDialogFragment.setArguments(bundle);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added with a tag but no container, so only the dialog is visible. The back-stack entry
        // lets dismissal pop the transaction.
        transaction.add(sdkDialogFragment, FRAGMENT_TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same flow as startWithServerUrl, but with credential keys. onCreate prefers the server pair
     * when both pairs are present.
     */
    public static void startWithCredentials(@NonNull final FragmentManager fragmentManager, @NonNull final String username, @NonNull String password) {
        final Fragment sdkDialogFragment = new EnrollmentTaskFragment();
        final Bundle bundle = new Bundle(2);
        bundle.putString(ARG_USERNAME, username);
        bundle.putString(ARG_PASSWORD, password);
        sdkDialogFragment.setArguments(bundle);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(sdkDialogFragment, FRAGMENT_TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrows with a message naming the activity, so a host that does not implement the
            // interface fails at attach time.
            callbacks = (EnrollmentTaskCallbacks) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EnrollmentTaskCallbacks");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection must come before super.onCreate and before the validator is used below.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        // The retained instance keeps the pending validation and this SDK callback alive across
        // activity recreation. Because of that, onCreate, and with it validation, runs only once.
        setRetainInstance(true);

        final Bundle bundle = getArguments();

        final String serverUrl = bundle.getString(ARG_SERVER_URL);
        final String groupId = bundle.getString(ARG_GROUP_ID);

        final String username = bundle.getString(ARG_USERNAME);
        final String password = bundle.getString(ARG_PASSWORD);

        // Picks the mode from the arguments: a non-empty server URL and group id start
        // validateServerGroup, and otherwise a non-empty username and password start
        // validateCredentials. Anything else, for example a group id that is empty after trimming,
        // throws IllegalArgumentException.
        if (!TextUtils.isEmpty(serverUrl) && !TextUtils.isEmpty(groupId)) {
            ogCredentialsValidator.validateServerGroup(serverUrl, groupId, this);

        } else if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            ogCredentialsValidator.validateCredentials(username, password, this);

        } else {
            throw new IllegalArgumentException("Invalid arguments");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled by back or by an outside touch, so it closes only through
        // dismissSelf when a result arrives.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.account_setup_check_settings_check_incoming_msg));
        return progressDialog;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onFailed(final LanriLorSDKException e) {
        // Logs the status code, forwards it if a host is attached, and dismisses in every case.
        Logger.errorWithThrowable(LOG, e, "Enrollment failed : %s", e.getStatusCode());
        if (callbacks != null && !destroyed) {
            callbacks.onEnrollmentError(e.getStatusCode());
        }
        dismissSelf();
    }

    @Override
    public void onSuccess(final int statuscode, final Object data) {
        // The status code and data are ignored; only success itself is reported.
        if (callbacks != null && !destroyed) {
            callbacks.onEnrollmentSuccess();
        }
        dismissSelf();
    }
}
