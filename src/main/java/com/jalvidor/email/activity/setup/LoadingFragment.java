/*
 * Shows a progress dialog built from the custom_progress layout, with a message passed in through
 * the fragment arguments. newInstance stores the text under MESSAGE_ARG, and onCreateDialog reads
 * it back when the dialog is built.
 */
package com.jalvidor.email.activity.setup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class LoadingFragment extends DialogFragment {

    public static final String DIALOG_TAG = "fragment_loading_dialog";

    public static final String MESSAGE_ARG = "LoadingFragment.Message";

    /**
     * The message travels in the arguments Bundle, which the fragment framework restores when it
     * recreates the fragment.
     */
    public static LoadingFragment newInstance(String message) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_ARG, message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the TextView with id message in the fragment's view and replaces its text.
     */
    public void setMessage2(String message) {
        View v = getView();
        // There is no view to update, e.g. once the dialog has been dismissed.
        if(v == null) {
            return;
        }
        ((TextView) v.findViewById(R.id.message)).setText(message);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        final String message;
        // With no arguments, for example when the fragment was made with the plain constructor,
        // the message falls back to an empty string.
        if(getArguments() == null) {
            message = "";
        } else {
            message = getArguments().getString(MESSAGE_ARG);
        }


        final LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated without a parent because the AlertDialog provides the container through
        // setView.
        final View layout = inflater.inflate(R.layout.custom_progress, null);
        return new AlertDialog.Builder(activity).setView(layout).setMessage(message).create();
    }
}
