/*
 * Alert fragment for an SDK initialization failure that cannot be cancelled. Its only button
 * closes it and finishes the host activity.
 */
package com.jalvidor.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalvidor.email.R;

/**
 * Dialog used to show a failure that occurred when the app
 * attempted to initialize the SDK.
 */
public class SDKFailureDialog extends DialogFragment {

    public static final String FRAGMENT_TAG = "sdk_failure_dialog_transaction";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context activity = getActivity();
        // Back presses and outside touches cannot dismiss it, so the OK button is the only way
        // out.
        setCancelable(false);
        // getActivity() is used unchecked here, so the fragment must be attached when the dialog
        // is built.
        final String okText = activity.getString(R.string.ok);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.sdk_failure_dialog_title)
                .setMessage(R.string.sdk_failure_dialog_description)
                .setPositiveButton(okText, (dialog, which) -> {
                    onPositiveClick(dialog, which);
                })
                .create();
    }

    public final void onPositiveClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Dismisses first, then finishes the host activity, so the user leaves that screen instead
        // of returning to it.
        getActivity().finish();
    }
}
