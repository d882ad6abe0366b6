/*
 * Warns before an unlimited sync is turned on, with mail or calendar wording chosen by the mode
 * stored in the arguments. createInstance puts the mode into the arguments, and onCreateDialog
 * reads it back and builds a two-button AlertDialog. The enable button reports onConfirmed, and
 * the cancel button, back or an outside touch report onCancelled, to the SyncLimitListener given
 * through setListener. The listener lives only in a field, so a dialog rebuilt by the framework
 * has none until setListener is called again, and its buttons then only close it.
 */
package com.jalvidor.settings.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NoLimitSyncAlertDialogFragment extends DialogFragment {

    public static final int MODE_MAIL = 0;
    public static final int MODE_CALENDAR = 1;

    /**
     * Defines the mode for the dialog being created:
     * 0 = Mail (default)
     * 1 = Calendar
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            MODE_MAIL,
            MODE_CALENDAR
    })

    public @interface DialogMode {}

    public static final String KEY_DIALOG_MODE = "dialog_mode";
    public static final String TAG = "NoLimitSyncAlertDialogFragment";

    /**
     * The mode to set the dialog into
     */
    public int mode;

    /**
     * Dialog listener to inform of users response.
     */
    public SyncLimitListener listener;

    /**
     * By default, this dialog is for warning about No Sync Limit for Email.
     * @return An instance of NoLimitSyncAlertDialogFragment.
     */
    @NonNull
    public static NoLimitSyncAlertDialogFragment createInstance(@DialogMode final int mode) {
        final NoLimitSyncAlertDialogFragment dialog = new NoLimitSyncAlertDialogFragment();
        final Bundle args = new Bundle(1);
        args.putInt(KEY_DIALOG_MODE, mode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (listener != null) {
            listener.onCancelled();
        }
        super.onCancel(dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // getArguments is used without a null check, so the fragment must be made through
        // createInstance; any mode other than MODE_CALENDAR gets the mail wording.
        mode = getArguments().getInt(KEY_DIALOG_MODE);
        final String message;

        if (mode == MODE_CALENDAR) {
            message = getString(R.string.no_limit_calendar_sync_warning_dialog_message);
        } else {
            message = getString(R.string.no_limit_sync_warning_dialog_message);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.no_limit_sync_warning_dialog_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.enable_btn), (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirmed();
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancelled();
                    }
                    dialog.dismiss();
                })
                .create();
    }

    public void setListener(@NonNull final SyncLimitListener syncLimitListener) {
        this.listener = syncLimitListener;
    }

    public interface SyncLimitListener {

        void onConfirmed();

        void onCancelled();
    }

}
