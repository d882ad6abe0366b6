/*
 * Shows an alert reporting that a link could not be opened, with a single OK button that dismisses
 * it. The link arrives in the fragment arguments.
 */
package com.jalvidor.unified.browse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;

public class UnableToOpenLinkDialog extends DialogFragment {

    public static final String TAG = "UnableToOpenLinkDialog";

    public static final String ARG_LINK_URL = "linkUrl";

    public static UnableToOpenLinkDialog newInstance(@Nullable final String linkUrl) {
        final Bundle args = new Bundle(1);
        args.putString(ARG_LINK_URL, linkUrl);

        final UnableToOpenLinkDialog dialog = new UnableToOpenLinkDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // This may be null, since newInstance accepts a null link.
        final String linkUrl = getArguments().getString(ARG_LINK_URL);

        final FragmentActivity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.unable_to_open_link))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dismiss();
                });

        // The explanatory message is added only when the link is null or empty. With a non-empty
        // link, the dialog shows just the title and the OK button.
        if (TextUtils.isEmpty(linkUrl)) {
            builder.setMessage(getString(R.string.unable_to_open_link_message));
        }

        return builder.create();
    }
}
