package com.jalvidor.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;

import com.jalvidor.common.device.Device;

import annotation2.NonNull;

import app.logging11.Logger2;

/**
 * Displays a message to explain that the database was cleared.
 */
public class DbInaccessibleExplanationDialogFragment extends DialogFragment {
    /** Tag identifying this dialog fragment. */
    public static final String TAG = "DbInaccessibleExplanationDialogFragment";
    public static final String LOG_TAG = LogTags.prefixTag("DBWipe");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog must remain until the user taps OK
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This logs on every dialog creation, including when the fragment recreates its dialog.
        Logger2.info(LOG_TAG, "DB was wiped because it was inaccessible");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.db_inaccessible_dialog_title)
                .setMessage(R.string.db_inaccessible_dialog_message)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> DbInaccessibleExplanationDialogFragment.this.onPositiveClick(dialog, which))
                .create();
    }

    /**
     * The inaccessible-database marker is cleared before the dialog is dismissed, so the dialog is
     * not shown again. OK is the only way out, because the dialog cannot be cancelled.
     */
    public final void onPositiveClick(DialogInterface dialog, int which) {
        Device.setDbInaccessible(getActivity(), false);
        dismiss();
    }
}
