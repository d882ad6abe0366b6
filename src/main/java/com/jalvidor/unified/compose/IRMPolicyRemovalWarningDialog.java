/*
 * Warns the user that a policy is about to be removed and passes their confirmation back to the
 * host. newInstance stores a button id and a mode in the fragment arguments. onCreateDialog picks
 * the title and message text from that mode. onAttach adopts the host context as the listener when
 * it implements IRMPolicyRemovalListener. OK sends the stored button id and the mode to that
 * listener; cancel only dismisses.
 */
package com.jalvidor.unified.compose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jalvidor.email.R;

public class IRMPolicyRemovalWarningDialog extends OptionRemoveWarningDialog {

    public static final String KEY_SMIME_BUTTON_ID = "keySmimeButtonId";
    public static String removalType = "irmPolicyRemoval";

    public interface IRMPolicyRemovalListener {
        void onRemovalConfirmed(@IdRes int idButton, int mode);
    }

    /**
     * Set only in onAttach, when the host context implements the interface. It stays null
     * otherwise, and then OK does nothing except close the dialog.
     */
    public IRMPolicyRemovalListener listener;
    /**
     * Mode 12 selects the sensitivity text. Any other mode uses the policy text, including the
     * default 11 that getMode returns when no arguments are set.
     */
    private int getDescriptionResId() {
        // 12: AIP sensitivity mode
        if (getMode() == 12) {
            return R.string.aip_sensitivity_will_be_removed_description;
        }
        return R.string.irm_policy_will_be_removed_description;
    }

    private int getTitleResId() {
        // 12: AIP sensitivity mode
        if (getMode() == 12) {
            return R.string.aip_sensitivity_will_be_removed_title;
        }
        return R.string.irm_policy_will_be_removed_title;
    }


    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof IRMPolicyRemovalListener) {
            this.listener = (IRMPolicyRemovalListener)context;
        }
    }

    /**
     * Create a new instance of an IRMPolicyRemovalWarningDialog
     * @return new instance of this dialog,
     */
    @NonNull
    public static IRMPolicyRemovalWarningDialog newInstance(@IdRes int idButton, @Mode int mode) {
        final IRMPolicyRemovalWarningDialog dialog = new IRMPolicyRemovalWarningDialog();
        // A capacity of 2 matches the two ints stored below, the button id and the mode.
        final Bundle args = new Bundle(2);
        args.putInt(KEY_SMIME_BUTTON_ID, idButton);
        args.putInt(KEY_MODE_ID, mode);
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitleResId())
                .setMessage(getDescriptionResId())
                .setPositiveButton(R.string.ok,
                        (dialogInterface, i) -> {
                            // Without arguments, for example when the dialog was not built through
                            // newInstance, the callback is skipped. It is not sent with a made-up
                            // button id.
                            if (listener != null && getArguments() != null) {
                                listener.onRemovalConfirmed(getArguments().getInt(KEY_SMIME_BUTTON_ID), getMode());
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        (dialogInterface, i) -> dismiss())
            .create();
    }
}
