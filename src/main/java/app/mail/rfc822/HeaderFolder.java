package app.mail.rfc822;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.di4.AppComponent;
import com.jalvidor.email.smime.SMIMEProcessingService;
import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Attachment-name checks of the mail converters (EWS's AttachmentConverter and
 * ServerMessageConverter skip "S/MIME signature files" by them), and the hand-over of a synced
 * S/MIME message to the S/MIME processing (EmailOpExecutor).
 */
public final class HeaderFolder {

    private HeaderFolder() {
    }

    /**
     * @return whether the attachment is the S/MIME signature part, named as MIME names it
     * ({@link MimeUtility#smimeSignatureName}, "smime.p7s")
     */
    public static boolean isSmimeFileName(final String name) {
        return MimeUtility.smimeSignatureName.equalsIgnoreCase(name);
    }

    /**
     * Stores the S/MIME data of a saved message for processing: the MIME content goes to the
     * encrypted body storage, its uri into the body row (mimeContentUri, which
     * SMIMEProcessingService reads), and the message is marked as awaiting processing
     * (smimeProcessedState 1, the state SMIMEProcessingService.loadUnprocessedMessages picks up).
     */
    public static void storeSmimeMessage(final Context context, final EmailContent.Message message) {
        if (message.smimeContent == null || message.serverId == null) {
            return;
        }
        final Uri mimeUri = AppComponent.getObjectGraph().getMimeBodyStorage()
                .saveBody(message.accountKey, message.mailboxKey, message.serverId, message.smimeContent);
        if (mimeUri == null) {
            return;
        }
        final ContentValues bodyValues = new ContentValues(1);
        bodyValues.put("mimeContentUri", mimeUri.toString());
        context.getContentResolver().update(EmailContent.Body.CONTENT_URI, bodyValues,
                EmailContent.Body.MESSAGE_KEY + "=?", new String[] {String.valueOf(message.id)});
        final ContentValues messageValues = new ContentValues(1);
        messageValues.put("smimeProcessedState", 1);
        message.smimeProcessedState = 1;
        message.update(context, messageValues);
    }

    /**
     * Marks the message's S/MIME processing done (smimeProcessedState 2), so that the queries of
     * messages awaiting it (state 1: SMIMEProcessingService.loadUnprocessedMessages,
     * EmailBodyFetchService) stop returning it.
     */
    public static void markProcessed(final Context context, final long messageId) {
        final ContentValues values = new ContentValues(1);
        values.put("smimeProcessedState", 2);
        context.getContentResolver().update(
                android.content.ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId),
                values, null, null);
    }

    /**
     * Tells the observers of the message that it changed (AttachmentItemParser, once an attachment
     * of it was decoded from its MIME and saved), so that its screens read it again.
     */
    public static void updateMessage(final Context context, final long messageId) {
        context.getContentResolver().notifyChange(
                android.content.ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), null);
    }

    /** Asks the S/MIME processing service to process the message, in the order of arrival. */
    public static void scheduleSmimeProcessing(final Context context, final long messageId) {
        SMIMEProcessingService.enqueue(context, messageId, System.currentTimeMillis(),
                SMIMEProcessingService.PRIORITY_BY_ARRIVAL);
    }

    /**
     * The file name of an embedded message (a message/rfc822 part with neither a name nor a
     * filename parameter): its subject, decoded, with ".eml"; null when it has none.
     */
    public static String getAttachedMessageName(final Part part) throws MessagingException, IOException {
        final Body body = part.getBody();
        String subject = null;
        if (body instanceof Message) {
            subject = ((Message) body).getSubject();
        } else if (body != null) {
            subject = readSubjectHeader(body.getInputStream());
        }
        if (subject == null || subject.trim().isEmpty()) {
            return null;
        }
        return subject.trim() + ".eml";
    }

    /** The Subject header of a raw message's header block (folded lines joined), decoded; null if absent. */
    private static String readSubjectHeader(final InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII))) {
            StringBuilder subject = null;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                final boolean folded = line.startsWith(" ") || line.startsWith("\t");
                if (subject != null && folded) {
                    subject.append("\r\n").append(line);
                    continue;
                }
                if (subject != null) {
                    break;
                }
                if (line.regionMatches(true, 0, "Subject:", 0, 8)) {
                    subject = new StringBuilder(line.substring(8).trim());
                }
            }
            return subject == null ? null : MimeUtility.unfoldAndDecodeHeader(subject.toString());
        }
    }
}
