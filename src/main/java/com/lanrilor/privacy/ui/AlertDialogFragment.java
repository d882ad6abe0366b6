/*
 * A confirmation dialog built from four strings passed through its arguments: the positive button
 * dismisses it and calls onCancel on a listener, the negative button only closes it. The listener
 * is the target fragment when that implements PrivacyDialogListener, otherwise the hosting
 * activity. When the privacy manager's config has a theme with a button color, both button texts
 * take that color.
 */
package com.lanrilor.privacy.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanrilor.privacy.AWPrivacyTheme;
import com.lanrilor.privacy.PrivacyManager;

import annotation2.NonNull;

public class AlertDialogFragment extends DialogFragment {

    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    public static final String POSITIVE_BUTTON_KEY = "positive_button_text";
    public static final String NEGATIVE_BUTTON_KEY = "negative_button_text";
    /**
     * Contract for the dialog's caller: onCancel is called for the positive button;
     * onDialogDismissed is not called by this class.
     */
    public interface PrivacyDialogListener {
        void onCancel();

        void onDialogDismissed();
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor, so settings
     * must travel in the arguments bundle set by newInstance.
     */
    public AlertDialogFragment() {

    }

    public static AlertDialogFragment newInstance(String title, String message, String positiveButtonText, String negativeButtonText) {
        AlertDialogFragment fragment = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(POSITIVE_BUTTON_KEY, positiveButtonText);
        args.putString(NEGATIVE_BUTTON_KEY, negativeButtonText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dismisses first, then notifies; a target fragment takes precedence over the activity, and if
     * neither implements the listener the click only closes the dialog.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {

        dismiss();
        if (getTargetFragment() instanceof PrivacyDialogListener) {
            ((PrivacyDialogListener) getTargetFragment()).onCancel();
        } else {
            if (getActivity() instanceof PrivacyDialogListener) {
                ((PrivacyDialogListener) getActivity()).onCancel();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(TITLE_KEY);
        String message = args.getString(MESSAGE_KEY);
        String okbutton = args.getString(POSITIVE_BUTTON_KEY);
        String cancelbutton = args.getString(NEGATIVE_BUTTON_KEY);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okbutton, (dialogInterface, i) -> {
                    onPositiveClick(dialogInterface, i);
                })
                .setNegativeButton(cancelbutton, null).create();

        PrivacyManager privacyManager = PrivacyManager.INSTANCE;
        if (privacyManager.getPrivacyConfig() != null && privacyManager.getPrivacyConfig().getTheme() != null) {
            AWPrivacyTheme theme = privacyManager.getPrivacyConfig().getTheme();
            if (theme.getButtonBackgroundColor() != null) {
                // Colors are applied in the show listener because an AlertDialog's buttons exist
                // only once the dialog is shown.
                dialog.setOnShowListener(d -> {
                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(theme.getButtonBackgroundColor());

                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(theme.getButtonBackgroundColor());
                });
            }
        }

        return dialog;
    }

}
