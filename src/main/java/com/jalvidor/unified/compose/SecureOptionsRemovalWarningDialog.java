/*
 * Warns that secure options will be removed and reports the user's confirmation, with the dialog
 * mode, to the host. The title is always the same, and only the message changes with the mode
 * stored by newInstance. onAttach takes the host context as the listener when it implements
 * SecureOptionsRemovalListener. OK forwards the mode and cancel only dismisses.
 */
package com.jalvidor.unified.compose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jalvidor.email.R;

public class SecureOptionsRemovalWarningDialog extends OptionRemoveWarningDialog {

    public interface SecureOptionsRemovalListener {
        /**
         * Callback when secure options removal is confirmed.
         * @param modeId mode id
         */
        void onRemovalConfirmed(int modeId);
    }

    /**
     * Null unless the host context implements the interface. In that case confirming is silently
     * ignored.
     */
    public SecureOptionsRemovalListener listener;

    public static String removalType = "secureOptionsRemoval";

    /**
     * Mode 12 gets the sensitivity wording. Every other value uses the general message, including
     * the default 11 when arguments are absent.
     */
    private int getDescriptionResId() {
        // 12: AIP sensitivity mode
        if (getMode() == 12) {
            return R.string.secure_options_will_be_removed_description_aip;
        }
        return R.string.secure_options_will_be_removed_description;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof SecureOptionsRemovalListener) {
            this.listener = (SecureOptionsRemovalListener)context;
        }
    }

    /**
     * Create a new instance of an SecureOptionsRemovalWarningDialog
     * @return new instance of this dialog,
     */
    @NonNull
    public static SecureOptionsRemovalWarningDialog newInstance(@Mode int mode) {
        final SecureOptionsRemovalWarningDialog dialog = new SecureOptionsRemovalWarningDialog();
        // Capacity 1 because only the mode is stored.
        final Bundle args = new Bundle(1);
        args.putInt(KEY_MODE_ID, mode);
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.secure_options_will_be_removed_title)
                .setMessage(getDescriptionResId())
                .setPositiveButton(R.string.ok,
                        (dialogInterface, i) -> {
                            // No arguments check is needed here, because getMode already falls
                            // back to 11 when arguments are missing.
                            if (listener != null) {
                                listener.onRemovalConfirmed(getMode());
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        (dialogInterface, i) -> dismiss())
                .create();
    }
}
