/*
 * Shows a horizontal progress dialog for one attachment, titled with the fetching string, with the
 * attachment's name as message and its size as maximum, starting in indeterminate mode. The
 * attachment comes from the arguments written by newInstance and is read in onCreate. The view
 * mode comes from the same arguments. Callers drive the dialog through setProgress and
 * setProgressIndeterminate, which do nothing once progressDialog has been cleared by cancel or
 * dismiss. Cancelling also writes state 0 back to the attachment's content URI through the handler
 * built in onActivityCreated.
 */
package com.jalvidor.calendar.event;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.unified.browse.AttachmentCommandHandler;
import com.jalvidor.email.R;

/**
 * Shows download progress for one attachment; cancelling it writes the attachment's state back
 * through AttachmentCommandHandler.
 */
public class EventAttachmentProgressDialogFragment extends DialogFragment {

    /**
     * Argument key under which newInstance stores the attachment; onCreate reads it back.
     */
    public static final String attachmentKey = "attachment";

    public static final String viewModeKey = "view_mode";

    public Attachment attachment;

    public ProgressDialog progressDialog;

    public AttachmentCommandHandler attachmentHelper;

    @NonNull
    public static EventAttachmentProgressDialogFragment newInstance(@NonNull Attachment attachment,
                                                                    int viewMode) {

        EventAttachmentProgressDialogFragment fragment = new EventAttachmentProgressDialogFragment();

        Bundle bundle = new Bundle(2);

        bundle.putParcelable(attachmentKey, attachment);
        bundle.putInt(viewModeKey, viewMode);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds a single-value update, state 0, and sends it for the attachment's content URI; it
     * relies on onCreate having set attachment and onActivityCreated having set attachmentHelper.
     */
    public void resetAttachmentState() {

        final ContentValues values = new ContentValues(1);
        values.put("state", Integer.valueOf(0));

        attachmentHelper.updateAttachment(Uri.parse(attachment.contentUri), values);
    }

    public int getViewMode() {
        // Falls back to 0 when the arguments carry no view mode.
        return getArguments().getInt(viewModeKey, 0);
    }

    public boolean isProgressIndeterminate() {
        // Reports false whenever no dialog is held, i.e. before onCreateDialog or after cancel or
        // dismiss.
        return progressDialog != null && progressDialog.isIndeterminate();
    }

    public void setProgressIndeterminate(boolean indeterminate) {
        if (progressDialog != null) {
            progressDialog.setIndeterminate(indeterminate);
        }
    }

    public void setProgress(int amount) {
        if (progressDialog != null) {
            progressDialog.setProgress(amount);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachmentHelper = new AttachmentCommandHandler(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cleared before the state reset so progress updates arriving afterwards are ignored
        // instead of reaching a cancelled dialog.
        progressDialog = null;
        resetAttachmentState();
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachment = getArguments().getParcelable(attachmentKey);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs after onCreate, so attachment is already read from the arguments here.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.fetching_attachment);
        progressDialog.setMessage(attachment.getName());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        // The max of the dialog is the attachment's size.
        progressDialog.setMax(attachment.size);
        // A null format hides the current/max count text, leaving only the percentage.
        progressDialog.setProgressNumberFormat(null);

        return progressDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        progressDialog = null;
        super.onDismiss(dialog);
    }


}
