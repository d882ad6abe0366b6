/*
 * Shows an alert built entirely from fragment arguments. newInstance packs the title, the message
 * and an optional Intent into a Bundle, and onCreateDialog reads them back, so the dialog can be
 * rebuilt from its saved arguments. When an Intent is present, the dialog gets a download button
 * that starts it, and the dismiss button reads cancel. Without an Intent, the only button reads ok
 * and just dismisses.
 */
package app.attachment2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.ws1.wha.R;

import v.n0_2;
import v.p0_2;

public class InstallRequiredAppDialog extends DialogFragment {
    final public static String ARG_DIALOG_MESSAGE = "dialogMessage";
    final public static String ARG_DIALOG_TITLE = "dialogTitle";
    /**
     * Despite the key's wording, it stores the positive button's Intent as a Parcelable.
     */
    final public static String ARG_POSITIVE_INTENT = "positiveButtonListener";
    public final static String TAG = "InstallRequiredAppDialog";

    /**
     * The framework recreates the fragment through this public no-argument constructor, so all
     * configuration must travel through the arguments set in newInstance.
     */
    public InstallRequiredAppDialog() {
    }

    public static InstallRequiredAppDialog newInstance(@p0_2 final String title,
                                                       @n0_2 final String message,
                                                       @p0_2 final Intent positiveIntent) {

        // The capacity hint of three matches the three keys stored.
        final Bundle arguments = new Bundle(0x3);
        arguments.putString( ARG_DIALOG_TITLE, title);
        arguments.putString(ARG_DIALOG_MESSAGE, message);
        arguments.putParcelable(ARG_POSITIVE_INTENT, positiveIntent);

        final InstallRequiredAppDialog fragment = new InstallRequiredAppDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @n0_2
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Bundle arguments = getArguments();
        final String title = arguments.getString( ARG_DIALOG_TITLE);
        // Null when newInstance got no Intent; this one value decides both the negative button's
        // label and whether a positive button is added.
        final Intent positiveIntent = arguments.getParcelable(ARG_POSITIVE_INTENT);

        final AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder( getActivity())
                        .setMessage( arguments.getString(ARG_DIALOG_MESSAGE))
                        .setNegativeButton(
                                positiveIntent != null ? R.string.cancel : com.jalvidor.email.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        dismiss();
                                    }
                                });

        // TextUtils.isEmpty covers null as well as "", so a missing title leaves the dialog
        // untitled rather than showing an empty title.
        if(!TextUtils.isEmpty(title))
        {
            dialogBuilder.setTitle( title);
        }

        if (positiveIntent != null) {
            dialogBuilder.setPositiveButton(com.jalvidor.email.R.string.cl_install_download_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starts the stored Intent from the hosting activity, then closes the dialog.
                    getActivity().startActivity(positiveIntent);
                    dismiss();
                }
            });
        }

        return dialogBuilder.create();
    }
}
