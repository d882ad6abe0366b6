package com.jalvidor.calendar.fragment;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalvidor.email.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Dialog to present a choice for how to email event attendees.
 */
public class EmailAttendeeDialogFragment extends BottomSheetDialogFragment {

    /**
     * The tag identifying the fragment.
     */
    public static final String fragmentTag = "EmailAttendeeDialogFragment";

    /**
     * Listener for user selection.
     */
    public interface AttendeeOptionListener {

        /**
         * The user has selected to email the event organizer.
         */
        void onOrganizerSelected();

        /**
         * The user has selected to email all attendees.
         */
        void onEveryoneSelected();
    }

    /**
     * Callback for user select.
     */
    public AttendeeOptionListener listener;

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent; setContentView below attaches it to the dialog.
        final View contentView = View.inflate(getContext(), R.layout.email_attendees_bottom_sheet, null);
        contentView.findViewById(R.id.email_organizer_option)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional; either option still dismisses the sheet.
                        if (listener != null) {
                            listener.onOrganizerSelected();
                        }
                        dialog.dismiss();
                    }
                });
        contentView.findViewById(R.id.email_everyone_option)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEveryoneSelected();
                        }
                        dialog.dismiss();
                    }
                });

        // Without this call the sheet shows none of the options wired above.
        dialog.setContentView(contentView);
    }

    /**
     * Sets the listener.
     * @param listener The listener.
     */
    public void setListener(@NonNull AttendeeOptionListener listener) {
        // Kept only in a field, so a recreated fragment has no listener and taps just dismiss.
        this.listener = listener;
    }
}
