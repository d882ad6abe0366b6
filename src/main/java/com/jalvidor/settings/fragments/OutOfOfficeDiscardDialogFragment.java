/*
 * Asks the user to confirm discarding unsaved out-of-office changes. The discard button calls
 * onDiscardConfirmed on the listener set through setListener, if there is one, and the cancel
 * button has no handler, so it only closes the dialog. The listener is kept in a plain field, not
 * in arguments or saved state, so it is gone if the framework recreates the fragment.
 */
package com.jalvidor.settings.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

/**
 * Dialog fragment which asks the user whether to discard their changes to the out of office
 * settings.
 */
public class OutOfOfficeDiscardDialogFragment extends DialogFragment {

    public static final String TAG = "out_of_office_discard_dialog_fragment";

    /**
     * Listener to inform when discarding has been confirmed.
     */
    public DiscardListener listener;

    @NonNull
    public static OutOfOfficeDiscardDialogFragment newInstance() {
        return new OutOfOfficeDiscardDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.out_of_office_discard_title)
                .setMessage(R.string.out_of_office_discard_body)
                .setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (listener != null) {
                            listener.onDiscardConfirmed();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Passing null removes the listener, after which discard only closes the dialog.
     */
    public void setListener(@Nullable final DiscardListener discardListener) {
        this.listener = discardListener;
    }

    public interface DiscardListener {
        void onDiscardConfirmed();
    }
}
