/*
 * Modal progress dialog for a log send. LogSender shows it under TAG and later finds it by the
 * same TAG to dismiss it. setCancelable(false) stops the back key and outside taps from closing
 * it, and SendLogs supplies the dialog itself.
 */
package com.jalvidor.settings.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.common.logging.SendLogs;

public class SendLogsProgressFragment extends DialogFragment {

    public static final String TAG = "SendLogsProgressFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        return SendLogs.createProgressDialog(getActivity());
    }

    /**
     * @return The new instance of the progress dialog.
     */
    public static SendLogsProgressFragment newInstance() {
        return new SendLogsProgressFragment();
    }
}
