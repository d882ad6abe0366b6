package com.jalvidor.calendar.event;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The event editor's attachment list: one {@link AttachmentEditView} row (layout event_attachment)
 * per attachment that is not deleted, with its remove button; above
 * {@link AttachmentInfoView#OVERFLOW_THRESHOLD} attachments the extra-attachments row counts the
 * rest, as the details screen's {@link AttachmentInfoView} does. The three views are bound by
 * {@link AttachmentsView_ViewBinding}.
 */
public class AttachmentsView extends LinearLayout {

    /** What the editor does when a row's remove button, a row or the extra-attachments row is clicked. */
    public interface AttachmentCallback {
        void onAttachmentRemoveClicked(@NonNull AttachmentsView attachmentsView, @NonNull Attachment attachment,
                @NonNull AttachmentEditView attachmentEditView);

        void onAttachmentClicked(int position);

        void onEditAttachmentsClicked(@NonNull ArrayList<Attachment> attachmentList);
    }

    /** An attachment that cannot be added; {@link #errorResId()} is the message to show. */
    public static class AttachmentFailureException extends Exception {
        private final int errorResId;

        public AttachmentFailureException(String detailMessage, int errorResId, Throwable cause) {
            super(detailMessage, cause);
            this.errorResId = errorResId;
        }

        public int errorResId() {
            return errorResId;
        }
    }

    public LinearLayout attachmentLayout;
    public ConstraintLayout extraAttachmentsView;
    public TextView attachmentsCount;

    private final ArrayList<Attachment> attachments = new ArrayList<>();
    @Nullable
    private AttachmentCallback callback;

    public AttachmentsView(@NonNull final Context context) {
        this(context, null);
    }

    public AttachmentsView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        extraAttachmentsView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onEditAttachmentsClicked(attachments);
            }
        });
    }

    public void setAttachmentCallback(@Nullable final AttachmentCallback callback) {
        this.callback = callback;
    }

    /** Shows the given attachments (deleted ones are skipped), replacing the rows shown before. */
    public void showAttachments(@NonNull final List<Attachment> attachmentList) {
        attachments.clear();
        for (Attachment attachment : attachmentList) {
            if (!attachment.isDeleted()) {
                attachments.add(attachment);
            }
        }
        attachmentLayout.removeAllViews();
        final int count = attachments.size();
        final boolean overflow = count > AttachmentInfoView.OVERFLOW_THRESHOLD;
        final int shown = overflow ? AttachmentInfoView.MAX_INLINE_ATTACHMENTS : count;
        for (int i = 0; i < shown; i++) {
            addRow(attachments.get(i), i);
        }
        extraAttachmentsView.setVisibility(overflow ? View.VISIBLE : View.GONE);
        if (overflow) {
            attachmentsCount.setText(getResources().getString(R.string.extra_attachments_count,
                    count - AttachmentInfoView.MAX_INLINE_ATTACHMENTS));
        }
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Refreshes the row of an attachment already shown (its size, once known). */
    public void updateAttachment(@NonNull final Attachment attachment) {
        for (int i = 0, size = attachmentLayout.getChildCount(); i < size; i++) {
            final View child = attachmentLayout.getChildAt(i);
            if (child instanceof AttachmentEditView
                    && attachment.equals(((AttachmentEditView) child).getAttachment())) {
                ((AttachmentEditView) child).setAttachment(attachment);
            }
        }
    }

    /**
     * A new local attachment of a content or file URI: its name, type and size as the provider
     * reports them (size 0 when it does not), read by the compose screen's attachment list.
     */
    @NonNull
    public Attachment generateLocalAttachment(@NonNull final Uri contentUri) throws AttachmentFailureException {
        final com.jalvidor.unified.providers.Attachment read;
        try {
            read = new com.jalvidor.unified.compose.AttachmentsView(getContext()).getAttachment(contentUri);
        } catch (com.jalvidor.unified.compose.AttachmentsView.AttachmentException e) {
            throw new AttachmentFailureException(e.getMessage(), e.getErrorRes(), e);
        }
        final Attachment attachment = new Attachment();
        attachment.setName(read.getName());
        attachment.setContentType(read.getContentType());
        attachment.size = read.size;
        attachment.contentUri = contentUri.toString();
        return attachment;
    }

    /** The length of the content behind the URI, -1 when it cannot be read. */
    public static int querySize(@NonNull final Uri uri, @NonNull final ContentResolver resolver) {
        return com.jalvidor.unified.compose.AttachmentsView.getSize(uri, resolver);
    }

    private void addRow(@NonNull final Attachment attachment, final int position) {
        final AttachmentEditView row = (AttachmentEditView) LayoutInflater.from(getContext())
                .inflate(R.layout.event_attachment, attachmentLayout, false);
        attachmentLayout.addView(row);
        row.setAttachment(attachment);
        row.setDeleteListener(v -> {
            if (callback != null) {
                callback.onAttachmentRemoveClicked(this, attachment, row);
            }
        });
        row.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAttachmentClicked(position);
            }
        });
    }
}
