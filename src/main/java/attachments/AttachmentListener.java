package attachments;

import android.net.Uri;

import com.jalvidor.unified.compose.AttachmentsView;

/**
 * Told of an attachment added to a message being written. The compose screen implements it;
 * a screen that accepts attachments from outside checks each added uri and refuses one it may
 * not attach by throwing {@link AttachmentsView.AttachmentException}.
 */
public interface AttachmentListener {

    default void onAttachmentAdded(Uri attachmentUri) throws AttachmentsView.AttachmentException {
    }
}
