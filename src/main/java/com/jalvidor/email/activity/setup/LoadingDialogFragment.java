/*
 * Dialog fragment that shows a custom progress layout together with a message text. newInstance
 * stores the message in the arguments, and onCreateDialog reads it back when it builds the
 * AlertDialog. setMessage later changes the text of the message view when the fragment has a view.
 */
package com.jalvidor.email.activity.setup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;

import annotation.NonNull;

/**
 * A dialog fragment that shows a progress view together with a message.
 */
public class LoadingDialogFragment extends DialogFragment {

    public static final String DIALOG_TAG = "fragment_loading_dialog";

    public static final String ARG_MESSAGE = "LoadingFragment.Message";

    /**
     * Keeping the message in the arguments means it is still available when the framework
     * recreates the fragment.
     */
    public static LoadingDialogFragment newInstance(final String msg) {

        final LoadingDialogFragment loadingFragment = new LoadingDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, msg);
        loadingFragment.setArguments(args);
        return loadingFragment;
    }

    public void setMessage(final String msg) {
        final View rootView = getView();
        // Does nothing when the fragment has no view; it does not store the text for later.
        if (rootView == null) {
            return;
        }

        final TextView message = rootView.findViewById(R.id.message);
        message.setText(msg);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Falls back to an empty message when there are no arguments.
        final String message = (getArguments() != null) ? getArguments().getString(ARG_MESSAGE) : "";

        // Inflated with a null parent because the dialog, not a container, owns the view.
        final View customView = LayoutInflater.from(activity).inflate(R.layout.custom_progress, null);

        return new AlertDialog.Builder(activity)
                .setView(customView)
                .setMessage(message)
                .create();
    }
}
