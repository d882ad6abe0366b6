package app.event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.smime.SMIMEException;
import com.jalvidor.email.smime.SmimeDecrypter;
import com.jalvidor.email.smime.storage.MessageStorage;
import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.archive.MessageBodyUtils;
import app.mail.rfc822.MimePart;

/**
 * Loads the stored MIME content of a received S/MIME message into its stored body
 * (SMIMEProcessingService): with S/MIME allowed for the account, the content is decrypted and
 * verified with the account's certificates (SmimeDecrypter, the fallback certificates included),
 * the decrypted message's viewable parts become the body row and snippet, and the message's S/MIME
 * type and service status are recorded (a failure records its status, which marks the message's
 * S/MIME processing failed, and leaves the body as it was). Without S/MIME allowed, or for a
 * preview or a message that is not S/MIME, nothing is decrypted and the stored message is left as
 * it is.
 */
public class MessageContentLoader {

    private static final String TAG = "MessageContentLoader";

    /** The service status of a decryption that gave no result (as the message's own decryption). */
    private static final int STATUS_NO_RESULT = 48;

    private final Context context;
    private final Account account;
    private final long messageId;
    private final boolean smimeEnabled;

    public MessageContentLoader(@NonNull Context context, @NonNull Account account, long messageId,
            boolean smimeEnabled) {
        this.context = context;
        this.account = account;
        this.messageId = messageId;
        this.smimeEnabled = smimeEnabled;
    }

    @WorkerThread
    public void load(@NonNull EmailContent.Message message, String mimeData, boolean isPreview)
            throws IOException {
        if (isPreview || !smimeEnabled || !message.isSmime() || TextUtils.isEmpty(mimeData)) {
            LogUtils.d(TAG, "Nothing to decrypt for message %s", messageId);
            return;
        }
        final MessageStorage storage = new MessageStorage(context, messageId);
        SmimeDecrypter.DecryptionResult result;
        int status;
        try {
            result = new SmimeDecrypter(context, account).decryptWithFallbackCertificates(
                    new SmimeDecrypter.DecryptionResult(mimeData.getBytes(), 2), message.timeStamp);
            if (result == null) {
                status = STATUS_NO_RESULT;
            } else if (result.getException() != null) {
                status = result.getException().getEmailServiceStatus();
            } else {
                status = 0;
            }
        } catch (SMIMEException e) {
            LogUtils.w(TAG, "S/MIME processing of message %s failed: %s", messageId, e.getMessage());
            result = null;
            status = e.getEmailServiceStatus();
        }
        if (result != null) {
            storage.setSmimeMessageType(result.messageType);
        }
        if (result != null && status == 0 && result.messageBytes != null) {
            try {
                final MimePart decrypted =
                        new MimePart(new ByteArrayInputStream(result.messageBytes), false);
                final ArrayList<Part> viewables = new ArrayList<>();
                final ArrayList<Part> others = new ArrayList<>();
                MimeUtility.collectViewableParts(decrypted, viewables, null, others);
                final MessageBodyUtils.BodyParts parts = MessageBodyUtils.extractBodies(viewables);
                final EmailContent.Body body = new EmailContent.Body();
                body.htmlContent = parts.htmlText;
                body.textContent = parts.plainText;
                storage.updateBodyValues(body);
                if (!TextUtils.isEmpty(parts.displayText)) {
                    storage.setSnippet(parts.displayText);
                }
            } catch (MessagingException e) {
                throw new IOException(e);
            }
        }
        storage.setEmailServiceStatus(status);
    }
}
