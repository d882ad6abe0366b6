/*
 * Shows a progress dialog while an attachment is fetched, and resets the attachment's stored state
 * when the user cancels it. newInstance packs the attachment and a view mode into the arguments.
 * onCreate reads the attachment back, onActivityCreated builds the command handler used for
 * updates, and onCreateDialog builds the dialog from the attachment's name and size. The
 * progressDialog field is set by onCreateDialog and cleared on cancel or dismiss, so the progress
 * setters do nothing once the dialog is gone.
 */
package com.jalvidor.unified.browse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.unified.providers.Attachment;

public class AttachmentProgressDialogFragment extends DialogFragment {

    @VisibleForTesting
    public static final String ARG_ATTACHMENT = "attachment";
    @VisibleForTesting
    public static final String ARG_VIEW_MODE = "view_mode";

    public Attachment attachment;
    public ProgressDialog progressDialog;
    public AttachmentCommandHandler attachmentUpdater;

    public static AttachmentProgressDialogFragment newInstance(final Attachment attachment, int viewMode) {
        final AttachmentProgressDialogFragment dialog = new AttachmentProgressDialogFragment();
        final Bundle args = new Bundle(1);
        args.putParcelable(ARG_ATTACHMENT, attachment);
        args.putInt(ARG_VIEW_MODE, viewMode);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Writes a state of 0 to the attachment's row through the handler. It needs onActivityCreated
     * to have run, since attachmentUpdater is null before that.
     */
    public void resetAttachmentState() {
        final ContentValues values = new ContentValues(1);
        values.put("state", Integer.valueOf(0));
        attachmentUpdater.updateAttachment(attachment.uri, values);
    }

    public int getViewMode() {
        // Falls back to 0 when the arguments hold no view mode.
        return getArguments().getInt(ARG_VIEW_MODE, 0);
    }

    public boolean isIndeterminate() {
        return progressDialog != null && progressDialog.isIndeterminate();
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressDialog != null) {
            progressDialog.setIndeterminate(indeterminate);
        }
    }

    public void setProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachmentUpdater = new AttachmentCommandHandler(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The field is cleared before the reset so that later progress calls do nothing while the
        // dialog closes.
        this.progressDialog = null;
        resetAttachmentState();
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachment = getArguments().getParcelable(ARG_ATTACHMENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.fetching_attachment);
        progressDialog.setMessage(attachment.getName());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Starts indeterminate. Callers switch to determinate progress through setIndeterminate,
        // which is measured against the attachment size set as the max.
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(attachment.size);
        // A null format hides the current/max count text under the bar.
        progressDialog.setProgressNumberFormat(null);
        return progressDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.progressDialog = null;
        super.onDismiss(dialog);
    }

    public boolean isShowingAttachment(final Attachment otherAttachment) {
        // Returns true only while a dialog exists and both attachments have equal identifiers.
        return getDialog() != null && Objects.equal(otherAttachment.getIdentifier(),
                attachment.getIdentifier());
    }

}
