package com.jalvidor.email.activity.setup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

/**
 * Simple dialog to inform the user that entered settings will be discarded if the
 * operation continues.
 */
public class UnsavedChangesDialogFragment extends DialogFragment {

    public static final String TAG = "UnsavedChangesDialogFragment";

    /**
     * Callback fired when the user indicates that they wish to discard the current settings and exit
     * without saving them.
     */
    public static interface DiscardListener {
        public void onDiscard();
    }

    /**
     * May be null. It is not kept in the saved state, so a recreated dialog has no listener until
     * setListener is called again.
     */
    public UnsavedChangesDialogFragment.DiscardListener listener;

    /**
     * Clients can optionally define a callback to be invoked when the user selects to discard the
     * current settings.
     * @param listener that should receive the event callback
     */
    public void setListener(@Nullable final DiscardListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.account_settings_exit_server_settings)
                .setPositiveButton(R.string.okay_action,
                        (dialog, which) -> onOkClicked(dialog, which))
                .setNegativeButton(R.string.cancel_action, null)
                .create();
    }

    private void onOkClicked(final DialogInterface dialog, final int id) {

        // The discard callback runs before the dialog is dismissed. With no listener set, OK only
        // closes the dialog.
        if (listener != null) {
            listener.onDiscard();
        }
        dismiss();
    }
}
