package upsync;

import android.content.ContentValues;

/**
 * Calendar attachment up-sync.
 */
public class AttachmentUpsync {

    /**
     * The change to make to one attachment row once its upload succeeded: the row's values, and
     * whether its stored file and its cached copy are removed.
     */
    public static class AttachmentUpdate {
        /** Whether the attachment's stored file and its file-explorer rows are deleted. */
        public final boolean deleteFile;
        /** The cached copy that was uploaded, removed once the update is applied; may be null. */
        public final String cachedFile;
        /** The values written to the attachment row. */
        public final ContentValues values;
        /** The _id of the attachment row. */
        public final int attachmentId;

        public AttachmentUpdate(boolean deleteFile, String cachedFile, ContentValues values, int attachmentId) {
            this.deleteFile = deleteFile;
            this.cachedFile = cachedFile;
            this.values = values;
            this.attachmentId = attachmentId;
        }
    }
}
