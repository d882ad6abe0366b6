/*
 * Shows a non-cancelable alert with one OK button that tells the user enterprise data was removed;
 * when Device.isCompromised reports the device as compromised, a compromise message is shown
 * instead. Pressing OK dismisses the dialog and then asks LanrilorAnchorEventHandler to clear
 * enterprise data for the hosting activity.
 */
package com.jalvidor.unified.browse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import annotation2.StringRes;

import com.jalvidor.email.R;
import com.jalvidor.sdk.LanrilorAnchorEventHandler;

import com.jalvidor.common.device.Device;

/**
 * A dialog to show that enterprise data has been cleared out and allow the user to confirm action.
 */
public class EnterpriseDataRemovedDialog extends DialogFragment {

    public static final String TRANSACTION_TAG = "enterprise_data_removed_dialog_transaction";

    @StringRes
    public final int getMessageResId() {
        if (Device.isCompromised(getActivity())) {
            return R.string.compromise_message;
        }

        return R.string.enterprise_data_removed_dialog_description;
    }

    public final void onPositiveClicked(final DialogInterface dialog, final int id) {
        dialog.dismiss();
        clearDataAndRestart();
    }

    public final void clearDataAndRestart() {
        LanrilorAnchorEventHandler.clearEnterpriseData(getActivity());
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Context context = getActivity();

        // With cancelable off, back presses and outside touches leave the dialog open, so OK is
        // the button that closes it, and OK also starts the data clearing.
        setCancelable(false);

        final String buttonText = context.getString(R.string.ok);

        return new AlertDialog.Builder(context)
                .setTitle(R.string.enterprise_data_removed_dialog_title)
                .setMessage(getMessageResId())
                .setPositiveButton(
                        buttonText,
                        (dialog, id) -> onPositiveClicked(dialog, id))
                .create();
    }
}
