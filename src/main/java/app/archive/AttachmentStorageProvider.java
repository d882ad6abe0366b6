package app.archive;

import com.jalvidor.emailcommon.utility.AttachmentStorage;

/**
 * Supplies the {@link AttachmentStorage} to use.
 */
public interface AttachmentStorageProvider {

    /**
     * The default implementation builds a new storage on every call.
     */
    AttachmentStorage getStorage();
}
