package com.jalvidor.unified.compose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.email.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.extensions.EdgeToEdgeExtKt;

import v.n0_2;
import v.p0_2;

/**
 * Modal bottom sheet fragment which will prompt users with available options to select
 * to add a new attachment to their message.
 */
public class ComposeAddAttachmentBottomSheet extends BottomSheetDialogFragment {

    public static final String TAG = "ComposeAddAttachmentBottomSheet";

    /**
     * Interface required to be notified when adding a new attachment.
     */
    public interface AddAttachmentListener {
        /**
         * The user has chosen an option.
         *
         * @param addFromFile Whether to add from file or device.
         *                    False if we add from device, true to add from file.
         */
        void onAddAttachmentChoice(final boolean addFromFile);

    }

    /** Listener notified of the option chosen by the user. */
    public AddAttachmentListener listener;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments and listener must not depend on a constructor.
     */
    public ComposeAddAttachmentBottomSheet() {
    }

    @n0_2
    public static ComposeAddAttachmentBottomSheet newInstance() {
        return new ComposeAddAttachmentBottomSheet();
    }


    @Override
    public void onCreate(@p0_2 final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set here, before the dialog is created, or it would not be applied.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @p0_2
    @Override
    public View onCreateView(@n0_2 final LayoutInflater inflater,
                             @p0_2 final ViewGroup container,
                             @p0_2 final Bundle savedInstanceState) {

        // The two-argument inflate attaches the view when container is non-null and then returns
        // the container instead of the inflated view.
        final View view = inflater.inflate(R.layout.compose_add_attachment_bottom_sheet, container);

        view.findViewById(R.id.add_attachment_device_option)
                .setOnClickListener(v -> onDeviceOptionClicked(v));

        view.findViewById(R.id.add_attachment_file_option)
                .setOnClickListener(v -> onFileOptionClicked(v));

        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(view, true, true);

        return view;
    }

    @Override
    public void onViewCreated(@n0_2 final View view, @p0_2 final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is never removed, so expandBottomSheet runs after every global layout pass;
        // it tolerates a missing dialog or sheet.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> expandBottomSheet());
    }

    /**
     * False reports the device option; the sheet is dismissed even when no listener is set.
     */
    public final void onDeviceOptionClicked(final View view) {
        if (listener != null) {
            listener.onAddAttachmentChoice(false);
        }
        dismiss();
    }

    /**
     * True reports the file option; dismissal happens whether or not a listener exists.
     */
    public final void onFileOptionClicked(final View view) {
        if (listener != null) {
            listener.onAddAttachmentChoice(true);
        }
        dismiss();
    }

    public final void expandBottomSheet() {
        // getDialog is null before the dialog is created or after teardown. The cast relies on
        // BottomSheetDialogFragment creating a BottomSheetDialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the Material library's container for the sheet content; it
            // can be absent before layout.
            final FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setPeekHeight(0);
            }
        }
    }

    /**
     * Sets the {@link AddAttachmentListener} to {@code listener}.
     * @param listener The listener to invoke when an option is selected.
     */
    public void setListener(@n0_2 final AddAttachmentListener listener) {
        // The listener is an ordinary field, so a fragment recreated by the framework starts with
        // it null, and choices are dropped until it is set again.
        this.listener = listener;
    }
}
