/*
 * Shows a non-cancelable dialog that pairs a loading layout with one string resource as its text.
 * newInstance puts the resource id in the arguments bundle, onCreate reads it back, and
 * onCreateDialog inflates the layout and sets the text; with no arguments the loading string is
 * used.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import internal.sdk.res.R;

public class SDKIndeterminateDialogFragment extends DialogFragment {

    public static final String MESSAGE_RES_ID_KEY = "MessageResourceId";

    public int messageResId = R.string.awsdk_loading;

    /**
     * Turning off cancel in the constructor applies to every instance, including ones Android
     * re-creates, so back presses and outside taps do not close the dialog.
     */
    public SDKIndeterminateDialogFragment() {
        super();
        setCancelable(false);
    }

    public static SDKIndeterminateDialogFragment newInstance(@StringRes int messageId) {
        SDKIndeterminateDialogFragment dialogFragment = new SDKIndeterminateDialogFragment();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_RES_ID_KEY, messageId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A bundle without the key gives 0; newInstance always writes the key.
        if (arguments != null) {
            messageResId = arguments.getInt(MESSAGE_RES_ID_KEY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder indeterminateDialogFragment;
        TypedValue typedValue = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(R.attr.awsdkApplicationColorPrimary, typedValue, true)) {
            indeterminateDialogFragment = new AlertDialog.Builder(getActivity(), R.style.SimplifiedEnrollmentDialogTheme);
        } else {
            indeterminateDialogFragment = new AlertDialog.Builder(getActivity());
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because setView hands the view to the dialog, which supplies
        // the container.
        View dialogView = inflater.inflate(R.layout.awsdk_indeterminate_loading_progress, null);
        ((TextView)dialogView.findViewById(R.id.awsdk_message)).setText(messageResId);
        indeterminateDialogFragment.setView(dialogView);

        return  indeterminateDialogFragment.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MESSAGE_RES_ID_KEY, messageResId);
    }
}
