/*
 * Dialog where the user enters or confirms a server URL and group ID, or scans a QR code, and has
 * them checked by SDKValidateServerDetailsChain, which reports back through onSuccess or onFailed.
 * Fields are prefilled from secure preferences. On success, if the stored host or group ID changed
 * since the dialog opened, cached settings are removed before dismissing; on failure the error
 * code picks a message. The visible flag, true between onResume and onSaveInstanceState, gates
 * every posted UI update and dismiss. The host activity must implement IFragmentSwitcher.
 */
package com.lanrilor.login.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrilor.core.R;
import com.lanrilor.login.LoginUtility;
import com.lanrilor.qrcode.ui.QRCodeCaptureActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.chain.SDKValidateServerDetailsChain;
import com.lanrilor.util.Logger;

public class ServerURLDialogFragment extends DialogFragment implements View.OnClickListener, SDKContextHelper.AWContextCallBack {
    private final int version = 1;

    private EditText serverUrlField;
    private EditText groupIdField;
    private AppCompatButton okButton;
    private AppCompatButton cancelButton;
    private TextView qrCodeView;
    private ProgressBar progressBar;
    private TextView progressText;
    private boolean visible = false;
    /**
     * True while validation runs; saved as "is_progressing" across recreation.
     */
    private boolean progressing = false;
    /**
     * Set whenever an error is shown; the next onResume clears the error and progress views.
     */
    private boolean pendingError = false;
    /**
     * Read from the "is_editable" argument in onCreateDialog; false stays the default when there
     * are no arguments.
     */
    private boolean editable;

    private SDKValidateServerDetailsChain validationChain;
    private SharedPreferences preferences;

    /**
     * Host and group ID from preferences at bind time; onClick compares typed text to them and
     * hasServerChanged compares current preferences to them.
     */
    private String savedHost;
    private String savedGroupId;

    public ServerURLDialogFragment() {
    }

