package app.provider;

import android.content.ContentUris;
import android.content.Context;

import com.jalvidor.unified.providers.Attachment;

import app.calendar.provider.AttachmentAuthority;

/**
 * Tells observers that an attachment row changed, on the URIs the UI listens to:
 * ContentAttachmentSaver.buildContentUri watches uiattachment/id for a mail attachment and the
 * calendar provider's attachments/id for an event attachment; the attachments of one message are
 * read from uiattachments/messageId.
 */
public class AttachmentNotifier {

    private final Context context;

    public AttachmentNotifier(final Context context) {
        this.context = context;
    }

    public void notifyAttachmentChanged(final long attachmentId) {
        context.getContentResolver().notifyChange(
                ContentUris.withAppendedId(Attachment.CONTENT_URI, attachmentId), null);
    }

    public void notifyCalendarAttachmentChanged(final long attachmentId) {
        context.getContentResolver().notifyChange(ContentUris.withAppendedId(
                AttachmentAuthority.CalendarAttachmentUris.getContentUri(), attachmentId), null);
    }

    public void notifyMessageAttachmentsChanged(final long messageId) {
        context.getContentResolver().notifyChange(
                ContentUris.withAppendedId(Attachment.MESSAGE_ID_URI, messageId), null);
    }
}
