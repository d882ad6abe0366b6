/*
 * Asks whether to turn out-of-office off. The turn-off button calls Listener.onTurnOff when a
 * listener is set, and the keep-on button closes the dialog with no callback. The listener is a
 * plain field, not stored in arguments, so it must be set again after recreation.
 */
package settings.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

public class OutOfOfficeTurnOffDialogFragment extends DialogFragment {

    public interface Listener {
        void onTurnOff();
    }

    public static final String TAG = "disable_out_of_office_dialog_fragment";

    public Listener listener;


    @n0_2
    public static OutOfOfficeTurnOffDialogFragment newInstance() {
        return new OutOfOfficeTurnOffDialogFragment();
    }

    public void setListener(@p0_2 final Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.disable_out_of_office_title)
                .setMessage(R.string.disable_out_of_office_body)
                .setPositiveButton(R.string.out_of_office_turn_off, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, the button only closes the dialog and nothing is
                        // reported.
                        if (listener != null) {
                            listener.onTurnOff();
                        }
                    }
                })
                .setNegativeButton(R.string.out_of_office_keep_on, null)
                .create();
    }
}
