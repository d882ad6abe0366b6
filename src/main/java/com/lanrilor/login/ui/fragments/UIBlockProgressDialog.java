/*
 * Non-cancellable dialog fragment that shows a progress message. The message arrives through the
 * arguments bundle, is restored from saved state when present, and is kept in the message field,
 * which setMessage updates live once the dialog is visible. show ignores the request when a
 * fragment with the same tag is already registered.
 */
package com.lanrilor.login.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import lib.sdk.core.R;

/**
 * Progress dialog
 */
public class UIBlockProgressDialog extends DialogFragment {


    /**
     * Key under which the message text itself is stored, in both the arguments and the saved
     * state.
     */
    public static final String MESSAGE_RESOURCE_ID_KEY = "MessageResourceId";
    public static final String TAG = "UIBlockProgressDialog";
    public TextView messageView;
    public String message;

    public UIBlockProgressDialog() {

    }

    public static UIBlockProgressDialog newInstance(String message) {
        UIBlockProgressDialog dialogFragment = new UIBlockProgressDialog();

        Bundle args = new Bundle();
        args.putString(MESSAGE_RESOURCE_ID_KEY, message);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    /**
     * When the dialog is not yet visible only the field changes, and onCreateDialog later
     * overwrites it from the bundle.
     */
    public void setMessage(String message) {
        this.message = message;
        if (isVisible() && messageView != null) {
            messageView.setText(this.message);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state takes priority; because onSaveInstanceState skips empty messages, a restore
        // without the key yields a null message.
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getArguments();
        message = arguments.getString(MESSAGE_RESOURCE_ID_KEY);
        TypedValue typedValue = new TypedValue();
        AlertDialog.Builder builder;
        // The custom dialog theme is used only when the activity theme defines
        // awsdkApplicationColorPrimary.
        if (getActivity().getTheme().resolveAttribute(R.attr.awsdkApplicationColorPrimary, typedValue, true)) {
            builder = new AlertDialog.Builder(getActivity(), R.style.SimplifiedEnrollmentDialogTheme);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.awsdk_progress_dialog, null);
        messageView = view.findViewById(R.id.progress_text);
        builder.setView(view);

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // Disable the cancellation behavior
        setCancelable(false);

        // Create alert dialog
        Dialog dialog = builder.create();
        // Together with setCancelable(false), this blocks both the back button and outside touches
        // from dismissing the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(message)) {
            outState.putString(MESSAGE_RESOURCE_ID_KEY, message);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // executePendingTransactions commits the add at once, so a second immediate call finds the
        // tag and does nothing.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            super.show(manager, tag);
            manager.executePendingTransactions();
        }
    }
}
