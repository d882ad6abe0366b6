/*
 * Setup screen that collects a server URL and a group id and enables the next button only while
 * both fields are non-empty. Fields are bound in onCreateViewCompat, then setupViews restores
 * earlier values from the setup data and wires the text watcher and the IME action. Submitting
 * hides the keyboard and starts EnrollmentTaskFragment with the trimmed values. Results arrive
 * through the EnrollmentTaskCallbacks methods: success stores the values and switches the view
 * mode, and an error shows an alert chosen by status code. That alert is kept so onPause can
 * dismiss it.
 */
package com.jalvidor.email.activity.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanrilor.sdk.SDKStatusCode;
import com.jalvidor.email.R;

import app.lifecycle.UiUtils;
import app.ui.binding.EnrollmentDetailsBinding;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

/**
 * UI for account setup in which the user enters the MDM server URL and group id.
 */
public class EnrollmentDetailsFragment extends AbstractTextInputSetupFragment
        implements EnrollmentTaskFragment.EnrollmentTaskCallbacks {

    /**
     * Holds the error AlertDialog from showErrorDialog, not a progress indicator. It is null when
     * no error dialog is open, and onPause resets it to null.
     */
    public Dialog progressDialog;

    /**
     * Bound from the view binding in onCreateViewCompat. It is null before that, so setupViews and
     * the listener code must run after view creation.
     */
    @Keep
    public EditText serverUrlField;

    @Keep
    public EditText groupIdField;

    @Override
    @Nullable
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.enrollment_details_fragment;
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Override
    public void setupViews() {
        // The watcher is attached before the fields are pre-filled, so restoring text below also
        // updates the button. The explicit check at the end covers the case where nothing is
        // restored.
        setupNextButton();
        serverUrlField.addTextChangedListener(buttonStateWatcher);
        groupIdField.addTextChangedListener(buttonStateWatcher);

        UiUtils.showKeyboard(getActivity(), serverUrlField);

        // Only the group id field submits from the keyboard. IME_ACTION_GO there acts like
        // pressing next when the button is enabled.
        groupIdField.setOnEditorActionListener((v, actionId, event)
                -> EnrollmentDetailsFragment.this.onEditorAction(v, actionId, event));

        // A null value in the setup data leaves the field as the layout inflated it. This happens,
        // for example, on the first visit.
        final String existingServerUrl = setupController.getSetupData().getServerUrl();
        if (existingServerUrl != null) {
            serverUrlField.setText(existingServerUrl);
        }

        final String existingGroupId = setupController.getSetupData().getGroupId();
        if (existingGroupId != null) {
            groupIdField.setText(existingGroupId);
        }

        // The same rule as isInputValid. For example, URL "host" with an empty group id leaves
        // next disabled.
        final boolean nextEnabled = !TextUtils.isEmpty(serverUrlField.getText()) &&
                !TextUtils.isEmpty(groupIdField.getText());
        nextButton.setEnabled(nextEnabled);
    }

    @Override
    public void onEnrollmentError(final SDKStatusCode errorCode) {
        showErrorDialog(errorCode);
    }

    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        // Registers this fragment with the setup controller as its dialog callbacks. This happens
        // only once the base class has handled activity creation.
        setupController.setDialogCallbacks(this);
    }

    @Override
    public boolean isInputValid() {
        return !TextUtils.isEmpty(serverUrlField.getText()) &&
                !TextUtils.isEmpty(groupIdField.getText());
    }

    @Override
    public View onCreateViewCompat(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final EnrollmentDetailsBinding binding = EnrollmentDetailsBinding.inflate(inflater, container, false);
        serverUrlField = binding.serverUrl;
        groupIdField = binding.groupId;
        // inflatableStub is a field of the base class. Here it receives the watermark view from
        // this layout.
        inflatableStub = binding.watermark;
        return binding.getRoot();
    }

    @Override
    public void submitInput() {
        // Hides the keyboard first so it does not stay over the progress dialog the task fragment
        // shows. Values are trimmed, so " host " is sent as "host".
        UiUtils.hideKeyboard(getActivity(), nextButton);

        EnrollmentTaskFragment.startWithServerUrl(getFragmentManager(),
                serverUrlField.getText().toString().trim(),
                groupIdField.getText().toString().trim());
    }

    @Override
    public void onEnrollmentSuccess() {
        // Re-reads and trims the fields at success time. It stores the same form that submitInput
        // sent, then moves the setup flow to view mode 10.
        setupController.getSetupData().setServerUrl(serverUrlField.getText().toString().trim());
        setupController.getSetupData().setGroupId(groupIdField.getText().toString().trim());
        setupController.switchViewMode(10, null);
    }

    @Override
    public void onDestroyView() {
        // Watchers are removed before the view is torn down because the field references outlive
        // the view hierarchy.
        serverUrlField.removeTextChangedListener(buttonStateWatcher);
        groupIdField.removeTextChangedListener(buttonStateWatcher);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open error alert when the fragment pauses. It is not shown again on resume.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        // Any action other than GO is ignored. Returning false lets the editor run its default
        // handling too.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (nextButton.isEnabled()) {
                submitInput();
            }
        }

        return false;
    }

    @NonNull
    private String getErrorTitle(@NonNull final SDKStatusCode errorCode) {
        // No network and server communication failure share the I/O title, and EMM_ACCESS_REQUIRED
        // gets the access-denied title. Every other code, for example a rejected group id, falls
        // back to the validation-failed title.
        return (errorCode == SDKStatusCode.SDK_CONTEXT_NO_NETWORK || errorCode == SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED)
                ? getString(R.string.enrollment_failed_ioerror_title)
                : ((errorCode == SDKStatusCode.EMM_ACCESS_REQUIRED) ? getString(R.string.awsdk_app_access_denied)
                : getString(R.string.server_validation_failed_title));
    }

    @NonNull
    private String getErrorMessage(@NonNull final SDKStatusCode errorCode) {
        // Uses the same three-way split as getErrorTitle, so the title and message of one dialog
        // always come from the same branch.
        return (errorCode == SDKStatusCode.SDK_CONTEXT_NO_NETWORK || errorCode == SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED)
                ? getString(R.string.account_setup_failed_ioerror)
                : ((errorCode == SDKStatusCode.EMM_ACCESS_REQUIRED) ? getString(R.string.awsdk_emm_access)
                : getString(R.string.server_validation_failed_message));
    }

    public final void showErrorDialog(@NonNull final SDKStatusCode errorCode) {
        final FragmentActivity context = getActivity();
        // The dialog has a title and message but no buttons, so it closes by the default cancel
        // gestures or by onPause.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getErrorTitle(errorCode));
        builder.setMessage(getErrorMessage(errorCode));

        progressDialog = builder.create();
        progressDialog.show();
    }
}
