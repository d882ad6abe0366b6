package com.jalvidor.sdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import annotation2.NonNull2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog fragment that shows a message with an OK button and notifies listeners of taps and cancels.
 */
public class PasscodeMigrationDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {

    public static final String FRAGMENT_TAG = "PasscodeMigrationDialogFragment";

    /**
     * onCreateDialog reads the message back under this key; newInstance must store it under the
     * same key.
     */
    public static final String ARG_DIALOG_MESSAGE = "dialog_message";

    // Listeners that will handle the button taps.
    public final List<PasscodeMigrationListener> listeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * Creates a new instance of this dialog fragment.
     *
     * @param message the message to be displayed when the dialog fragment is shown.
     * @param listener initial listener that will handle button taps in the dialog.
     * @return the new fragment.
     */
    public static PasscodeMigrationDialogFragment newInstance(@NonNull2 final String message,
                                                                     @NonNull2 final PasscodeMigrationListener listener) {
        PasscodeMigrationDialogFragment fragment = new PasscodeMigrationDialogFragment();
        // Listeners live only on this instance and are not saved in the arguments Bundle. A
        // fragment that the system recreates starts with no listeners, and they must be added
        // again.
        fragment.listeners.add(listener);

        Bundle args = new Bundle(1);
        args.putString(ARG_DIALOG_MESSAGE, message);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Adds a new listener to this fragment.
     */
    public void addListener(@NonNull2 final PasscodeMigrationListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes an existing listener from this fragment.
     */
    public void removeListener(@NonNull2 final PasscodeMigrationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The base class handles the cancel first; then every registered listener is told, in the
        // order it was added.
        for (PasscodeMigrationListener listener : listeners) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is wired, so any other button code is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                for (PasscodeMigrationListener listener : listeners) {
                    listener.onPositiveClicked(dialog);
                }
                break;
        }
    }

    @NonNull2
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Process our arguments to determine what to show to the user.
        String message = null;
        if (getArguments() != null) {
            message = getArguments().getString(ARG_DIALOG_MESSAGE);
        }

        // A missing or empty message dismisses the fragment. A dialog is still built below because
        // this method must return one.
        if (TextUtils.isEmpty(message)) {
            dismiss();
        }

        // Back-button cancel and outside taps are turned off, leaving OK as the intended way to
        // close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(message);
        // This fragment is the click listener, so an OK tap reaches onClick with BUTTON_POSITIVE.
        builder.setPositiveButton(android.R.string.ok, this);

        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Interface for a listener that will respond to taps on various buttons in the dialog.
     */
    public interface PasscodeMigrationListener {

        void onCancel(@NonNull2 final DialogInterface dialog);

        void onPositiveClicked(@NonNull2 final DialogInterface dialog);
    }

}
