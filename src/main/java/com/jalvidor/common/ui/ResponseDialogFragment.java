/*
 * List dialog for answering an item with respond, reply or forward. The factory stores the email,
 * title, view id and choice-array resource in the arguments; onCreateDialog reads them back and
 * maps the tapped position to a callback method, and a cancel reports onCanceled. The callback is
 * a plain field, not part of the arguments, so after recreation it is null until setCallback is
 * called again and taps are then ignored.
 */
package com.jalvidor.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;

public class ResponseDialogFragment extends DialogFragment {

    public static final String TAG = "ResponseDialogFragment";

    public static final String RESPONSE_KEY = "response_key";
    public static final String EMAIL_KEY = "email_key";
    public static final String TITLE_KEY = "title_key";
    public static final String OPTIONS_RES_ID_KEY = "options_resId_key";


    public interface ResponseCallback {
        public void onRespond(@NonNull String title, @NonNull String summary, int viewId);

        public void onForward(int viewId);

        public void onReply(int viewId);

        public void onCanceled();
    }

    public ResponseCallback callback;

    public static String tagFor(@Nullable Conversation conv) {
        // For example, a conversation with id 42 gives "ResponseDialogFragment-42", and null gives
        // just "ResponseDialogFragment".
        return TAG + (conv != null ? "-" + conv.id : "");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Notifies the callback before the base class handles the cancel; with no callback the
        // cancel is silent.
        ResponseCallback cb = this.callback;
        if(cb != null) {
            cb.onCanceled();
        }
        super.onCancel(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final int viewId = getArguments().getInt(RESPONSE_KEY);
        // The email argument is read as title and the title argument as summary, so onRespond
        // receives the email first and the title second.
        final String title = getArguments().getString(EMAIL_KEY);
        final String summary = getArguments().getString(TITLE_KEY);
        // Falls back to respond_choice_labels when the key is absent; newInstance always sets it.
        final int optionsResId = getArguments().getInt(OPTIONS_RES_ID_KEY, R.array.respond_choice_labels);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.respond_dialog_title)
               .setItems(optionsResId, (dialog, which) -> {
                    final ResponseCallback cb = this.callback;
                    if (cb != null) {
                        // Mapping is by position only: 0 responds, 1 replies and every later index
                        // forwards, so the chosen array must list its labels in that order.
                        if (which == 0) {
                            cb.onRespond(title, summary, viewId);
                        } else if (which == 1) {
                            cb.onReply(viewId);
                        } else {
                            cb.onForward(viewId);
                        }
                    }
                });
        return builder.create();
    }

    public static ResponseDialogFragment newInstance(@NonNull final String email, @NonNull final String title, final int viewId, @ArrayRes final int choiceId) {
        final ResponseDialogFragment dialog = new ResponseDialogFragment();

        final Bundle args = new Bundle();
        args.putString(EMAIL_KEY, email);
        args.putString(TITLE_KEY, title);
        args.putInt(RESPONSE_KEY, viewId);
        args.putInt(OPTIONS_RES_ID_KEY, choiceId);

        dialog.setArguments(args);

        return dialog;
    }

    public void setCallback(@NonNull ResponseCallback callback) {
        this.callback = callback;
    }
}
