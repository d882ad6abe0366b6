package app.email.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.emailcommon.provider.Account;

/**
 * This is a dialog used to notify a user that manual sync is required.
 */
public class RequireManualSyncDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public RequireManualSyncDialog(Context context, Account account) {
        super(context);
        Resources res = context.getResources();
        String message = res.getString(R.string.require_manual_sync_message);
        setMessage(message);
        // Only a positive button is set, so the dialog offers no way to decline.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                this);
        // Marks the dialog as shown for this account when constructed, even if show() is never
        // called.
        EmailPreferences.getInstance(context).setManualSyncDialogShown(account,true);
    }

    /** Does nothing; the button dismisses the dialog on its own. */
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
