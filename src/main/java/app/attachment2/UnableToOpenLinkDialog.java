/*
 * Shows a fixed title and an ok button after a link fails to open. The URL travels through
 * fragment arguments so that the dialog survives recreation. The generic explanation message is
 * added only when the stored URL is null or empty; a non-empty URL leaves the dialog with its
 * title and button alone.
 */
package app.attachment2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

public class UnableToOpenLinkDialog extends DialogFragment {

    public final static String DIALOG_TAG = "UnableToOpenLinkDialog";
    public final static String ARG_LINK_URL = "linkUrl";

    private void onPositiveClick(final DialogInterface dialog, final int which)
    {
        dismiss();
    }

    public static UnableToOpenLinkDialog newInstance( @p0_2 final String linkUrl) {

        // The capacity hint of one matches the single key stored.
        final Bundle arguments = new Bundle(0x1);
        arguments.putString(ARG_LINK_URL, linkUrl);

        final UnableToOpenLinkDialog unableToOpenLinkDialog = new UnableToOpenLinkDialog();
        unableToOpenLinkDialog.setArguments(arguments);
        return unableToOpenLinkDialog;
    }

    @n0_2
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final Bundle arguments = getArguments();
        final String linkUrl = arguments.getString(ARG_LINK_URL);

        // The positive-button lambda calls back through this reference to reach the private click
        // handler.
        final UnableToOpenLinkDialog self = this;

        final AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder( getActivity())
                        .setTitle( getString(R.string.unable_to_open_link))
                        .setPositiveButton(
                                R.string.ok,
                                (dialog, which) -> self.onPositiveClick( dialog, which));

        // TextUtils.isEmpty treats null and "" alike, so both get the generic message.
        if(TextUtils.isEmpty( linkUrl))
        {
            dialogBuilder.setMessage(
                    getString(R.string.unable_to_open_link_message));
        }

        return dialogBuilder.create();
    }
}
