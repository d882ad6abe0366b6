/*
 * Non-cancelable dialog fragment that runs a fingerprint prompt for an activity implementing
 * DialogResultCallBack. onViewCreated binds the views and obtains an AWFingerPrintManager whose
 * events call back into the show* methods here. Each onResume either shows a tappable enroll
 * message that opens security settings or starts listening. Success shows the recognized state,
 * reports RESULT_OK and dismisses after one second. Lockout shows the error and dismisses after
 * three seconds without reporting a result. getFingerprintAvailability checks hardware and
 * enrollment without showing the dialog.
 */
package com.lanrilor.login.fingerprint;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilor.core.R;
import com.lanrilor.util.Logger;

/**
 * A dialog fragment which allows for displaying fingerprint dialogs.
 *
 */
public class FingerPrintDialog extends DialogFragment implements FingerPrintDialogCallBack {

    /**
     * Values returned by getFingerprintAvailability.
     */
    public static final int STATE_READY = 1;
    public static final int STATE_NOT_ENROLLED = 2;
    public static final int STATE_UNAVAILABLE = 3;
    public static final String TAG = "FingerPrintDialog";


    /**
     * Dismisses the dialog on lockout after X millisecs.
     */
    public static final int LOCKOUT_DISMISS_DELAY_MS = 3000;

    /**
     * Dismisses the dialog after when authenticated after X ms.
     */
    public static final int SUCCESS_DISMISS_DELAY_MS = 1000;

    /**
     * Mode for user to verify current enrollment.
     */
    public static final int MODE_CHECK_ENROLLMENT = 2;


    private ImageView fingerprintIcon;
    private TextView statusText;
    private TextView statusTextAlt;
    private AWFingerPrintManager fingerPrintManager;
    private Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fragment object and its fields across configuration
        // changes such as rotation, while its views are recreated.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here at attach time guarantees that the cast to DialogResultCallBack in the
        // success handler holds.
        if (!(getActivity() instanceof DialogResultCallBack)) {
            throw new IllegalArgumentException("activity must be instance of DialogResultCallBack");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.awsdk_fingerprint_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerPrintDialog.this.dismiss();
            }
        });
        fingerprintIcon = (ImageView) view.findViewById(R.id.fingerprint_icon);
        statusText = (TextView) view.findViewById(R.id.fingerprint_status);
        statusTextAlt = (TextView) view.findViewById(R.id.fingerprint_status);
        fingerPrintManager = createFingerPrintManager();
        // Back presses and outside touches no longer close the dialog; only the cancel button,
        // success or lockout dismisses it.
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume rechecks enrollment, so after the user enrolls in security
        // settings and returns, listening starts.
        updateFingerprintPrompt();
    }

    private void updateFingerprintPrompt() {
        if (!fingerPrintManager.hasEnrolledFingerprints()) {
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fingerPrintManager.openSecuritySettings();
                }
            });
            SpannableString message = new SpannableString(getString(R.string.awsdk_fingerprint_enroll));
            message.setSpan(new UnderlineSpan(), 0, message.length(), 0);
            showErrorMessage(message);
        } else {
            statusText.setOnClickListener(null);
            statusText.setText(R.string.awsdk_fingerprint_hint);
            fingerPrintManager.startListening();
        }
    }

    /**
     * Called when a fingerprint is valid but not recognized.
     */
    @Override
    public void showAuthenticationFailed() {
        Logger.debug(TAG, "onAuthenticationFailed");
        // Authentication callbacks can arrive after the fragment is detached, when getString and
        // the views are no longer usable.
        if (isAdded()) {
            showErrorMessage(getString(R.string.awsdk_fingerprint_identify_error));
        }
    }

    /**
     * Called when a fingerprint is recognized.
     */
    @Override
    public void showAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        Logger.debug(TAG, "onAuthenticationSucceeded");
        // The delayed task checks isAdded and isResumed again because the dialog may have been
        // dismissed or paused during the delay.
        final Runnable onSuccess = new Runnable() {
            @Override
            public void run() {
                // Check if the fragment is still active
                if (isAdded() && isResumed()) {
                    ((DialogResultCallBack) getActivity()).onDialogResult(Activity.RESULT_OK);
                    dismiss();
                }
            }
        };
        if (isAdded()) {
            showRecognizedState();
            cancelButton.removeCallbacks(onSuccess);
            // Posting on a view runs the task on the UI thread after SUCCESS_DISMISS_DELAY_MS,
            // 1000 ms, leaving the recognized state visible that long.
            cancelButton.postDelayed(onSuccess, SUCCESS_DISMISS_DELAY_MS);
        }
    }

    /**
     * Called when an unrecoverable error has been encountered during authentication.
     */
    @Override
    public void showAuthenticationError(int errMsgId, CharSequence errString) {
        Logger.debug(TAG, "onAuthenticationError code=" + errMsgId + " string =" + errString);
        if (isAdded()) {
            // A canceled authentication shows no message. A lockout shows its message and then
            // closes the dialog after LOCKOUT_DISMISS_DELAY_MS, 3000 ms.
            if (FingerprintManager.FINGERPRINT_ERROR_CANCELED != errMsgId) {
                showErrorMessage(errString);
            }
            if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == errMsgId) {
                final Runnable dismissTask = new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && isResumed()) {
                            dismiss();
                        }
                    }
                };
                cancelButton.removeCallbacks(dismissTask);
                cancelButton.postDelayed(dismissTask, LOCKOUT_DISMISS_DELAY_MS);
            }
        }
    }

    /**
     * Called after when an help message has to be given to the user.
     */
    @Override
    public void showAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Logger.debug(TAG, "onAuthenticationHelp code=" + helpMsgId + " string =" + helpString);
        // Help text reuses the error styling; showErrorMessage checks isAdded itself.
        showErrorMessage(helpString);
    }

    @Override
    public Context getHostContext() {
        // Valid only while attached, since getActivity() is dereferenced.
        return getActivity().getApplicationContext();
    }

    private void showErrorMessage(CharSequence errMsg) {

        if (isAdded()) {
            fingerprintIcon.setImageResource(R.drawable.awsdk_fingerprint_error);
            statusText.setText(errMsg);
            statusText.setTextColor(getResources().getColor(R.color.awsdk_finger_print_error));
        }
    }

    private void showRecognizedState() {
        if (isAdded()) {
            fingerprintIcon.setImageResource(R.drawable.awsdk_fingerprint_success);
            statusText.setTextColor(getResources().getColor(R.color.aw_blue));
            statusText.setText(getResources().getString(R.string.awsdk_fingerprint_recognized));
        }
    }

    /**
     * Example: any mode other than MODE_CHECK_ENROLLMENT gives STATE_UNAVAILABLE (3). Mode 2 on
     * hardware with enrolled fingers gives STATE_READY (1); without enrolled fingers it gives
     * STATE_NOT_ENROLLED (2); without hardware it gives 3.
     */
    public static int getFingerprintAvailability(Context context, int mode) {
        int availability = STATE_UNAVAILABLE;
        if (mode == MODE_CHECK_ENROLLMENT) {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
            boolean fingerprintsEnabled = manager.isHardwareDetected();
            if (fingerprintsEnabled) {
                availability = manager.hasEnrolledFingerprints()
                        ? STATE_READY : STATE_NOT_ENROLLED;
            }
        }
        return availability;
    }

    @VisibleForTesting
    AWFingerPrintManager createFingerPrintManager() {
        // Package-private so tests can override it with a fake manager; passing this routes the
        // authentication events back to the dialog.
        return new FingerPrintCallBack(this, FingerprintManagerCompat.from(getHostContext()));
    }
}
