package com.jalvidor.unified.compose;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * The attachments of the message being written: one row (layout attachment, an
 * AttachmentComposeView) per attachment in attachment_bar_list, each with its remove button. It
 * checks each new attachment against the account's attachment limit and tells its listener (the
 * compose screen) whenever the list changes.
 */
public class AttachmentsView extends LinearLayout {

    /** Told each time an attachment is added or removed. */
    public interface AttachmentsListener {
        void onAttachmentsChanged();
    }

    /** An attachment that cannot be added; {@link #getErrorRes()} is the message to show. */
    public static class AttachmentFailureException extends Exception {
        private final int errorRes;

        public AttachmentFailureException(String detailMessage) {
            this(detailMessage, R.string.generic_attachment_problem);
        }

        public AttachmentFailureException(String detailMessage, Throwable cause) {
            super(detailMessage, cause);
            this.errorRes = R.string.generic_attachment_problem;
        }

        public AttachmentFailureException(String detailMessage, int errorRes) {
            super(detailMessage);
            this.errorRes = errorRes;
        }

        public int getErrorRes() {
            return errorRes;
        }
    }

    /**
     * The same failure as the compose screen and its subclasses catch it; {@link #getResId()} is
     * the message, formatted with the account's attachment limit where it names one.
     */
    public static class AttachmentException extends AttachmentFailureException {
        public AttachmentException(String detailMessage) {
            super(detailMessage);
        }

        public AttachmentException(String detailMessage, Throwable cause) {
            super(detailMessage, cause);
        }

        public AttachmentException(String detailMessage, int errorRes) {
            super(detailMessage, errorRes);
        }

        public int getResId() {
            return getErrorRes();
        }
    }

    LinearLayout attachmentLayout;
    ConstraintLayout extraAttachmentsView;
    TextView attachmentsCount;

    private final ArrayList<Attachment> mAttachments = new ArrayList<>();
    private AttachmentsListener mChangeListener;

    public AttachmentsView(Context context) {
        this(context, null);
    }

    public AttachmentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (findViewById(R.id.attachment_bar_list) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.compose_attachments, this, true);
        }
        ButterKnife.bind(this);
        extraAttachmentsView.setVisibility(View.GONE);
    }

    public void setAttachmentChangesListener(@Nullable AttachmentsListener listener) {
        mChangeListener = listener;
    }

    @NonNull
    public ArrayList<Attachment> getAttachments() {
        return mAttachments;
    }

    /** The sum of the sizes of the attachments (those of known size). */
    public long getTotalAttachmentsSize() {
        long total = 0;
        for (Attachment attachment : mAttachments) {
            if (attachment.size > 0) {
                total += attachment.size;
            }
        }
        return total;
    }

    /**
     * Adds an attachment if the account's limit allows it (a limit of 0: the server sets none).
     *
     * @return the attachment's size
     */
    public long addAttachment(@NonNull Account account, @NonNull Attachment attachment)
            throws AttachmentException {
        final int maxSize = account.settings.getMaxAttachmentSize();
        if (attachment.size < 0) {
            throw new AttachmentException("Attachment size unknown");
        }
        if (maxSize > 0 && attachment.size > maxSize) {
            throw new AttachmentException("Attachment too large to attach",
                    R.string.too_large_to_attach_single);
        }
        if (maxSize > 0 && getTotalAttachmentsSize() + attachment.size > maxSize) {
            throw new AttachmentException("Attachments too large to attach",
                    R.string.too_large_to_attach_additional);
        }
        addAttachment(attachment);
        return attachment.size;
    }

    /** Adds an attachment without a limit check (one that stood in the draft already). */
    public void addAttachment(@NonNull final Attachment attachment) {
        mAttachments.add(attachment);
        final AttachmentComposeView row = (AttachmentComposeView) LayoutInflater.from(getContext())
                .inflate(R.layout.attachment, attachmentLayout, false);
        row.bindAttachment(attachment);
        row.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAttachment(row, attachment);
            }
        });
        attachmentLayout.addView(row);
        setVisibility(View.VISIBLE);
        notifyChanged();
    }

    public void deleteAttachment(@NonNull View row, @NonNull Attachment attachment) {
        mAttachments.remove(attachment);
        attachmentLayout.removeView(row);
        if (mAttachments.isEmpty()) {
            setVisibility(View.GONE);
        }
        notifyChanged();
    }

    public void clearAttachments() {
        mAttachments.clear();
        attachmentLayout.removeAllViews();
        setVisibility(View.GONE);
        notifyChanged();
    }

    private void notifyChanged() {
        if (mChangeListener != null) {
            mChangeListener.onAttachmentsChanged();
        }
    }

    /**
     * The attachment of a content or file URI: its name, type and size as the provider reports
     * them (size 0 when it does not).
     */
    @NonNull
    public Attachment getAttachment(@NonNull Uri contentUri) throws AttachmentException {
        final ContentResolver resolver = getContext().getContentResolver();
        String name = null;
        int size = 0;
        try (Cursor cursor = resolver.query(contentUri,
                new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                if (!cursor.isNull(1)) {
                    size = (int) cursor.getLong(1);
                }
            }
        } catch (SecurityException e) {
            throw new AttachmentException("Security exception reading attachment", e);
        }
        if (TextUtils.isEmpty(name)) {
            name = contentUri.getLastPathSegment();
        }
        String contentType = resolver.getType(contentUri);
        if (TextUtils.isEmpty(contentType) && name != null) {
            final int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                contentType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            }
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "application/octet-stream";
        }
        final Attachment attachment = new Attachment();
        attachment.setName(name);
        attachment.setContentType(contentType);
        attachment.contentUri = contentUri;
        attachment.size = size;
        return attachment;
    }

    /** As {@link #getAttachment(Uri)}, with the size read from the content when not reported. */
    @NonNull
    public Attachment createAttachment(@NonNull Uri contentUri) throws AttachmentException {
        final Attachment attachment = getAttachment(contentUri);
        if (attachment.size <= 0) {
            attachment.size = getSize(contentUri, getContext().getContentResolver());
        }
        return attachment;
    }

    /** The length of the content behind the URI, -1 when it cannot be read. */
    public static int getSize(@NonNull Uri uri, @NonNull ContentResolver resolver) {
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            if (fd != null && fd.getLength() >= 0) {
                return (int) fd.getLength();
            }
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            // Counted from the stream below.
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return -1;
            }
            final byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                total += read;
            }
            return (int) Math.min(total, Integer.MAX_VALUE);
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            return -1;
        }
    }
}
