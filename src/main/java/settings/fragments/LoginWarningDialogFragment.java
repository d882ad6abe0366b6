/*
 * Builds an alert dialog that reports a failed login for one account. newInstance puts the account
 * name in the arguments bundle and keeps the optional reason in a plain field. If a reason is
 * present, it is formatted into a TextView whose web URLs can be tapped; otherwise a plain message
 * without a reason is shown. Both buttons dismiss the dialog, and the negative one also finishes
 * the host activity.
 */
package settings.fragments;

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
 * Dialog to inform the user about a login failure. The reason for the failure, with any links in
 * it, is shown when available.
 */
public class LoginWarningDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {

    public static final String LOGIN_WARNING_TAG = "loginwarning";

    public static final String ARG_ACCOUNT_NAME = "account_name";

    public String reason;

    public static LoginWarningDialogFragment newInstance(@NonNull String accountName, @Nullable String reason) {
        LoginWarningDialogFragment fragment = new LoginWarningDialogFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_ACCOUNT_NAME, accountName);
        fragment.setArguments(args);
        // The reason lives only in this field and not in the arguments bundle. A fragment
        // recreated by the system starts with it null and shows the plain message.
        fragment.reason = reason;
        return fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
        // Either button dismisses the dialog; only cancel also closes the activity behind it.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            getActivity().finish();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String accountName = getArguments().getString(ARG_ACCOUNT_NAME);
        Context context = getActivity();
        Resources res = context.getResources();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.account_settings_login_dialog_title);
        if (reason != null) {
            TextView view = new TextView(context);
            String fullString = res.getString(R.string.account_settings_login_dialog_reason_fmt, accountName, reason);
            SpannableString span = new SpannableString(fullString);
            // Linkify marks the web URLs as spans, and the LinkMovementMethod set below makes
            // those spans respond to taps.
            Linkify.addLinks(span, Linkify.WEB_URLS);
            view.setText(span);
            view.setTextSize(res.getDimensionPixelSize(R.dimen.dialog_text_size));
            int paddingLeft = res.getDimensionPixelSize(R.dimen.dialog_padding_left);
            int paddingOther = res.getDimensionPixelSize(R.dimen.dialog_padding_other);
            // The left edge gets its own padding dimension, while top, right and bottom share
            // another.
            view.setPadding(paddingLeft, paddingOther, paddingOther, paddingOther);
            view.setMovementMethod(LinkMovementMethod.getInstance());
            dialogBuilder.setView(view);
        } else {
            String fullString =
                    res.getString(R.string.account_settings_login_dialog_content_fmt, accountName);
            dialogBuilder.setMessage(fullString);
        }
        dialogBuilder.setPositiveButton(R.string.okay_action, this);
        dialogBuilder.setNegativeButton(R.string.cancel_action, this);
        return dialogBuilder.create();
    }
}
