package exchange.ops;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.logging11.Logger2;
import email.service.AttachmentCallback;

/**
 * Loads the body of a mail attachment from the Exchange server (the IEmailService loadAttachment
 * call): looks the attachment up by its id and hands it to FetchAttachmentBodyCommand, which finds
 * the message's mailbox and fetches the body with ItemOperations, reporting through the callback.
 */
public final class AttachmentLoader {

    public static final String TAG = LogTags.prefixTag("EasAttLoader");

    private AttachmentLoader() {
    }

    /**
     * @return true when the attachment body was fetched; false when the attachment no longer exists
     *         or the fetch could not be made
     */
    public static boolean loadAttachment(@NonNull final Context context, final long attachmentId,
                                         @Nullable final AttachmentCallback callback) {
        final EmailContent.Attachment attachment = EmailContent.Attachment.findById(context, attachmentId);
        if (attachment == null) {
            Logger2.warn(TAG, "Unable to load attachment %d. It no longer exists", attachmentId);
            return false;
        }
        return FetchAttachmentBodyCommand.loadAttachment(context, attachment, callback);
    }
}
