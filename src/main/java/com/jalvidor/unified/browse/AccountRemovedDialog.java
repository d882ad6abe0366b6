/*
 * Shows a non-cancelable alert telling the user that managed account data has been removed from
 * the device, with a single OK button. The message is picked when the dialog is built: a
 * compromise message if Device reports the device as compromised, otherwise the account-removed
 * description. Pressing OK dismisses the dialog and then tells the SDK intent service, through the
 * hosting activity, that the removal was acknowledged.
 */
package com.jalvidor.unified.browse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.jalvidor.R;
import com.jalvidor.common.device.Device;
import com.jalvidor.email.LanriLorSDKIntentService;

/**
 * Dialog fragment that presents warning to user about data being removed
 * from device
 */
public class AccountRemovedDialog extends DialogFragment {
    public static final String TRANSACTION_TAG = "account_removed_dialog_transaction";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        // Blocks the back key and outside taps, so OK is the only way out and the acknowledgement
        // always runs before the dialog closes.
        setCancelable(false);

        final String positiveText = context.getString(R.string.ok);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.managed_account_removed_dialog_title)
                .setMessage(getMessageResource())
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This is the only place the acknowledgement is sent.
                        handleAccountRemoved();
                    }
            });

        return builder.create();
    }

    @StringRes
    private int getMessageResource() {
        final Activity activity = getActivity();
        // The compromise check wins: a compromised device shows the compromise message even though
        // the title still reads as account removal.
        return Device.isCompromised(activity) ? R.string.compromise_message :
                R.string.managed_account_removed_dialog_description;
    }

    private void handleAccountRemoved() {
        LanriLorSDKIntentService.onAccountRemovedAcknowledged(getActivity());
    }
}
