/*
 * Shows a bottom sheet with reply, reply all and forward rows, and reports the tapped row's
 * position to a ReplyOptionListener before dismissing. Callers configure it with
 * setAllowedActions, setSubtitles and setListener before it is shown. onActivityCreated then wires
 * the rows in the dialog's content, picking icons and accessibility text from those values. The
 * sheet is forced fully expanded when the dialog shows.
 */
package com.jalvidor.unified.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.extensions.EdgeToEdgeExtKt;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

/**
 * Bottom sheet offering the reply, reply all and forward options.
 */
public class ReplyOptionsBottomSheet extends BottomSheetDialogFragment{
    public final static String TAG = "ReplyOptionsBottomSheet";

    // Positions of the buttons on the bottom sheet
    public final static int POS_REPLY = 0, POS_REPLY_ALL = 1, POS_FORWARD = 2;

    /**
     * Held only in fields, not in the arguments Bundle, so a sheet the system recreates after a
     * configuration change starts again with empty subtitles, no actions allowed and no listener.
     */
    @Keep
    public String replySubtitle = "", replyAllSubtitle = "";

    @Keep
    public ReplyOptionListener listener = null;

    @Keep
    public boolean replyEnabled = false, replyAllEnabled = false, forwardEnabled = false;

    /**
     * If the dialog has no design_bottom_sheet view, the sheet keeps its default state.
     */
    public final DialogInterface.OnShowListener onShowListener = di -> {
        BottomSheetDialog d = (BottomSheetDialog) di;
        FrameLayout sheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };

    public static @NonNull ReplyOptionsBottomSheet newInstance() {
        return new ReplyOptionsBottomSheet();
    }

    private void onReplyClicked(View view) {
        onOptionSelected(POS_REPLY);
    }

    private void onReplyAllClicked(View view) {
        onOptionSelected(POS_REPLY_ALL);
    }

    public final void onForwardClicked(View view) {
        onOptionSelected(POS_FORWARD);
    }

    /**
     * Set actions that are allowed on the message.
     * @param reply Whether you can reply.
     * @param replyAll Whether you can reply all.
     * @param forward Whether you can forward.
     */
    public void setAllowedActions(final boolean reply, final boolean replyAll, final boolean forward) {
        // The flags only choose icons and accessibility text; a tap on a row whose action is not
        // allowed still reaches the listener.
        replyEnabled = reply;
        replyAllEnabled = replyAll;
        forwardEnabled = forward;
    }

    /**
     * Sets the listener notified when an option is chosen.
     * @param listener The listener
     */
    public void setListener(ReplyOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Set the sub titles for allowed actions.
     * @param reply Reply subtitle
     * @param replyAll replyAll subtitle
     */
    public void setSubtitles(@NonNull String reply, @NonNull String replyAll) {
        replySubtitle = reply;
        replyAllSubtitle = replyAll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The rows live in the dialog's content, so they are looked up on the dialog; the setters
        // must have run by now, or the defaults are shown.
        final Dialog d = getDialog();

        final ViewGroup reply = d.findViewById(R.id.reply_row);
        reply.setOnClickListener(this::onReplyClicked);
        reply.setContentDescription(getReplyDescription());
        ImageView replyIcon = reply.findViewById(R.id.reply_icon);
        replyIcon.setImageResource(replyEnabled ? R.drawable.ic_reply_active : R.drawable.ic_reply_inactive);

        final ViewGroup replyAll = d.findViewById(R.id.reply_all_row);
        replyAll.setOnClickListener(this::onReplyAllClicked);
        replyAll.setContentDescription(getReplyAllDescription());
        ImageView replyAllIcon = replyAll.findViewById(R.id.reply_all_icon);
        replyAllIcon.setImageResource(replyAllEnabled ? R.drawable.ic_reply_all_active : R.drawable.ic_reply_all_inactive);

        final ViewGroup forward = d.findViewById(R.id.forward_row);
        forward.setOnClickListener(this::onForwardClicked);
        forward.setContentDescription(getForwardDescription());
        ImageView forwardIcon = forward.findViewById(R.id.forward_icon);
        forwardIcon.setImageResource(forwardEnabled ? R.drawable.ic_forward_active : R.drawable.ic_forward_inactive);

        TextView replySubtitleTV = d.findViewById(R.id.reply_subtitle);
        replySubtitleTV.setText(replySubtitle);
        TextView replyAllSubtitleTV = d.findViewById(R.id.reply_all_subtitle);
        replyAllSubtitleTV.setText(replyAllSubtitle);
        // Reply all is hidden whenever both subtitles are equal, which includes both being empty,
        // the default.
        replyAll.setVisibility(replySubtitle.equals(replyAllSubtitle) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set here, before onCreateDialog builds the dialog, for it to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        BottomSheetDialog d = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        d.setOnShowListener(onShowListener);
        return d;
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reply_options_bottomsheet, container, false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(view, true, true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on onOptionSelected only dismisses, because it skips a null listener.
        listener = null;
    }

    @Keep
    public @NonNull String getForwardDescription(){
        // Forward has no subtitle: the text is the forward label and the button label joined by "
        // , ", with the disabled-state label appended when forward is not allowed.
        return getString(R.string.forward) + " , "
                + getString(R.string.accessibility_button)
                + (forwardEnabled ? "" : " , " + getString(R.string.accessibility_disabled_state));
    }

    @Keep
    public @NonNull String getReplyDescription(){
        // Built as the label, then the subtitle when non-empty, the button label, and the
        // disabled-state label when the action is not allowed, each joined by " , ";
        // getReplyAllDescription follows the same pattern.
        return getString(R.string.reply) + " , "
                + (replySubtitle.isEmpty() ? "" : replySubtitle + " , ")
                + getString(R.string.accessibility_button)
                + (!replyEnabled ? " , " + getString(R.string.accessibility_disabled_state) : "");
    }

    @Keep
    public @NonNull String getReplyAllDescription(){
        return getString(R.string.reply_all) + " , "
                + (replyAllSubtitle.isEmpty() ? "" : replyAllSubtitle + " , ")
                + getString(R.string.accessibility_button)
                + (!replyAllEnabled ? " , " + getString(R.string.accessibility_disabled_state) : "");
    }


    @Keep
    public void onOptionSelected(int index) {
        // Dismisses even when no listener is set.
        if (listener != null) {
            listener.onOptionClick(index);
        }
        dismiss();
    }

    public interface ReplyOptionListener {
        void onOptionClick(int index);
    }
}
