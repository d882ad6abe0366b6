package smime.certificates;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.io.IOException;
import java.util.List;

import email.util.MessageHelper;

/**
 * The message row that ItemOperationsParser fills from a fetched MIME body: it loads the message,
 * saves the body's attachment parts to it and writes the meeting info merged from its calendar part.
 */
public final class CalendarMessageHelper {

    @NonNull
    private final Context context;

    private final long messageId;

    public CalendarMessageHelper(@NonNull Context context, long messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    /** @return the message, or null when its row no longer exists */
    @Nullable
    public EmailContent.Message loadMessage() {
        return EmailContent.Message.restoreMessageWithId(context, messageId);
    }

    /** Saves each part as an attachment of the message, as MessageHelper.saveAttachment saves one. */
    public void saveAttachments(@NonNull EmailContent.Message message, @NonNull List<Part> attachmentParts)
            throws MessagingException, IOException {
        for (Part part : attachmentParts) {
            MessageHelper.saveAttachment(context, message, part);
        }
    }

    /** Writes the meeting info to the message row (the meetingInfo column). */
    public void saveMeetingInfo(@NonNull String meetingInfo) {
        final ContentValues values = new ContentValues(1);
        values.put(EmailContent.MessageColumns.MEETING_INFO, meetingInfo);
        context.getContentResolver().update(
                ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), values, null, null);
    }
}
