/*
 * Deprecated dialog fragment that shows a message given to newInstance. On confirm, it forwards
 * the click to whatever confirm listener the host activity's conversation updater holds at that
 * moment.
 */
package app.attachment2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.unified.ui.ConversationListHost;
import com.ws1.wha.R;

/**
 * A simple dialog to confirm actions
 */
@Deprecated
public class ConfirmationDialogFragment extends DialogFragment {

    public static final String ARG_MESSAGE = "message";

    public static final String TAG = "confirm-dialog";

    public static ConfirmationDialogFragment newInstance(CharSequence message) {
        final ConfirmationDialogFragment f = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        // The message is kept in the arguments Bundle so it is still there after the fragment is
        // recreated.
        args.putCharSequence(ARG_MESSAGE, message);
        f.setArguments(args);
        return f;
    }

    public final DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
        // The host activity must implement ConversationListHost, or the cast throws. The listener
        // is read at click time, so if none is set the click does nothing.
        @Override
        public void onClick(DialogInterface di, int button) {
            // Forward the click to the host's confirm listener, if any
            final DialogInterface.OnClickListener onClickListener = ((ConversationListHost) getActivity())
                    .getConversationUpdater().getConfirmListener();
            if (onClickListener != null) {
                onClickListener.onClick(di, button);
            }
        }
    };

    public final void showConfirm(FragmentManager fm) {
        show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The ok label is resolved through a fully qualified R class and the cancel label through
        // the imported one; cancel gets a null listener.
        builder.n(getArguments().getCharSequence(ARG_MESSAGE)).B(com.jalvidor.email.R.string.ok, confirmClickListener).r(R.string.cancel, null);
        return builder.a();
    }

}
