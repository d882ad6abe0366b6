/*
 * Shows a yes/no dialog with a fixed message. Only the positive button acts: it clears the image
 * settings in MailPreferences. The fragment holds no arguments or state.
 */
package com.jalvidor.settings.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import app.analytics4.MailPreferences;

/**
 * Confirmation dialog for clearing the picture approvals (the senders and patterns whose images
 * are always shown).
 */
public class ClearPictureApprovalsDialogFragment extends DialogFragment {

    @NonNull
    public static ClearPictureApprovalsDialogFragment newInstance() {
        return new ClearPictureApprovalsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The clear runs inside the click handler, so nothing changes unless the user confirms.
        // The cancel button has no listener and only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.clear_picture_approvals_dialog_message)
                .setPositiveButton(R.string.clear_picture_approvals_dialog_ok,
                        (dialog, which) -> MailPreferences.get(getActivity()).clearImageSettings())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
