package app.mail.rfc822;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.di4.AppComponent;
import com.jalvidor.email.smime.SMIMEProcessingService;
import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.provider.EmailContent;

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

    /** Asks the S/MIME processing service to process the message, in the order of arrival. */
    public static void scheduleSmimeProcessing(final Context context, final long messageId) {
        SMIMEProcessingService.enqueue(context, messageId, System.currentTimeMillis(),
                SMIMEProcessingService.PRIORITY_BY_ARRIVAL);
    }
}
