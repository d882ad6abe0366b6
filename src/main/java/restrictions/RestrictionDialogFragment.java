package restrictions;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Tells the user why a restricted item cannot be opened: a dialog with the restriction's message
 * and an OK button (ConversationListFragment shows it instead of opening a restricted
 * conversation). The dialog itself is {@link MessageDialog}: a static show(FragmentManager,
 * String) cannot stand on a DialogFragment, whose instance show has the same signature.
 */
public final class RestrictionDialogFragment {

    public static final String TAG = "RestrictionDialogFragment";

    private static final String ARG_MESSAGE = "message";

    private RestrictionDialogFragment() {
    }

    public static void show(@NonNull FragmentManager fragmentManager, String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle(1);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
    }

    /** The message and an OK button that dismisses it. */
    public static class MessageDialog extends DialogFragment {

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity())
                    .setMessage(requireArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
