/*
 * Shows a bottom sheet with two options, view contact and copy email address, passes the tapped
 * option's ID to a registered listener, and then dismisses itself. onCreate sets the sheet's
 * theme, and onCreateDialog makes the sheet open fully expanded when shown. onCreateView inflates
 * the layout with edge-to-edge padding, and onActivityCreated wires both buttons once the dialog
 * holds that view. The caller sets the listener with setOnOptionClickListener after newInstance;
 * onDestroyView clears it, and the sheet dismisses itself on pause.
 */
package com.jalvidor.unified.ui;

import android.app.Dialog;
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

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * Bottom-sheet dialog that provides the options for a recipient.
 */
public class ContactActionSheet extends BottomSheetDialogFragment {

    /**
     * The menu item IDs for options.
     */
    public static final int OPTION_VIEW_CONTACT = 0;
    /**
     * These values reach onOptionClick unchanged, so a listener compares its argument against
     * them: 0 for the view-contact button, 1 for the copy-email button.
     */
    public static final int OPTION_COPY_EMAIL = 1;

    /**
     * Read only through notifyOptionSelected; it is null until setOnOptionClickListener runs and
     * null again after onDestroyView.
     */
    @k1_2
    public OnOptionClickListener listener;

    @n0_2
    public static ContactActionSheet newInstance() {
        // Takes no arguments; the only setup a caller does afterwards is setting the listener.
        return new ContactActionSheet();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The lookups below need the dialog to already contain the view from onCreateView, which
        // holds once super.onActivityCreated has returned; a layout missing either ID makes
        // findViewById return null and the call throw.
        super.onActivityCreated(savedInstanceState);
        // hook up the option click listeners
        getDialog().findViewById(R.id.recipients_options_view_contact).setOnClickListener(this::onViewContactClick);
        getDialog().findViewById(R.id.recipients_options_copy_email_address).setOnClickListener(this::onCopyEmailClick);
    }

    /**
     * Both click handlers ignore the clicked view and map their button to a fixed option ID.
     */
    private void onViewContactClick(final View v) {
        notifyOptionSelected(OPTION_VIEW_CONTACT);
    }

    private void onCopyEmailClick(final View v) {
        notifyOptionSelected(OPTION_COPY_EMAIL);
    }

    @Override
    public void onCreate(@p0_2 final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the dialog, or
        // AppBottomSheetDialogTheme would not apply to it.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    @n0_2
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment's onCreateDialog builds a
        // BottomSheetDialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet container is looked up when the dialog is shown, once its layout is in place;
        // if it is absent, the null check skips expansion and the sheet keeps its default state.
        dialog.setOnShowListener(dialogInterface -> {
            final FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface)
                    .findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Forcing STATE_EXPANDED opens the whole sheet at once instead of stopping at a
                // partial height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @p0_2
    @Override
    public View onCreateView(@n0_2 final LayoutInflater inflater, @p0_2 final ViewGroup container,
                             @p0_2 final Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        final View view = inflater.inflate(R.layout.recipients_options_bottomsheet, container, false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(view, true, true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the listener here means the fragment no longer holds the caller once its view
        // is gone; a later notifyOptionSelected still dismisses but notifies nobody.
        this.listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the sheet never outlives leaving the screen, so it never has
        // to restore a listener on return.
        dismiss();
    }

    @k1_2
    public void notifyOptionSelected(final int optionId) {
        // Copying the field to a local makes the null check and the call use the same reference;
        // the sheet dismisses whether or not a listener was set.
        final OnOptionClickListener listener = this.listener;
        if (listener != null) {
            listener.onOptionClick(optionId);
        }
        dismiss();
    }

    /**
     * Sets the option click listener.
     */
    public void setOnOptionClickListener(@n0_2 final OnOptionClickListener onItemClickListener) {
        // Replaces any earlier listener, so only the last one set receives choices.
        this.listener = onItemClickListener;
    }

    /**
     * A listener for menu item clicks.
     */
    public interface OnOptionClickListener {
        /**
         * Called when a menu item is clicked.
         */
        void onOptionClick(final int menuId);
    }
}
