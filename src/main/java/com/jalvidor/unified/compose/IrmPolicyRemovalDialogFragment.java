package com.jalvidor.unified.compose;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.jalvidor.email.R;

import v.d0_2;
import v.n0_2;

/**
 * Dialog to inform user that the IRM policy will be removed.
 */
public class IrmPolicyRemovalDialogFragment extends ComposeModeDialogFragment {

    /**
     * Set only in onAttach when the host context implements the interface; null otherwise, so OK
     * then reports nothing.
     */
    public IrmPolicyRemovalListener listener;

    /**
     * Constant key for the button id passed from the parent button the triggered this dialog.
     */
    public static final String KEY_SMIME_BUTTON_ID = "keySmimeButtonId";
    public static String TAG = "irmPolicyRemoval";
    /**
     * Callback interface needed by this dialog.
     */
    public interface IrmPolicyRemovalListener {
        /**
         * Called when the user confirms the removal of the IRM policy.
         *
         * @param smimeButtonId The id of the button that triggered this dialog.
         * @param mode The compose mode to remove options for.
         */
        void onIrmPolicyRemovalConfirmed(@d0_2 int smimeButtonId, @ModeQualifier int mode);
    }

    /**
     * Responds to a user tapping the "OK" button and notifies the listener.
     *
     * @param dialog The dialog being displayed.
     */
    private void onOkClicked(final DialogInterface dialog, final int button) {
        // Arguments are required as well, because the button id comes from them; without arguments
        // the callback is skipped rather than reporting a made-up id.
        if (listener != null && getArguments() != null) {
            // If the arguments lack KEY_SMIME_BUTTON_ID, getInt returns 0 as the button id.
            listener.onIrmPolicyRemovalConfirmed(getArguments().getInt(KEY_SMIME_BUTTON_ID), getMode());
        }
    }

    /**
     * Responds to a user tapping the "Cancel" button and removes the dialog.
     *
     * @param dialog The dialog being displayed.
     */
    private void onCancelClicked(final DialogInterface dialog, final int button) {
        dismiss();
    }

    /**
     * Creates an instance of this dialog and initializes it with the button id and compose mode.
     *
     * @param smimeButtonId The id of the button that triggered this dialog.
     * @param mode The integer id of the mode to which we are trying to change.
     * @return A fully constructed instance of this dialog.
     */
    @n0_2
    public static IrmPolicyRemovalDialogFragment newInstance(@d0_2 final int smimeButtonId,
                                                             @ModeQualifier int mode) {
        final IrmPolicyRemovalDialogFragment frag = new IrmPolicyRemovalDialogFragment();

        // Set arguments to pass parameters into the fragment instance.
        final Bundle args = new Bundle(2);
        // Both keys must be written, because onOkClicked reads the button id and getMode reads the
        // mode from these arguments.
        args.putInt(KEY_SMIME_BUTTON_ID, smimeButtonId);
        args.putInt(ModeConstants.KEY_MODE_ID, mode);
        frag.setArguments(args);

        return frag;
    }

    /** Gets the description based on the currently selected mode. */
    public final int getDescriptionRes() {
        // Keep this choice in step with getTitleRes so that an AIP title is never paired with the
        // IRM description.
        if (getMode() == ModeConstants.MODE_AIP) {
            return R.string.aip_sensitivity_will_be_removed_description;
        }

        return R.string.irm_policy_will_be_removed_description;
    }

    /** Gets the title based on the currently selected mode. */
    public final int getTitleRes() {
        // Same AIP test as getDescriptionRes; any other mode gets the IRM title.
        if (getMode() == ModeConstants.MODE_AIP) {
            return R.string.aip_sensitivity_will_be_removed_title;
        }

        return R.string.irm_policy_will_be_removed_title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host context implementing the interface becomes the listener; nothing is wired up
        // otherwise.
        if (context instanceof IrmPolicyRemovalListener) {
            listener = (IrmPolicyRemovalListener) context;
        }
    }

    @n0_2
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike the secure options dialog, the title here depends on the mode.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitleRes())
                .setMessage(getDescriptionRes())
                .setPositiveButton(R.string.ok, this::onOkClicked)
                .setNegativeButton(android.R.string.cancel, this::onCancelClicked)
                .create();
    }
}
