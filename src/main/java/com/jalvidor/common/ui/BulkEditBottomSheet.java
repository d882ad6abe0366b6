/*
 * Bottom sheet that offers three bulk-selection choices. It inflates bulk_edit_bottom_sheet, then,
 * once the activity exists, requires a ControllableActivity host, takes its bulk edit listener and
 * wires each row to report one action code and dismiss.
 */
package com.jalvidor.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.email.R;
import com.jalvidor.mail.ui.ControllableActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BulkEditBottomSheet extends BottomSheetDialogFragment{

    /**
     * Action codes passed to BulkEditListener.onSelection, one per row of the sheet.
     */
    public static final int SELECT_ALL = 0;
    public static final int SELECT_ALL_FROM_SENDER = 1;
    public static final int SELECT_NONE = 2;


    @VisibleForTesting
    public BulkEditListener listener;


    @NonNull
    public static BulkEditBottomSheet newInstance() {
        return new BulkEditBottomSheet();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any other host fails fast with IllegalArgumentException instead of leaving the rows
        // without handlers.
        if (!(getActivity() instanceof ControllableActivity)) {
            throw new IllegalArgumentException("Activity not an instance of ControllableActivity");
        }
        // Handlers are wired only when no listener is set yet; a listener assigned beforehand
        // through the public field leaves all three rows without click handlers.
        if (listener == null) {
            // The explicit cast throws ClassCastException if the activity's listener is not a
            // BulkEditListener.
            listener = (BulkEditListener) ((ControllableActivity) getActivity()).getBulkEditListener();

            getDialog().findViewById(R.id.select_all).setOnClickListener(view -> {
                listener.onSelection(SELECT_ALL);
                dismiss();
            });

            getDialog().findViewById(R.id.select_all_from_sender).setOnClickListener(view -> {
                listener.onSelection(SELECT_ALL_FROM_SENDER);
                dismiss();
            });

            getDialog().findViewById(R.id.select_none).setOnClickListener(view -> {
                listener.onSelection(SELECT_NONE);
                dismiss();
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bulk_edit_bottom_sheet, container, false);
    }


    public interface BulkEditListener {

       void onSelection(int action);

    }
}
