/*
 * Builds an alert telling the user that another app is needed, optionally with a button that
 * launches an install or download intent. newInstance stores the title, message and intent in the
 * arguments, and onCreateDialog reads them back to decide which title and buttons to show. Without
 * an intent, the dialog has a single OK button.
 */
package com.jalvidor.unified.browse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;

public class InstallRequiredAppDialog extends DialogFragment {

    public static final String TAG = "InstallRequiredAppDialog";

    public static final String ARG_DIALOG_TITLE = "dialogTitle";
    public static final String ARG_DIALOG_MESSAGE = "dialogMessage";
    public static final String ARG_POSITIVE_BUTTON_LISTENER = "positiveButtonListener";

    public static InstallRequiredAppDialog newInstance(@Nullable final String dialogTitle,
            @NonNull final String dialogMessage,
            @Nullable final Intent positiveButtonListener) {
        final Bundle args = new Bundle(3);
        args.putString(ARG_DIALOG_TITLE, dialogTitle);
        args.putString(ARG_DIALOG_MESSAGE, dialogMessage);
        args.putParcelable(ARG_POSITIVE_BUTTON_LISTENER, positiveButtonListener);

        final InstallRequiredAppDialog dialog = new InstallRequiredAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String title = args.getString(ARG_DIALOG_TITLE);
        // Whether this intent is present decides both the set of buttons and the label of the
        // negative button.
        final Intent positiveListenerIntent = args.getParcelable(ARG_POSITIVE_BUTTON_LISTENER);

        final FragmentActivity activity = getActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(args.getString(ARG_DIALOG_MESSAGE))
                .setNegativeButton(positiveListenerIntent != null ?
                        R.string.cancel :
                        R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dismiss();
                            }
                        });

        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (positiveListenerIntent != null) {
            builder.setPositiveButton(R.string.cl_install_download_button_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Launches the stored intent from the host activity, then closes the
                            // dialog.
                            getActivity().startActivity(positiveListenerIntent);
                            dismiss();
                        }
                    });
        }

        return builder.create();
    }
}
