/*
 * Confirmation dialog that, when the user accepts, opens the compose screen to forward a message
 * for the given account; cancel only dismisses it. The account and message travel as Parcelables
 * in the fragment arguments, which the fragment manager keeps when the fragment is recreated.
 */
package app.recurrence;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Message;

public class GsuiteForwardDialogFragment extends DialogFragment {
    public static final String TAG = "GsuiteForwardAlertDialogFragment";
    public static final String ACCOUNT_KEY = "account_key";
    public static final String MESSAGE_KEY = "message_key";

    public static GsuiteForwardDialogFragment newInstance(@NonNull2 Account account, @NonNull2 Message message) {
        GsuiteForwardDialogFragment fragment = new GsuiteForwardDialogFragment();
        Bundle args = new Bundle();
        // These literal keys equal ACCOUNT_KEY and MESSAGE_KEY. onCreateDialog reads the same
        // strings, so changing one side alone breaks the lookup.
        args.putParcelable("account_key", account);
        args.putParcelable("message_key", message);
        fragment.setArguments(args);
        return fragment;
    }

    public final void onForwardConfirmed(Message message, Account account, DialogInterface dialog, int whichButton)
    {
        // Nothing happens when either argument is missing; the dialog and button index are unused.
        if(message != null && account != null) {
            ComposeActivity.launchForward(getActivity(), account, message.messageUri, "Conversation View");
        }
    }

    @Override
    @NonNull2
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Read once when the dialog is built; the positive-button lambda captures these values.
        Account account = (Account)this.getArguments().getParcelable("account_key");
        Message message = (Message)this.getArguments().getParcelable("message_key");
        GsuiteForwardDialogFragment me = this;

        AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.alert_title_forward_event_gsuite)
                .setMessage(R.string.alert_message_forward_event_gsuite)
                .setPositiveButton(R.string.alert_button_forward_event_without_invitiation, (dialogInterface, whichButton) -> me.onForwardConfirmed(message, account, dialogInterface, whichButton))
                .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss())
                .create();

        return dialog;
    }
}
