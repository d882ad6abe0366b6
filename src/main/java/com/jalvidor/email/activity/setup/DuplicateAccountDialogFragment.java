package com.jalvidor.email.activity.setup;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

/**
 * Tells the user that the address entered on the setup screen already belongs to an account on
 * the device (named in the message); the setup stays on its screen.
 */
public class DuplicateAccountDialogFragment extends DialogFragment {

    public static final String ARG_ACCOUNT_NAME = "DuplicateAccountDialogFragment.accountName";

    @NonNull
    public static DuplicateAccountDialogFragment newInstance(final String accountName) {
        final DuplicateAccountDialogFragment fragment = new DuplicateAccountDialogFragment();
        final Bundle args = new Bundle(1);
        args.putString(ARG_ACCOUNT_NAME, accountName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final String accountName = requireArguments().getString(ARG_ACCOUNT_NAME);
        return new AlertDialog.Builder(requireActivity())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.account_duplicate_dlg_title)
                .setMessage(getString(R.string.account_duplicate_dlg_message, accountName))
                .setPositiveButton(R.string.okay_action, null)
                .create();
    }
}
