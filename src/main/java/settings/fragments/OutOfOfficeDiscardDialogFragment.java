/*
 * Asks whether to discard out-of-office changes. The discard button calls Listener.onDiscard when
 * a listener is set, while cancel closes the dialog with no callback. The listener is held only in
 * a field, so it is null after recreation until setListener is called again.
 */
package settings.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

public class OutOfOfficeDiscardDialogFragment extends DialogFragment {

    public interface Listener {
        void onDiscard();
    }

    public static final String TAG = "out_of_office_discard_dialog_fragment";

    public Listener listener;

    @n0_2
    public static OutOfOfficeDiscardDialogFragment newInstance() {
        return new OutOfOfficeDiscardDialogFragment();
    }

    public void setListener(@p0_2 final Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.out_of_office_discard_title)
                .setMessage(R.string.out_of_office_discard_body)
                .setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, the button only closes the dialog and no discard is
                        // reported.
                        if (listener != null) {
                            listener.onDiscard();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
