/*
 * Builds a two-button confirmation dialog from four strings held in its arguments and notifies a
 * PrivacyDialogListener when the positive button is pressed. newInstance stores the strings, and
 * onCreateDialog reads them back each time the dialog is created. The listener is looked up first
 * on the target fragment, then on the host activity.
 */
package com.lanrilor.privacy.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class AWPrivacyDialogFragment extends DialogFragment {

    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    public static final String POSITIVE_BUTTON_KEY = "positive_button_text";
    public static final String NEGATIVE_BUTTON_KEY = "negative_button_text";

    /**
     * Callbacks for the dialog's outcome; the positive button is the one that calls
     * onDontSendConfirmed.
     */
    public interface PrivacyDialogListener {
        void onDontSendConfirmed();

        void onDialogCancelled();
    }

    public AWPrivacyDialogFragment() {}

    /**
     * Keeping the texts in the arguments bundle rather than in fields lets the framework restore
     * them when the dialog is recreated, for example after rotation.
     */
    public static AWPrivacyDialogFragment newInstance(String title, String message, String positiveText, String negativeText) {
        AWPrivacyDialogFragment fragment = new AWPrivacyDialogFragment();

        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(POSITIVE_BUTTON_KEY, positiveText);
        args.putString(NEGATIVE_BUTTON_KEY, negativeText);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(TITLE_KEY);
        String message = args.getString(MESSAGE_KEY);
        String positiveText = args.getString(POSITIVE_BUTTON_KEY);
        String negativeText = args.getString(NEGATIVE_BUTTON_KEY);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title).setMessage(message).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before notifying. If neither the target fragment nor the
                        // activity implements the listener, the tap only closes the dialog.
                        dismiss();
                        if (getTargetFragment() instanceof PrivacyDialogListener) {
                            ((PrivacyDialogListener) getTargetFragment()).onDontSendConfirmed();
                        } else if (getActivity() instanceof PrivacyDialogListener) {
                            ((PrivacyDialogListener) getActivity()).onDontSendConfirmed();
                        }
                    }
                }).setNegativeButton(negativeText, null)
                .create();
        return dialog;
    }
}
