/*
 * Confirmation dialog shown before forwarding a message from a G Suite account. The account and
 * message travel as parcelables in the arguments, so they survive recreation; the positive button
 * opens ComposeActivity's forward flow with them, and the negative button only closes the dialog.
 */
package com.jalvidor.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Message;

public class GsuiteForwardAlertDialogFragment extends DialogFragment {

    public static final String TAG = "GsuiteForwardAlertDialogFragment";
    public static final String ACCOUNT_KEY = "account_key";
    public static final String MESSAGE_KEY = "message_key";

    /**
     * Use this factory rather than the constructor; onCreateDialog reads getArguments() without a
     * null check.
     */
    public static GsuiteForwardAlertDialogFragment newInstance(@NonNull Account account, @NonNull Message message) {
        final GsuiteForwardAlertDialogFragment fragment = new GsuiteForwardAlertDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ACCOUNT_KEY, account);
        args.putParcelable(MESSAGE_KEY, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

        final Account account = getArguments().getParcelable(ACCOUNT_KEY);
        final Message message = getArguments().getParcelable(MESSAGE_KEY);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert_title_forward_event_gsuite)
                .setMessage(R.string.alert_message_forward_event_gsuite)
                .setPositiveButton(R.string.alert_button_forward_event_without_invitiation,  (dialog, which) -> {
                    // If either parcelable is missing, the positive button does nothing beyond the
                    // dialog closing on its own.
                    if (message != null && account != null) {
                        // Passes the message's uri, not the Message object, to the compose screen.
                        ComposeActivity.forward(getActivity(), account, message.uri, "Conversation View");
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();
    }
}
