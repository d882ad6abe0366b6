/*
 * Shows a single-button out-of-office error message chosen by an error type code, and tells an
 * optional Listener when the dialog goes away. newInstance stores the code in the arguments,
 * onCreate copies it into errorType, and onCreateDialog reads it to pick the text.
 */
package settings.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import v.n0_2;
import v.p0_2;

public class OutOfOfficeErrorDialogFragment extends DialogFragment {

    public interface Listener {
        void onDismissed();
    }

    public static final String TAG = "out_of_office_error_dialog_fragment";

    public static final String ARG_ERROR_TYPE = "error_type";

    public static final int ERROR_NETWORK = 0;
    public static final int ERROR_READING = 1;
    public static final int ERROR_SAVING = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {}

    public Listener listener;

    @ErrorType
    public int errorType;

    @n0_2
    public static OutOfOfficeErrorDialogFragment newInstance(@ErrorType final int errorType) {
        OutOfOfficeErrorDialogFragment fragment = new OutOfOfficeErrorDialogFragment();
        Bundle args = new Bundle(1);
        args.putInt(ARG_ERROR_TYPE, errorType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(@p0_2 final Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@p0_2 final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null when the fragment was not built through newInstance, and this line
        // would then throw.
        errorType = getArguments().getInt(ARG_ERROR_TYPE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int body;

        switch (errorType) {
            case ERROR_SAVING:
                body = R.string.out_of_office_saving_error;
                break;
            case ERROR_READING:
                body = R.string.out_of_office_reading_error;
                break;
            // ERROR_NETWORK shares the default branch, so any unknown code, for example 5, shows
            // the network error text.
            case ERROR_NETWORK:
            default:
                body = R.string.network_error_dialog_body;
                break;
        }

        return new AlertDialog.Builder(getActivity())
                .setMessage(body)
                .setPositiveButton(R.string.okay_action, null)
                .create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs on every dismissal, including the OK button, which has no click listener of its
        // own. onDismissed is therefore the only signal callers receive, and it arrives after
        // super has finished.
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onDismissed();
        }
    }
}
