package com.jalvidor.settings.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Dialog fragment which dictates the error dialog seen when reading the out of office settings
 * from the server, or when saving the out of office settings to the server.
 */
public class OutOfOfficeErrorDialogFragment extends DialogFragment {

    public static final String TAG = "out_of_office_error_dialog_fragment";

    /**
     * Read in onCreate. Instances need createInstance so the arguments exist.
     */
    public static final String KEY_ERROR_TYPE = "error_type";

    public static final int ERROR_NETWORK = 0;
    public static final int ERROR_READING = 1;
    public static final int ERROR_SAVING = 2;

    /**
     * The type of error that this dialog is being used to display.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            ERROR_NETWORK,
            ERROR_READING,
            ERROR_SAVING
    })

    public @interface ErrorType {}

    /**
     * Filled in onCreate, which runs before onCreateDialog uses it.
     */
    public int errorType;
    public ErrorDismissListener listener;

    /**
     * Dictates what error to display to the user.
     * @param errorType the type of error to display to the user.
     * @return the dialog fragment.
     */
    @NonNull
    public static OutOfOfficeErrorDialogFragment createInstance(@ErrorType final int errorType) {
        final OutOfOfficeErrorDialogFragment dialog = new OutOfOfficeErrorDialogFragment();
        final Bundle args = new Bundle(1);
        args.putInt(KEY_ERROR_TYPE, errorType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * May be null. The listener is not kept when the fragment is recreated.
     */
    public void setListener(@Nullable final ErrorDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected to be non-null here.
        this.errorType = getArguments().getInt(KEY_ERROR_TYPE);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final int errorMessage;

        // Unknown types fall back to the network error message.
        switch (errorType) {
            case ERROR_SAVING:
                errorMessage = R.string.out_of_office_saving_error;
                break;
            case ERROR_READING:
                errorMessage = R.string.out_of_office_reading_error;
                break;
            case ERROR_NETWORK:
            default:
                errorMessage = R.string.network_error_dialog_body;
                break;
        }

        return new AlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
                .setPositiveButton(R.string.okay_action, null)
                .create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on OK, back press and outside touch alike, because the listener is tied to
        // dismissal rather than to the button.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Listener informed when the dialog is dismissed.
     */
    public interface ErrorDismissListener {
        void onDismissed();
    }
}
