/*
 * Shows a fixed alert with a network error title and body and a single okay button.
 */
package com.jalvidor.unified.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import annotation.NonNull;

public class NoNetworkDialogFragment extends DialogFragment {

    public static final String NO_NETWORK_TAG = "no_network_dialog_fragment";

    public static @NonNull NoNetworkDialogFragment newInstance() {
        return new NoNetworkDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The positive button has no listener, so tapping it only dismisses the dialog;
        // getActivity() must be non-null, so the fragment has to be attached when the dialog is
        // created.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.network_error)
                .setMessage(R.string.network_error_dialog_body)
                .setPositiveButton(R.string.okay_action, null)
                .create();
    }
}
