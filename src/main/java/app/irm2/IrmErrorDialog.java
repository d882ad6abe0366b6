/*
 * Shows an alert dialog with a fixed title and a message passed in through the fragment arguments.
 * newInstance stores the message under ARG_MESSAGE, and onCreateDialog reads it back, so the text
 * is still there when the framework re-creates the fragment.
 */
package app.irm2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;

/**A dialog that displays some error message
 *
 */
public class IrmErrorDialog extends DialogFragment
{
    public static final String TAG = "IRMErrorDialog";
    public static final String ARG_MESSAGE = "message";

    @NonNull
    public static IrmErrorDialog newInstance(@NonNull final String message)
    {
        IrmErrorDialog fragment = new IrmErrorDialog();
        Bundle bundle = new Bundle();
        // The message goes into the arguments Bundle rather than a field, so it is restored along
        // with the fragment.
        bundle.putString(ARG_MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
    {
        // The title comes from a string resource, and the body is the stored argument.
        String title = getActivity().getString(R.string.restriction_error_dialog_title);
        String arg = getArguments().getString(ARG_MESSAGE);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(arg)
                .create();
    }
}
