/*
 * Shows a confirmation dialog for resetting swipe actions and reports the user's choice through an
 * optional DialogButtonCallbacks listener. The positive button calls onConfirm, while the negative
 * button and a cancel such as a back press both call onCancelled, and every path first checks that
 * a listener was set. The host must call setCallback after creating or finding the fragment,
 * because the listener is held only in a field and is not restored with the fragment.
 */
package com.jalvidor.settings.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import kotlin.jvm.JvmStatic;

public final class SwipeResetDialogFragment extends DialogFragment {

    /**
     * Null until setCallback runs, and null again in a recreated instance, so until it is
     * reattached the buttons only dismiss the dialog.
     */
    private DialogButtonCallbacks callbacks;


    public interface DialogButtonCallbacks {

        void onConfirm();

        void onCancelled();
    }

    public final void setCallback(@NonNull DialogButtonCallbacks callback) {
        callbacks = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.preference_swipe_reset_dialog_title);
        builder.setMessage(R.string.preference_swipe_reset_dialog_message)
                .setPositiveButton(R.string.preference_swipe_reset_dialog_ok_title,
                        (dialog, which) -> {
                            if (callbacks != null) {
                                callbacks.onConfirm();
                            }

                            dialog.dismiss();
                        })
                .setNegativeButton(getString(android.R.string.cancel),
                        (dialog, which) -> {
                            if (callbacks != null) {
                                callbacks.onCancelled();
                            }
                            dialog.dismiss();
                        });

        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (callbacks != null) {
            callbacks.onCancelled();
        }

        super.onCancel(dialog);
    }

    @JvmStatic
    @NonNull
    public static SwipeResetDialogFragment newInstance() {
        return new SwipeResetDialogFragment();
    }
}
