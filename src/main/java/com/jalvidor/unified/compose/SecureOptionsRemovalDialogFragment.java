package com.jalvidor.unified.compose;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.jalvidor.email.R;

import v.n0_2;

/**
 * Dialog to inform user that switching to this mode will remove the secure options.
 */
public class SecureOptionsRemovalDialogFragment extends ComposeModeDialogFragment {

    /**
     * Set only in onAttach, and only when the host context implements the interface; otherwise it
     * stays null and a confirmation reaches no one.
     */
    public SecureOptionsRemovalListener listener;

    public static String TAG = "secureOptionsRemoval";
    /**
     * Callback interface needed by this dialog.
     */
    public interface SecureOptionsRemovalListener {
        /**
         * Called when the user confirms the removal of the secure options.
         *
         * @param mode The compose mode to remove options for.
         */
        void onSecureOptionsRemovalConfirmed(@ModeQualifier int mode);
    }

    /** Gets the description based on the currently selected mode. */
    private int getDescriptionRes() {
        // Only AIP gets its own text; every other mode, including MODE_DEFAULT when no arguments
        // were passed, uses the generic description.
        if (getMode() == ModeConstants.MODE_AIP) {
            return R.string.secure_options_will_be_removed_description_aip;
        }

        return R.string.secure_options_will_be_removed_description;
    }

    /**
     * Responds to a user tapping the "OK" button and notifies the listener.
     *
     * @param dialog The dialog being displayed.
     */
    private void onOkClicked(final DialogInterface dialog, final int button) {
        // With no listener the tap is dropped and nothing tells the caller that removal was
        // confirmed.
        if (listener != null) {
            listener.onSecureOptionsRemovalConfirmed(getMode());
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
     * Creates an instance of this dialog and initializes it with the compose mode.
     *
     * @param mode The integer id of the mode to which we are trying to change.
     * @return A fully constructed instance of this dialog.
     */
    @n0_2
    public static SecureOptionsRemovalDialogFragment newInstance(@ModeQualifier int mode) {
        final SecureOptionsRemovalDialogFragment frag = new SecureOptionsRemovalDialogFragment();

        // Set arguments to pass parameters into the fragment instance.
        final Bundle args = new Bundle(1);
        // The mode must be stored under KEY_MODE_ID because getMode reads it back from the
        // arguments, which outlive fragment recreation.
        args.putInt(ModeConstants.KEY_MODE_ID, mode);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener leaves it unset, so the dialog still shows
        // but OK has no effect.
        if (context instanceof SecureOptionsRemovalListener) {
            listener = (SecureOptionsRemovalListener) context;
        }
    }

    @n0_2
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.secure_options_will_be_removed_title)
                .setMessage(getDescriptionRes())
                .setPositiveButton(R.string.ok, this::onOkClicked)
                .setNegativeButton(android.R.string.cancel, this::onCancelClicked)
                .create();
    }
}