    public static ServerURLDialogFragment newInstance(boolean editable) {
        ServerURLDialogFragment serverURLDialogFragment = new ServerURLDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("is_editable", editable);

        serverURLDialogFragment.setArguments(bundle);
        return serverURLDialogFragment;
    }
    /**
     * On API 23 and above without camera permission, asks for it with request code 101, which
     * onRequestPermissionsResult handles; otherwise the scanner opens at once.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    101);
        } else {
            launchQrScanner();
        }
    }

    private void bindViews(View rootView) {
        // The view fields, the preferences and the validation chain used by the click and callback
        // handlers are assigned only in this method.
        preferences = SDKContextManager.getSDKContext().getSecurePreferences();

        serverUrlField = (EditText) rootView.findViewById(R.id.awsdk_server_url);
        groupIdField = (EditText) rootView.findViewById(R.id.awsdk_group_id);
        okButton = (AppCompatButton) rootView.findViewById(R.id.awsdk_ok);
        cancelButton = (AppCompatButton) rootView.findViewById(R.id.awsdk_cancel);
        qrCodeView = (TextView) rootView.findViewById(R.id.awsdk_qr_code);
        progressBar = (ProgressBar) rootView.findViewById(R.id.awsdk_server_url_progress);
        progressText = (TextView) rootView.findViewById(R.id.awsdk_progress_text);
        if (LoginUtility.isCameraAvailable(getActivity())) {
            qrCodeView.setOnClickListener(this);
        } else {
            qrCodeView.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The empty-string default keeps savedHost and savedGroupId non-null, which the equals
        // calls in onClick and hasServerChanged rely on.
        savedHost = preferences.getString("host", "");
        savedGroupId = preferences.getString("groupId", "");
        if (!TextUtils.isEmpty(savedHost) || !TextUtils.isEmpty(savedGroupId)) {
            serverUrlField.setText(savedHost);
            groupIdField.setText(savedGroupId);
        }

        // In read-only mode the fields are disabled, so onClick's OK branch just dismisses, and
        // the QR and cancel controls are hidden.
        if (!editable) {
            serverUrlField.setEnabled(false);
            groupIdField.setEnabled(false);
            qrCodeView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.awsdk_server_url_layout).setEnabled(false);
            rootView.findViewById(R.id.awsdk_group_id_layout).setEnabled(false);
            rootView.requestFocus();
        }

        validationChain = new SDKValidateServerDetailsChain(this);
    }

    /**
     * The shared progress text doubles as the error line; pendingError is set even when the dialog
     * is hidden.
     */
    private void showError(final String message) {
        resetProgressViews();
        pendingError = true;
        // Runs after the runnables from resetProgressViews, so the red text is set after they hide
        // it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    progressText.setVisibility(View.VISIBLE);
                    progressText.setText(message);
                    progressText.setTextColor(Color.RED);
                }
            }
        });
    }

    private void validateServer(String serverUrl, String groupId) {
        showProgress(getString(R.string.awsdk_searching));
        validationChain.validateServerDetails(serverUrl, groupId);
    }

    private void launchQrScanner() {
        Intent qrIntent = new Intent(getActivity(), QRCodeCaptureActivity.class);
        startActivityForResult(qrIntent, 1);
    }

    /**
     * resetProgressViews first re-enables inputs, then this runnable disables them; progressing is
     * set only if the dialog is visible when it runs.
     */
    private void showProgress(final String message) {
        resetProgressViews();
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (visible) {
                    LoginUtility.hideKeyboard(getActivity());
                    progressing = true;
                    setInputsEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    progressText.setText(message);
                }
            }
        });
    }

    private void setInputsEnabled(boolean enabled) {
        serverUrlField.setEnabled(enabled);
        groupIdField.setEnabled(enabled);
        okButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
        qrCodeView.setEnabled(enabled);

    }

    /**
     * progressing is cleared at once, before the posted view changes run.
     */
    private void hideProgress() {
        progressing = false;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (visible) {
                    LoginUtility.hideKeyboard(getActivity());
                    setInputsEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void validateQrResult(String qrResult) {
        showProgress(getString(R.string.awsdk_searching));
        validationChain.validateQRCode(qrResult);

    }

    private void hideErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (visible) {
                    progressText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Order: hide the error line, then hide progress and re-enable the inputs.
     */
    private void resetProgressViews() {
        hideErrorMessage();
        hideProgress();
    }

    /**
     * True when preferences now hold a different host or group ID than when the views were bound.
     */
    private boolean hasServerChanged() {
        return !savedHost.equals(preferences.getString("host", "")) || !savedGroupId.equals(preferences.getString("groupId", ""));
    }

    private boolean isFragmentReady() { return getActivity() != null && isAdded(); }

    @Override
    public void onSuccess(int code, Object response) {
        // The progress views are not hidden here because the dialog is dismissed straight after.
        progressing = false;
        if (hasServerChanged()) {
            SharedPreferences.Editor editor = preferences.edit();
            // Both cached settings entries are removed in one apply.
            editor.remove("sdkSettings");
            editor.remove("appSettings");
            editor.apply();
        }
        dismiss();
    }

    /**
     * Progress is hidden first; messages are only built while attached, since getString needs the
     * fragment's resources.
     */
    @Override
    public void onFailed(LanriLorSDKException e) {
        hideProgress();
        if (isFragmentReady()) {
            switch (e.getErrorCode()) {
                case SDK_CONTEXT_NO_NETWORK:
                    showError(getString(R.string.awsdk_no_internet_connection_message));
                    break;
                case SDK_CONTEXT_GROUP_VALIDATION_FAILED:
                    showError(getString(R.string.awsdk_message_group_id_validate_failed));
                    break;
                case SDK_CONTEXT_URL_NOT_VALID:
                    showError(getString(R.string.awsdk_message_server_resolution_failed));
                    break;
                case SDK_CONTEXT_VALIDATE_QR_CODE_FAILED:
                    showError(getString(R.string.awsdk_invalid_qr_code));
                    break;
                case SDK_CERT_PINNING_FAILED:
                    showError(getString(R.string.awsdk_cert_pinning_failed));
                    break;
                default:
                    // The fallback message includes the numeric error code, e.g. the code of any
                    // error not listed above.
                    showError(getString(R.string.awsdk_unexpected_lanrilor_exception, String.valueOf(e.getErrorCode().getCode())));
                    break;
            }
        }
    }

    /**
     * Skipped while hidden, for example after onSaveInstanceState, where the fragment transaction
     * behind dismiss would throw IllegalStateException.
     */
    @Override
    public void dismiss() {
        if (visible) {
            super.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner request code 1 with RESULT_OK is handled, so a cancelled scan and the
        // settings screen (code 0) are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            validateQrResult(data.getStringExtra("SCAN_RESULT"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.awsdk_ok) {
            // Disabled fields mean read-only mode, so OK only closes the dialog.
            if (!serverUrlField.isEnabled() || !groupIdField.isEnabled()) {
                dismiss();
            } else {
                String serverUrl = serverUrlField.getText().toString().trim();
                String groupId = groupIdField.getText().toString().trim();
                // Revalidates when text is empty, differs from the saved values or validation is
                // running; a case-only change such as "Host.com" to "host.com" dismisses without
                // validating.
                if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(serverUrl) || !savedHost.equalsIgnoreCase(serverUrl) || !savedGroupId.equalsIgnoreCase(groupId) || progressing) {
                    validateServer(serverUrl, groupId);
                } else {
                    dismiss();
                }
            }
        } else if (id == R.id.awsdk_cancel) {
            dismiss();
        } else if (id == R.id.awsdk_qr_code) {
            checkCameraPermission();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            editable = args.getBoolean("is_editable");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SimplifiedEnrollmentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.awsdk_fragment_server_url_dialog, null);

        // Views are bound only when the host reports ready; any other host activity is rejected.
        if (getActivity() instanceof IFragmentSwitcher) {
            IFragmentSwitcher fragmentSwitcher = (IFragmentSwitcher) getActivity();
            if (fragmentSwitcher.isReady()) {
                bindViews(view);
            }
        } else {
            throw new IllegalArgumentException();
        }
        builder.b(view);
        builder.a(getResources().getString(R.string.awsdk_server_details));

        // A read-only dialog can be cancelled; an editable one must be closed with its buttons.
        if (!editable) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }

        // Reads the flag saved by onSaveInstanceState and requests the progress view again.
        if (savedInstanceState != null && savedInstanceState.getBoolean("is_progressing")) {
            showProgress(getString(R.string.awsdk_searching));
        }
        return builder.b();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // An empty result array, as from an interrupted request, does nothing.
                if (grantResults.length > 0) {
                    // CAMERA permission granted
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Logger.info("ServerURLDialogFragment Login: SplashActivity: camera permission get accept");
                        launchQrScanner();
                    } else {
                        // On denial, shows a toast and opens the settings screen with request code
                        // 0.
                        Toast.makeText(getActivity().getApplicationContext(), R.string.awsdk_action_require_camera_permission, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        startActivityForResult(intent, 0);
                        Logger.info("ServerURLDialogFragment Login: SplashActivity: camera permission get deny");
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // An error shown before the pause is cleared on return, along with any progress state.
        if (pendingError) {
            resetProgressViews();
        }
        pendingError = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_progressing", progressing);
        // From here on posted UI updates and dismiss do nothing until onResume sets visible again.
        visible = false;
    }
}
