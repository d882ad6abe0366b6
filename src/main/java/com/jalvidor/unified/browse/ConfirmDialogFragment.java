/*
 * Shows a one-message confirmation dialog whose OK button forwards to the confirm listener held by
 * the hosting activity's conversation updater. The message travels in the fragment arguments, and
 * showIn adds the fragment under one fixed tag.
 */
package com.jalvidor.unified.browse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ControllableActivity;

@Deprecated
public class ConfirmDialogFragment extends DialogFragment {

    public static final String KEY_MESSAGE = "message";
    public static final String CONFIRM_DIALOG_TAG = "confirm-dialog";

    public final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The listener is looked up at click time rather than stored, so it reflects the
            // activity at that moment. The host must implement ControllableActivity, or the cast
            // fails.
            final DialogInterface.OnClickListener listener =
                    ((ControllableActivity) getActivity()).getConversationUpdater().getConfirmListener();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    };

    public static ConfirmDialogFragment newInstance(CharSequence message) {
        final ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_MESSAGE, message);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getArguments().getCharSequence(KEY_MESSAGE))
                .setPositiveButton(R.string.ok, clickListener)
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    public final void showIn(FragmentManager fm) {
        // The fixed tag lets callers find the shown dialog by CONFIRM_DIALOG_TAG.
        this.show(fm, CONFIRM_DIALOG_TAG);
    }
}
