/*
 * Shows a login failure warning for one account: newInstance stores the account name in the
 * arguments and the reason in a field, and onCreateDialog picks a layout from them. With a reason,
 * a padded TextView shows a formatted message with clickable web links; without one, a generic
 * message names only the account. Both buttons route to onClick, where cancel also finishes the
 * host activity.
 */
package com.jalvidor.settings.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

/**
 * Displays a warning for login failures.
 */
public class LoginWarningDialog extends DialogFragment
        implements DialogInterface.OnClickListener {
    public final static String ARG_ACCOUNT_NAME = "account_name";
    public final static String TAG = "loginwarning";

    /**
     * Only newInstance sets this, and it is not put in the arguments bundle, so a system-recreated
     * instance finds it null and shows the generic message.
     */
    public String reason;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both buttons dismiss first; only the negative button goes on to finish the host
        // activity.
        dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            getActivity().finish();
        }
    }


    /**
     * Construct a new warning dialog
     * @param accountName The name of the account we failed on
     * @param reason Why we failed
     */
    public static LoginWarningDialog newInstance(@NonNull String accountName,
                                                 @Nullable String reason) {
        LoginWarningDialog dialog = new LoginWarningDialog();
        // Sized for the single account-name entry; the reason is kept outside the bundle.
        Bundle b = new Bundle(1);
        b.putString(ARG_ACCOUNT_NAME, accountName);
        dialog.setArguments(b);
        dialog.reason = reason;
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savInstState) {
        String accountName = getArguments().getString(ARG_ACCOUNT_NAME);
        Context context = getActivity();
        Resources res = context.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.account_settings_login_dialog_title);
        if (reason != null) {
            TextView textView = new TextView(context);
            String text = res.getString(R.string.account_settings_login_dialog_reason_fmt,
                    accountName, reason);
            SpannableString s = new SpannableString(text);
            // Linkify turns web addresses inside the reason into URL spans, and the
            // LinkMovementMethod set below makes them react to taps.
            Linkify.addLinks(s, Linkify.WEB_URLS);
            textView.setText(s);
            textView.setTextSize(
                    res.getDimensionPixelSize(R.dimen.dialog_text_size));
            int horizontalPadding = res.getDimensionPixelSize(R.dimen.dialog_padding_left);
            int verticalPadding = res.getDimensionPixelSize(R.dimen.dialog_padding_other);
            // The left edge uses the horizontal padding dimension, while top, right and bottom
            // share the other padding value.
            textView.setPadding(horizontalPadding, verticalPadding, verticalPadding, verticalPadding);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setView(textView);
        } else {
            // This is a generic failure, show a very generic message
            builder.setMessage(
                    res.getString(R.string.account_settings_login_dialog_content_fmt,
                            accountName));
        }
        // Both buttons use this fragment as their listener, so onClick tells them apart only by
        // the which argument.
        builder.setPositiveButton(R.string.okay_action, this);
        builder.setNegativeButton(R.string.cancel_action, this);
        return builder.create();
    }
}
