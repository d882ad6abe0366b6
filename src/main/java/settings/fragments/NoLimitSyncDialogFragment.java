/*
 * Asks the user to confirm unlimited sync for mail or calendar and reports the answer through an
 * optional Callback. newInstance stores the mode in the fragment arguments, and onCreateDialog
 * reads it back to pick the message. The callback lives only in a field, so after recreation it is
 * null until setCallback is called again, and until then no answer is reported.
 */
package settings.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import v.n0_2;

public class NoLimitSyncDialogFragment extends DialogFragment {

    public static final String ARG_DIALOG_MODE = "dialog_mode";
    public static final String TAG = "NoLimitSyncAlertDialogFragment";

    public static final int MODE_MAIL = 0;
    public static final int MODE_CALENDAR = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogMode {}

    public interface Callback {
        void onConfirm();

        void onCancelled();
    }

    public Callback callback;

    public int mode;

    /**
     * Notifies the callback before dismissing. When no callback is set, the button only closes the
     * dialog.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onConfirm();
        }

        dialog.dismiss();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onCancelled();
        }

        dialog.dismiss();
    }

    @n0_2
    public static NoLimitSyncDialogFragment newInstance(@DialogMode final int mode) {
        final NoLimitSyncDialogFragment fragment = new NoLimitSyncDialogFragment();
        final Bundle args = new Bundle(1);
        args.putInt(ARG_DIALOG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (callback != null){
            callback.onCancelled();
        }
        super.onCancel(dialog);
    }

    @Override
    @n0_2
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments exist only when the fragment is built through newInstance. Any mode other than
        // MODE_CALENDAR, including an unexpected value such as 7, gets the mail message.
        this.mode = getArguments().getInt(ARG_DIALOG_MODE);
        String message = this.mode == NoLimitSyncDialogFragment.MODE_CALENDAR ?
                getString(R.string.no_limit_calendar_sync_warning_dialog_message) :
                getString(R.string.no_limit_sync_warning_dialog_message);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.no_limit_sync_warning_dialog_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.enable_btn), (dialog, which) -> this.onPositiveClicked(dialog, which))
                .setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> this.onNegativeClicked(dialog, which))
                .create();
    }

    public void setCallback(@n0_2 Callback callback) {
        this.callback = callback;
    }
}
