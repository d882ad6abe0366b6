/*
 * A confirmation dialog for turning out-of-office off: its positive button calls the registered
 * TurnOffListener, while its negative button just closes the dialog.
 */
package com.jalvidor.settings.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

public class DisableOutOfOfficeDialogFragment extends DialogFragment {

    public static final String tag = "disable_out_of_office_dialog_fragment";

    /**
     * Set through setListener; it may stay null, and then the turn-off button only dismisses the
     * dialog.
     */
    public TurnOffListener listener;

    public interface TurnOffListener {

        void onTurnOff();

    }

    @NonNull
    public static DisableOutOfOfficeDialogFragment newInstance() {
        return new DisableOutOfOfficeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.disable_out_of_office_title)
                .setMessage(R.string.disable_out_of_office_body)
                .setPositiveButton(R.string.out_of_office_turn_off, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read when the button is pressed, not when the dialog is
                        // built, so a listener set after show() still receives the call.
                        if (listener != null) {
                            listener.onTurnOff();
                        }
                    }
                })
                .setNegativeButton(R.string.out_of_office_keep_on, null)
                .create();
    }

    public void setListener(@Nullable TurnOffListener listener) {
        this.listener = listener;
    }
}
